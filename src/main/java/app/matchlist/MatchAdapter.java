/*
 * Binds a swipeable stack of match cards from a list of MatchUser items that callers append,
 * clear, trim from the front or remove one at a time. getView inflates one shared layout for every
 * card, keeps its child views in a MatchHolder on the view's tag, and then branches on the item
 * id. A "view_limiter" card shows a tip panel whose premium button reaches the constructor's
 * listener, a "pick-features" card sets up to five tappable feature slots, and any other id shows
 * a profile. A feature tap posts the chosen name to the server and, 600 ms later, posts a
 * FavFeatureEvent on the default EventBus.
 */
package app.matchlist;

import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.match.adapter.CoverPagerAdapter;
import com.norrero.moon.match.model.FavFeaturesBean;
import com.norrero.moon.match.model.MatchUser;
import com.norrero.moon.match.model.RJMOpen;
import com.norrero.moon.me.bean.SVCTransform;
import com.flipped.gobump.R;
import com.google.gson.Gson;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.CardViewPager;
import com.galrafen.you.libs.widget.FlowLayout;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;
import com.galrafen.you.libs.widget.indicator.UMSure;

import event.FavFeatureEvent;

import java.util.ArrayList;
import java.util.Collection;

import app.util2.ImageLoader;
import app.util2.CountryFlagUtil;
import app.util2.ScreenUtils;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;

import event.FlashChatEvent;

/**
 * Adapter for the match cards: regular profile cards, the feature picker card
 * ("pick-features") and the view limit card ("view_limiter").
 */
public class MatchAdapter extends BaseAdapter implements SwipeFlingAdapterView.RemovableAdapter {
    /**
     * Backing list in display order, created in the constructor and never replaced. getCount,
     * getItem, isEmpty and every add or remove method read or change this one list directly.
     */
    ArrayList<MatchUser> items;

    /**
     * Turns a FavFeaturesBean into the JSON body sent by each feature slot's tap handler.
     */
    private final Gson gson = new Gson();

    /**
     * Read once from AppSettings at construction. findFeatureId uses it to pick a tag table, so a
     * later change to the setting is not seen by an existing adapter.
     */
    private final String gender;

    /**
     * getItemViewType returns this and the three ids below, but getView does not read them.
     * getView repeats the id checks itself to choose which panel to show.
     */
    private final int viewTypeDefault = 0x01;

    private final int viewTypePickFeatures = 0x02;

    private final int viewTypeLimiter = 0x03;

    private final int viewTypeFlashchat = 0x04;

    /**
     * Receives the premium view's clicks on limiter cards. It may be null, and onPremiumClick
     * checks for that before calling it.
     */
    private View.OnClickListener clickListener;

    /**
     * The lists are created here and the tag tables are filled before any card is bound, because
     * findFeatureId reads those tables during getView.
     */
    public MatchAdapter(Context context,
                        View.OnClickListener clickListener) {
        items = new ArrayList<>();
        favFeatures = new ArrayList<>();
        gender = AppSettings.getInstance().getGender();
        this.clickListener = clickListener;

        // If this call were skipped, every lookup in findFeatureId would find no match and return
        // 0, so the pick-features slots would get no icon.
        initFeatures();
    }

    /**
     * Appends in order to the end of the stack. It calls notifyDataSetChanged only when the stack
     * was empty before the call; otherwise the new cards are appended with no notify call. Passing
     * a null collection throws from ArrayList.addAll.
     */
    public void addItems(Collection<MatchUser> list) {
        if (isEmpty()) {
            items.addAll(list);
            notifyDataSetChanged();
        } else
            items.addAll(list);

    }


    /**
     * Empties the stack and notifies, so the view drops every card.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for an empty list instead of throwing. For a non-empty list, ArrayList.get
     * throws on an index outside 0..size-1.
     */
    @Override
    public MatchUser getItem(int i) {
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(i);
    }

    /**
     * The id checks run before the flash chat check, so an item with id "pick-features" that is
     * also flagged as flash chat is still typed as pick-features. A null id throws here.
     */
    @Override
    public int getItemViewType(int position) {
        String id = getItem(position).getId();
        if (id.equals("pick-features")) {
            return viewTypePickFeatures;
        } else if (id.equals("view_limiter")) {
            return viewTypeLimiter;
        } else if (getItem(position).isFlashchat()) {
            return viewTypeFlashchat;
        }
        return viewTypeDefault;
    }

    /**
     * The id is just the position, so after removeItem or setCurrentPosition the remaining cards
     * take new ids.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each card has a fixed set of panels: specViewSecondary for the limiter, specView for feature
     * picking, and normalView for a profile. Each branch below sets the visibility of the panels
     * it depends on, because a recycled view keeps whatever the previous card left.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final MatchHolder matchHolder;
        View matchItem;
        final MatchUser item = getItem(i);
        // All card kinds share one layout. A new view is inflated only when no recycled view is
        // offered, and its holder is cached on the tag so later binds skip the findViewById calls.
        if (view == null) {
            matchItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_bitmap_item, viewGroup, false);
            matchHolder = new MatchHolder();
            matchItem.setTag(matchHolder);
            matchHolder.swipeRightIcon = matchItem.findViewById(R.id.swipeRight);
            // Both swipe hint icons start with image alpha 0 (fully transparent on the 0 to 255
            // scale). This is done only at inflation, not on each bind.
            matchHolder.swipeRightIcon.setImageAlpha(0);
            matchHolder.swipeLeftIcon = matchItem.findViewById(R.id.swipeLeft);
            matchHolder.swipeLeftIcon.setImageAlpha(0);
            matchHolder.photoGrid = matchItem.findViewById(R.id.mListView);
            matchHolder.detailLayout = matchItem.findViewById(R.id.rl_match_detail_layout);
            matchHolder.onlineActiveIcon = matchItem.findViewById(R.id.iv_user_online_active);
            matchHolder.onlineRecentIcon = matchItem.findViewById(R.id.iv_user_online_recent);
            matchHolder.nameText = matchItem.findViewById(R.id.tv_match_item_name);
            matchHolder.ageText = matchItem.findViewById(R.id.tv_match_item_age);
            matchHolder.nearbyIcon = matchItem.findViewById(R.id.iv_match_nearby);
            matchHolder.placeText = matchItem.findViewById(R.id.tv_match_item_place);
            matchHolder.featureTags = matchItem.findViewById(R.id.fl_card_view);
            matchHolder.vipIcon = matchItem.findViewById(R.id.iv_match_vip_tag);
            matchHolder.specView = matchItem.findViewById(R.id.cl_match_spec_view);
            matchHolder.normalView = matchItem.findViewById(R.id.cl_match_normal_view);
            matchHolder.feature1Frame = matchItem.findViewById(R.id.iv_match_featrue);
            matchHolder.feature1Bg = matchItem.findViewById(R.id.iv_match_featrue_bg);
            matchHolder.feature2Frame = matchItem.findViewById(R.id.iv_match_featrue_1);
            matchHolder.feature2Bg = matchItem.findViewById(R.id.iv_match_featrue_1_bg);
            matchHolder.feature3Frame = matchItem.findViewById(R.id.iv_match_featrue_2);
            matchHolder.feature3Bg = matchItem.findViewById(R.id.iv_match_featrue_2_bg);
            matchHolder.feature4Frame = matchItem.findViewById(R.id.iv_match_featrue_3);
            matchHolder.feature4Bg = matchItem.findViewById(R.id.iv_match_featrue_3_bg);
            matchHolder.feature5Frame = matchItem.findViewById(R.id.iv_match_featrue_4);
            matchHolder.feature5Bg = matchItem.findViewById(R.id.iv_match_featrue_4_bg);
            matchHolder.placeLayout = matchItem.findViewById(R.id.ll_place);
            matchHolder.feature1Inner = matchItem.findViewById(R.id.iv_match_inner_featrue);
            matchHolder.feature2Inner = matchItem.findViewById(R.id.iv_match_1_inner_featrue);
            matchHolder.feature3Inner = matchItem.findViewById(R.id.iv_match_2_inner_featrue);
            matchHolder.feature4Inner = matchItem.findViewById(R.id.iv_match_3_inner_featrue);
            matchHolder.feature5Inner = matchItem.findViewById(R.id.iv_match_4_inner_featrue);
            matchHolder.videoPlayer = matchItem.findViewById(R.id.vv_match_player);
            matchHolder.videoFrame = matchItem.findViewById(R.id.cv_match_video);
            matchHolder.videoHolder = matchItem.findViewById(R.id.iv_match_video_holder);
            matchHolder.flashChatLayout = matchItem.findViewById(R.id.iv_match_use_flash_chat);
            matchHolder.flashChatIcon = matchItem.findViewById(R.id.iv_match_flash_chat);
            matchHolder.moreIcon = matchItem.findViewById(R.id.iv_match_more);
            matchHolder.indicator = matchItem.findViewById(R.id.mIndicatorView);
            matchHolder.specViewSecondary = matchItem.findViewById(R.id.cl_match_spec_view_sec);
            matchHolder.videoHolderSecondary = matchItem.findViewById(R.id.iv_match_video_holder_sec);
            matchHolder.tipText = matchItem.findViewById(R.id.tv_tip);
            matchHolder.premiumView = matchItem.findViewById(R.id.view_premium);
        } else {
            // A recycled view brings its holder back from the tag, along with any visibility,
            // listeners and tag views set by the card it showed before.
            matchHolder = (MatchHolder) view.getTag();
            matchItem = view;
        }

        // Limiter card: the item's nick name is used as the tip text, and a null or empty name
        // becomes an empty string.
        if(item.getId().equals("view_limiter")) {
            matchHolder.onlineActiveIcon.setVisibility(View.GONE);
            matchHolder.specView.setVisibility(View.GONE);
            matchHolder.normalView.setVisibility(View.GONE);
            matchHolder.flashChatIcon.setVisibility(View.GONE);
            matchHolder.flashChatLayout.setVisibility(View.GONE);
            matchHolder.specViewSecondary.setVisibility(View.VISIBLE);
            matchHolder.tipText.setText(TextUtils.isEmpty(item.getNick_name()) ? "" : item.getNick_name());
            // The lambda ignores its own argument and hands the holder to onPremiumClick, which
            // forwards premiumView to the constructor's listener.
            matchHolder.premiumView.setOnClickListener(view1 -> onPremiumClick(matchHolder, view1));
        } else if (item.getId().equals("pick-features")) {
            // specViewSecondary is hidden here and again a few lines below. Either call alone is
            // enough to hide the limiter panel when this view showed a limiter card before.
            matchHolder.specViewSecondary.setVisibility(View.GONE);
            matchHolder.onlineActiveIcon.setVisibility(View.GONE);
            matchHolder.specView.setVisibility(View.VISIBLE);
            matchHolder.normalView.setVisibility(View.GONE);
            matchHolder.flashChatIcon.setVisibility(View.GONE);
            matchHolder.specViewSecondary.setVisibility(View.GONE);
            matchHolder.flashChatLayout.setVisibility(View.GONE);

            // Slots map to list indexes 0 to 4, and indexes past 4 are skipped. For example, with
            // three features only slots one to three get a new icon and listener, and slots four
            // and five keep whatever they had.
            if (item.getMyfeatures() != null) {
                for (int j = 0; j < item.getMyfeatures().size(); j++) {
                    if (j == 0) {
                        // The icon comes from the gender table chosen in findFeatureId, using the
                        // feature's name. A name missing from that table gives 0 as the resource
                        // id.
                        matchHolder.feature1Inner.setImageResource(findFeatureId(matchHolder, item, ((SVCTransform) item.getMyfeatures().get(0)).getName()));
                        matchHolder.feature1Frame.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("ResourceType")
                            @Override
                            public void onClick(final View v) {

                                // Tap sequence: show the slot's highlight, make favFeatures hold
                                // only this feature's name, play the j_match animation on the
                                // frame, post the request, then schedule the event.
                                matchHolder.feature1Bg.setVisibility(View.VISIBLE);
                                // favFeatures is shared by all five slots. It is cleared first so
                                // each request names exactly one feature, even after earlier taps.
                                favFeatures.clear();
                                favFeatures.add(((SVCTransform) item.getMyfeatures().get(0)).getName());
                                FavFeaturesBean bean = new FavFeaturesBean();
                                // The bean holds the shared list itself. gson.toJson below
                                // serialises it at the moment of the call, so the body carries the
                                // name added just above.
                                bean.setFavfeatures(favFeatures);
                                Animator mAnimator = AnimatorInflater.loadAnimator(
                                        matchItem.getContext(),
                                        R.anim.j_match);
                                mAnimator.setTarget(matchHolder.feature1Frame);
                                mAnimator.start();

                                // On success the response is only handed to the base callback. The
                                // delayed event below is scheduled whatever the outcome of this
                                // request.
                                HttpHelper.postByJson("v1/favfeatures/add", new QLEMore<JSONObject>() {
                                    @Override
                                    protected void onSuccess(JSONObject data, String originalResponse) {
                                        super.onSuccess(data, originalResponse);

                                    }
                                },gson.toJson(bean));
                                // Posted through the frame's handler 600 ms after the tap, with
                                // false as the event's only argument.
                                matchHolder.feature1Frame.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new FavFeatureEvent(
                                                false
                                        ));
                                    }
                                }, 600);
                            }
                        });
                    } else if (j == 1) {
                        // Same sequence as slot one, for list index 1 and the second frame,
                        // background and inner icon.
                        matchHolder.feature2Inner.setImageResource(findFeatureId(matchHolder, item, ((SVCTransform) item.getMyfeatures().get(1)).getName()));
                        matchHolder.feature2Frame.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("ResourceType")
                            @Override
                            public void onClick(final View v) {

                                matchHolder.feature2Bg.setVisibility(View.VISIBLE);
                                favFeatures.clear();
                                favFeatures.add(((SVCTransform) item.getMyfeatures().get(1)).getName());
                                FavFeaturesBean bean = new FavFeaturesBean();
                                bean.setFavfeatures(favFeatures);
                                Animator mAnimator = AnimatorInflater.loadAnimator(
                                        matchItem.getContext(),
                                        R.anim.j_match);
                                mAnimator.setTarget(matchHolder.feature2Frame);
                                mAnimator.start();

                                HttpHelper.postByJson("v1/favfeatures/add", new QLEMore<JSONObject>() {
                                    @Override
                                    protected void onSuccess(JSONObject data, String originalResponse) {
                                        super.onSuccess(data, originalResponse);

                                    }
                                },gson.toJson(bean));
                                matchHolder.feature2Frame.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new FavFeatureEvent(
                                                false
                                        ));
                                    }
                                }, 600);
                            }
                        });
                    } else if (j == 2) {
                        // Same as slot one for index 2, except that the request is posted before
                        // the animation starts rather than after.
                        matchHolder.feature3Inner.setImageResource(findFeatureId(matchHolder, item, ((SVCTransform) item.getMyfeatures().get(2)).getName()));
                        matchHolder.feature3Frame.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("ResourceType")
                            @Override
                            public void onClick(final View v) {

                                matchHolder.feature3Bg.setVisibility(View.VISIBLE);
                                favFeatures.clear();
                                favFeatures.add(((SVCTransform) item.getMyfeatures().get(2)).getName());
                                FavFeaturesBean bean = new FavFeaturesBean();
                                bean.setFavfeatures(favFeatures);
                                HttpHelper.postByJson("v1/favfeatures/add", new QLEMore<JSONObject>() {
                                    @Override
                                    protected void onSuccess(JSONObject data, String originalResponse) {
                                        super.onSuccess(data, originalResponse);

                                    }
                                },gson.toJson(bean));
                                Animator mAnimator = AnimatorInflater.loadAnimator(
                                        matchItem.getContext(),
                                        R.anim.j_match);
                                mAnimator.setTarget(matchHolder.feature3Frame);
                                mAnimator.start();
                                matchHolder.feature3Frame.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new FavFeatureEvent(
                                                false
                                        ));
                                    }
                                }, 600);
                            }
                        });
                    } else if (j == 3) {
                        // Same sequence as slot one, for list index 3 and the fourth set of views.
                        matchHolder.feature4Inner.setImageResource(findFeatureId(matchHolder, item, ((SVCTransform) item.getMyfeatures().get(3)).getName()));
                        matchHolder.feature4Frame.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("ResourceType")
                            @Override
                            public void onClick(final View v) {

                                matchHolder.feature4Bg.setVisibility(View.VISIBLE);
                                favFeatures.clear();
                                favFeatures.add(((SVCTransform) item.getMyfeatures().get(3)).getName());
                                FavFeaturesBean bean = new FavFeaturesBean();
                                bean.setFavfeatures(favFeatures);
                                Animator mAnimator = AnimatorInflater.loadAnimator(
                                        matchItem.getContext(),
                                        R.anim.j_match);
                                mAnimator.setTarget(matchHolder.feature4Frame);
                                mAnimator.start();

                                HttpHelper.postByJson("v1/favfeatures/add", new QLEMore<JSONObject>() {
                                    @Override
                                    protected void onSuccess(JSONObject data, String originalResponse) {
                                        super.onSuccess(data, originalResponse);

                                    }
                                },gson.toJson(bean));
                                matchHolder.feature4Frame.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new FavFeatureEvent(
                                                false
                                        ));
                                    }
                                }, 600);
                            }
                        });
                    } else if (j == 4) {
                        // Same sequence as slot one for index 4, apart from the conditional
                        // highlight noted inside the handler.
                        matchHolder.feature5Inner.setImageResource(findFeatureId(matchHolder, item, ((SVCTransform) item.getMyfeatures().get(4)).getName()));
                        matchHolder.feature5Frame.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("ResourceType")
                            @Override
                            public void onClick(final View v) {
                                // Unlike slots one to four, the fifth slot shows its highlight
                                // background only when !ScreenUtils.isChannelAa() allows it,
                                // and hides it otherwise.
                                if (!ScreenUtils.isChannelAa()) {
                                    matchHolder.feature5Bg.setVisibility(View.VISIBLE);
                                } else {
                                    matchHolder.feature5Bg.setVisibility(View.GONE);
                                }
                                favFeatures.clear();
                                favFeatures.add(((SVCTransform) item.getMyfeatures().get(4)).getName());
                                FavFeaturesBean bean = new FavFeaturesBean();
                                bean.setFavfeatures(favFeatures);
                                Animator mAnimator = AnimatorInflater.loadAnimator(
                                        matchItem.getContext(),
                                        R.anim.j_match);
                                mAnimator.setTarget(matchHolder.feature5Frame);
                                mAnimator.start();

                                HttpHelper.postByJson("v1/favfeatures/add", new QLEMore<JSONObject>() {
                                    @Override
                                    protected void onSuccess(JSONObject data, String originalResponse) {
                                        super.onSuccess(data, originalResponse);

                                    }
                                },gson.toJson(bean));
                                matchHolder.feature5Frame.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new FavFeatureEvent(
                                                false
                                        ));
                                    }
                                }, 600);
                            }
                        });
                    }
                }
            }
        } else {
            // Profile card: both special panels are hidden and the normal panel is shown.
            matchHolder.specViewSecondary.setVisibility(View.GONE);
            matchHolder.specView.setVisibility(View.GONE);
            matchHolder.normalView.setVisibility(View.VISIBLE);
            // The old chips are removed first, because a recycled view would otherwise keep the
            // previous profile's tags as well as this one's.
            matchHolder.featureTags.removeAllViews();
            // The tag row is hidden only when there are no features and the user is not nearby.
            // The more icon is then aligned to the place row if an address will be shown, or to
            // the name row if not. For example, with no features, address "Lyon, FR" and nearby
            // false, it aligns to ll_place.
            if ((item.getMyfeatures() == null || item.getMyfeatures().size() <= 0) && !(item.isNearby())) {
                matchHolder.featureTags.setVisibility(View.GONE);
                if (!"Unknown".equals(item.getAddress()) && !TextUtils.isEmpty(item.getAddress()) && !(item.isNearby())) {
                    ((RelativeLayout.LayoutParams) matchHolder.moreIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_place);
                } else {
                    ((RelativeLayout.LayoutParams) matchHolder.moreIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_match_name_layout);
                }
            } else {
                // The tag row is shown and the more icon is aligned to its bottom. addRule changes
                // the existing layout params in place.
                matchHolder.featureTags.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) matchHolder.moreIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_card_view);
                // One tag view per feature of the profile
                if (item.getMyfeatures() != null && item.getMyfeatures().size() > 0) {
                    for (int j = 0; j < item.getMyfeatures().size(); j++) {
                        // Each chip is inflated with viewGroup as parent only to get layout
                        // params, since attachToRoot is false, and is then added to featureTags.
                        View layoutInflater = LayoutInflater.from(matchItem.getContext()).inflate(R.layout.tx_placeholder_crop, viewGroup, false);
                        TextView tvTag = layoutInflater.findViewById(R.id.tv_tags);
                        YHAUserdetailRotateView imageView = layoutInflater.findViewById(R.id.iv_tag);
                        // This changes the model itself: a feature named "Big Booty" is renamed
                        // "Curvy" on the item. Later binds of the same item, and the icon lookup
                        // below, therefore see "Curvy".
                        if (((SVCTransform) item.getMyfeatures().get(j)).getName().equals("Big Booty")) {
                            ((SVCTransform) item.getMyfeatures().get(j)).setName("Curvy");
                        }
                        // Chip text color comes from the snapEmoji color resource and is set on
                        // every chip.
                        tvTag.setTextColor(matchItem.getContext().getResources().getColor(R.color.snapEmoji));
                        if ((AppSettings.getInstance().isTagRenameEnabled()&&"Big Booty".equals(((SVCTransform) item.getMyfeatures().get(j)).getName()))||"Big Booty".equals(((SVCTransform) item.getMyfeatures().get(j)).getName())) {
                            tvTag.setText("Curvy");
                        }else {
                            tvTag.setText(((SVCTransform) item.getMyfeatures().get(j)).getName());
                        }
                        // The chip icon is looked up with the profile's own gender, not the
                        // viewer's gender that findFeatureId uses for the pick-features slots.
                        imageView.setImageResource(
                                ImageLoader.getFeatureResId(item.getGender(), ((SVCTransform) item.getMyfeatures().get(j)).getName())
                        );
                        matchHolder.featureTags.addView(layoutInflater);
                    }
                }

            }

            // A flash chat profile shows the flash chat button and either a photo pager or a video
            // cover. Any other profile always shows the photo pager.
            if (item.isFlashchat()) {
                // The lambda keeps a reference to this item, so a tap reports the card bound here
                // even if the view is reused later.
                matchHolder.flashChatLayout.setOnClickListener(v -> onFlashchatClick(item,v));
                matchHolder.flashChatIcon.setVisibility(View.VISIBLE);

                // With no video, the indicator is VISIBLE only for two or more covers. With zero
                // or one cover it is INVISIBLE, which keeps its space in the layout.
                if (TextUtils.isEmpty(item.getVideo())) {
                    matchHolder.indicator.setVisibility(
                            ((item.getCovers() != null) && (item.getCovers().size() > 1)) ? View.VISIBLE : View.INVISIBLE);
                    matchHolder.photoGrid.setVisibility(View.VISIBLE);

                    // A new CoverPagerAdapter is built on every bind from the item's covers and
                    // the pager's current width and height, and then it replaces the previous
                    // adapter.
                    CoverPagerAdapter mAdapter = new CoverPagerAdapter(item.getCovers(), matchHolder.photoGrid.getWidth(), matchHolder.photoGrid.getHeight());

                    matchHolder.photoGrid.setAdapter(mAdapter);
                    matchHolder.photoGrid.setOffscreenPageLimit(7);
                    // The indicator is re-bound to the pager after the new adapter is set, so it
                    // follows this item's pages.
                    matchHolder.indicator.setViewPager(matchHolder.photoGrid);
                    matchHolder.videoHolder.setVisibility(View.GONE);
                    matchHolder.videoFrame.setVisibility(View.GONE);
                    matchHolder.flashChatLayout.setVisibility(View.VISIBLE);
                } else {
                    // Video branch: only the cover image is loaded into videoHolder, and the frame
                    // is clipped to its outline. videoPlayer is not given a source here.
                    matchHolder.videoFrame.setClipToOutline(true);
                    matchHolder.videoFrame.setVisibility(View.VISIBLE);
                    matchHolder.photoGrid.setVisibility(View.GONE);
                    matchHolder.indicator.setVisibility(View.GONE);
                    ImageLoader.loadImage(
                            matchHolder.videoHolder,
                            item.getVideo_cover()
                    );
                    matchHolder.videoHolder.setVisibility(View.VISIBLE);


                    matchHolder.flashChatLayout.setVisibility(View.VISIBLE);

                }
            } else {
                // A non flash chat profile hides the video frame and both flash chat views, so a
                // recycled flash chat card does not leak them.
                matchHolder.videoFrame.setVisibility(View.GONE);
                matchHolder.flashChatIcon.setVisibility(View.GONE);
                matchHolder.flashChatLayout.setVisibility(View.GONE);
                matchHolder.indicator.setVisibility(
                        ((item.getCovers() != null) && (item.getCovers().size() > 1)) ? View.VISIBLE : View.INVISIBLE);
                matchHolder.photoGrid.setVisibility(View.VISIBLE);

                CoverPagerAdapter mAdapter = new CoverPagerAdapter(item.getCovers(), matchHolder.photoGrid.getWidth(), matchHolder.photoGrid.getHeight());

                matchHolder.photoGrid.setAdapter(mAdapter);
                matchHolder.photoGrid.setOffscreenPageLimit(7);
                matchHolder.indicator.setViewPager(matchHolder.photoGrid);
            }

            // The nearby icon and the place row are never both visible, because the place row
            // below also requires nearby to be false.
            matchHolder.nearbyIcon.setVisibility(item.isNearby()? View.VISIBLE:View.GONE);
            // A trailing comma in the formatted address is dropped, for example "Lyon," becomes
            // "Lyon". formatAddress is evaluated up to three times for this one line.
            matchHolder.placeText.setText(formatAddress(item).endsWith(",")? formatAddress(item).substring(0,formatAddress(item).length()-1):formatAddress(item));
            // The name ends with ", " and the age goes in a separate view, so they read together
            // as "Sam, 24".
            matchHolder.nameText.setText(item.getNick_name() + ", ");
            matchHolder.ageText.setText(item.getAge()+"");

            // The place row needs an address that is not null or empty, is not "Unknown", and
            // belongs to a user who is not nearby.
            if (!"Unknown".equals(item.getAddress()) && !TextUtils.isEmpty(item.getAddress()) && !(item.isNearby())) {
                matchHolder.placeLayout.setVisibility(View.VISIBLE);
            } else {
                matchHolder.placeLayout.setVisibility(View.GONE);
            }
            // The recent icon can show only while the user is offline, and the active icon only
            // while online, so at most one of the two is visible.
            if (item.isOnline() == false) {
                matchHolder.onlineRecentIcon.setVisibility(item.isRecently_active() ? View.VISIBLE : View.GONE);
            } else {
                matchHolder.onlineRecentIcon.setVisibility(View.GONE);
            }
            matchHolder.onlineActiveIcon.setVisibility(item.isOnline() ? View.VISIBLE : View.GONE);

            matchHolder.vipIcon.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);

            // The detail layout's bottom margin is set from the facebookSpace dimension on the
            // params object it already has.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) matchHolder.detailLayout.getLayoutParams();

            if (("Unknown".equals(item.getAddress()) || TextUtils.isEmpty(item.getAddress()))
                    && (item.getMyfeatures() == null || item.getMyfeatures().size() == 0)
            ) {
                layoutParams.bottomMargin = ScreenUtils.getDimenPx(io.rong.imkit.R.dimen.facebookSpace);
            } else {
                layoutParams.bottomMargin = ScreenUtils.getDimenPx(io.rong.imkit.R.dimen.facebookSpace);
            }
        }

        return matchItem;
    }

    /**
     * Short or simple addresses, meaning null, empty, with no comma, or with at most two
     * comma-separated parts, get ", " and a fixed escaped suffix appended. A null address becomes
     * the text "null" first. For example "Paris, FR" has two parts and gets the suffix added.
     * split drops trailing empty parts, so "a,b," also counts as two.
     */
    private String formatAddress(MatchUser item) {
        if (item.getAddress()==null||item.getAddress().isEmpty()||!item.getAddress().contains(",")||item.getAddress().split(",").length<=2){
            return item.getAddress()+", \uD83C\uDDFA\uD83C\uDDF8";
        }
        // For three or more parts, the text after the last comma is trimmed and passed to
        // CountryFlagUtil as a code, and its result is appended directly to everything before that
        // comma. For example, "Austin, Texas, US" becomes "Austin, Texas" followed by the result
        // for "US", with no separator.
        return item.getAddress().substring(0,item.getAddress().lastIndexOf(","))+ CountryFlagUtil.getCountryFlagByCode(item.getAddress().substring(item.getAddress().lastIndexOf(",")+1).trim());
    }

    /**
     * The view argument is not passed on; the listener always receives premiumView, the same view
     * the click listener was set on.
     */
    private void onPremiumClick(MatchHolder matchHolder, View view) {
        if(clickListener!=null){
            clickListener.onClick(matchHolder.premiumView);
        }
    }

    /**
     * Static, because it needs only the item. It posts the item's flash chat flag, true for every
     * card that sets this listener, together with the user id.
     */
    private static void onFlashchatClick(MatchUser item, View view) {
        EventBus.getDefault().post(new FlashChatEvent(
                item.isFlashchat(),
                item.getId())
        );
    }

    /**
     * Counts every item in the list, including special cards such as the limiter and the feature
     * picker.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Overrides the default so addItems can test the list directly before appending.
     */
    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Makes the card at position the top of the stack: the cards before it are dropped. Position 0
     * keeps the list as it is.
     */
    public void setCurrentPosition(int position) {
        // Valid positions run from 1 to size, and position equal to size empties the list. For
        // example, with 5 items and position 2, indexes 0 and 1 are removed and three cards
        // remain. A negative position or one past the end does nothing.
        if (position > 0 && position <= items.size()) {
            items.subList(0, position).clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(int position) {
        // Positions outside 0..size-1 are ignored with no notify call. A valid removal shifts
        // later cards down one position and notifies.
        if (position <= -1 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Name to drawable pairs, one table for each viewer gender. Names are unique within each
     * table: female and male have 11 each and neutral has 15. A name missing from the chosen table
     * gives 0 in findFeatureId.
     */
    ArrayList<RJMOpen> femaleTags = new ArrayList<>();
    ArrayList<RJMOpen> maleTags = new ArrayList<>();
    ArrayList<RJMOpen> neutralTags = new ArrayList<>();

    /**
     * The single request list shared by the five slot handlers, cleared and refilled with one name
     * on each tap.
     */
    ArrayList<String> favFeatures;

    /**
     * Only the constructor calls this. Calling it again would append duplicate pairs, and lookups
     * would still find the same ids.
     */
    private void initFeatures() {

        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.recycle_true_d6, "Freckles"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.player_arrow, "Long Lashes"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.info_saved, "Green Eyes"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.host_interpolator_reply, "Full Lip"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.regression_with_u, "Bald"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.uploading_addbg, "Canine Tooth"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.empty_profile_creator, "Dimples"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.obtain_reference, "Plus Sized"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.preload_purchase, "Tattoo"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.near_system_flashchat, "Curvy"));
        femaleTags.add(new RJMOpen(io.rong.imkit.R.drawable.slim_curvy_mine, "Long Legs"));


        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.last_prompt, "Freckles"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.scrollable_slim, "Green Eyes"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.easing_drag, "Bald"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.adff_sort, "Canine Tooth"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.link_popwindow, "Dimples"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.build_release_v, "Hairy"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.permission_dimension_pager, "Full Beard"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.subscriber_editdata, "Plus Sized"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.simple_moprofile, "Tattoo"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.addbg_unfollow_money, "V Lines"));
        maleTags.add(new RJMOpen(io.rong.imkit.R.drawable.dimens_connecting_translate, "Broad Shoulders"));

        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.sheet_boost, "Freckles"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.tips_sort, "Green Eyes"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.boosts_done_black, "Full Lip"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.crop_report_volume, "Bald"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.sexselect_bold, "Dimples"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.crush_matchsuccess, "Hairy"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.container_blur, "Full Beard"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.destroy_adff, "Canine Tooth"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.network_toast, "Long Lashes"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.switchbtn_flash_bigbooty, "Plus Sized"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.post_holders_blacka, "Tattoo"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.touch_fragment, "V Lines"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.gender_bule, "Broad Shoulders"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.checked_triangle_dispatcher, "Curvy"));
        neutralTags.add(new RJMOpen(io.rong.imkit.R.drawable.page_scroller, "Long Legs"));

    }

    /**
     * "female" and "male" choose their tables, and any other value, including null, uses the
     * neutral table. The scan has no break, so the last match wins, and it returns 0 when nothing
     * matches. For example, a male viewer with "Curvy" gets 0, since the male table has no
     * "Curvy". A null name throws.
     */
    private int findFeatureId(MatchHolder matchHolder, MatchUser item, String name) {
        int featureId = 0;
        if ("female".equals(gender)) {
            for (int i = 0; i < femaleTags.size(); i++) {
                if (name.equals(femaleTags.get(i).getName())) {
                    featureId = femaleTags.get(i).getId();
                }
            }
        } else if ("male".equals(gender)) {
            for (int i = 0; i < maleTags.size(); i++) {
                if (name.equals(maleTags.get(i).getName())) {
                    featureId = maleTags.get(i).getId();
                }
            }
        } else {
            for (int i = 0; i < neutralTags.size(); i++) {
                if (name.equals(neutralTags.get(i).getName())) {
                    featureId = neutralTags.get(i).getId();
                }
            }
        }
        return featureId;
    }

    /**
     * One holder per inflated card, stored as the view's tag. Its fields are looked up once at
     * inflation and reused for every later bind of that view.
     */
    class MatchHolder {

        ConstraintLayout specViewSecondary;
        YHAUserdetailRotateView videoHolderSecondary;
        TextView tipText;
        View premiumView;

        private FrameLayout videoFrame;
        private RelativeLayout detailLayout;
        private TextView ageText;
        private ImageView feature1Inner, feature2Inner, feature3Inner, feature4Inner, feature5Inner;
        private LinearLayout flashChatLayout;
        private TextView nameText, placeText;
        private ImageView moreIcon;
        private ImageView nearbyIcon;
        private ImageView onlineActiveIcon;
        private ImageView onlineRecentIcon;
        /**
         * Re-bound to photoGrid each time a new cover adapter is set on it.
         */
        private UMSure indicator;
        /**
         * Gets a new CoverPagerAdapter and an offscreen limit of 7 on every profile bind.
         */
        private CardViewPager photoGrid;
        private ImageView swipeLeftIcon, swipeRightIcon;
        private LinearLayout placeLayout;
        private ImageView vipIcon;
        private ConstraintLayout normalView,specView;
        /**
         * The five slot frames take the tap listeners and run the j_match animation. Each frame
         * matches the inner icon and highlight background at the same slot index.
         */
        private FrameLayout feature1Frame, feature2Frame, feature3Frame, feature4Frame, feature5Frame;
        private View feature1Bg, feature2Bg, feature3Bg, feature4Bg, feature5Bg;
        /**
         * Holds one inflated chip per feature. getView clears it before adding new chips on each
         * profile bind.
         */
        private FlowLayout featureTags;
        private VideoView videoPlayer;
        private ImageView flashChatIcon;

        private YHAUserdetailRotateView videoHolder;
    }

}
