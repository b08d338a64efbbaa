/*
 * Shows a bottom-anchored dialog where the user picks appearance-feature tags from a list chosen
 * by gender, with tags from a saved JSON list already marked. The chosen tags go back to the
 * caller as a JSON array. onCreateDialog builds the window, fills items from the parallel name and
 * drawable arrays, and marks saved tags by name. It then shows either an intro page or the feature
 * grid. items, selectedItems, adapter and the layout params of rl_bg are shared by the dialog
 * setup and the three click listeners. Only the five-argument constructor supplies the context,
 * gender, JSON, phase and callback that the rest relies on.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrero.moon.me.adapter.NYSYearStatus;
import com.norrero.moon.me.bean.ZRBackgroundMatchsuccessBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.WNWarning;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import ic.ClickHelper;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.EventTracker;
import app.util2.PrefsProxy;

/**
 * Must be built with the five-argument constructor and shown as a dialog. Every view and list is
 * set up in onCreateDialog, not in onCreateView.
 */
public class JTipsMutedFragment extends DialogFragment {
    ImageView iv_star1;
    private TextView tv_edit_features_ok;
    RelativeLayout rl_1;
    RelativeLayout rl_feature;
    private RecyclerView rv_edit_features;
    NYSYearStatus adapter;
    /**
     * The tags on offer, in display order. The adapter shows this same list, so their select flags
     * are the selection state.
     */
    List<ZRBackgroundMatchsuccessBean> items = new ArrayList<ZRBackgroundMatchsuccessBean>();
    /**
     * Starts empty, is replaced by the parsed saved JSON, and is cleared and refilled from the
     * adapter on confirm.
     */
    List<ZRBackgroundMatchsuccessBean> selectedItems = new ArrayList<ZRBackgroundMatchsuccessBean>();
    /**
     * Recounted from zero on every item click rather than adjusted by one, so it cannot drift from
     * the real flags.
     */
    int selectedCount;
    private Dialog dialog;
    /**
     * Each name array is paired by index with the drawable array after it: male[i] gets
     * male_rv[i]. The loops run to the name array's length, so each pair must stay the same length
     * (11, 11 and 15 now).
     */
    private final String[] male = {"Freckles", "Green Eyes", "Bald", "Canine Tooth", "Dimples", "Hairy", "Full Beard", "Plus Sized", "Tattoo", "V Lines", "Broad Shoulders"};
    private final int[] male_rv = {R.drawable.selectage_ellipsize, R.drawable.strings_glide_frature, R.drawable.proxy_strings_modal, R.drawable.page_detail, R.drawable.attrs_affffff_recyclerview, R.drawable.ufda_movement_favorite, R.drawable.bigbooty_modity, R.drawable.keyboard_values, R.drawable.process_speed, R.drawable.emoticon_editdata_parser, R.drawable.handler_action};
    private final String[] female = {"Freckles", "Long Lashes", "Green Eyes", "Full Lip", "Bald", "Canine Tooth", "Dimples", "Plus Sized", "Tattoo", "Curvy", "Long Legs"};
    private final int[] female_rv = {R.drawable.elper_radius, R.drawable.foreground_uncheck_female, R.drawable.index_choose, R.drawable.boost_follow_realtime, R.drawable.vague_conversationlist_initializer, R.drawable.filter_recycler, R.drawable.thread_conversion, R.drawable.rectangle_unselected_work, R.drawable.arrays_myself, R.drawable.voice_open_shape, R.drawable.styles_body};
    private final String[] other = {"Long Lashes", "Green Eyes", "Freckles", "Full Lip", "Hairy", "Full Beard", "Bald", "Canine Tooth", "Dimples", "Plus Sized", "V Lines", "Broad Shoulders", "Tattoo", "Curvy", "Long Legs"};
    private final int[] other_rv = {R.drawable.selcet_enter_carousel, R.drawable.benefits_lockable_xxbg, R.drawable.news_switch_n_visit, R.drawable.selector_conner, R.drawable.observable_close_permission, R.drawable.canine_wind, R.drawable.fans_proguard, R.drawable.delay_broken, R.drawable.ufda_press, R.drawable.decoration_code_toolbar, R.drawable.mytags_vague_backgroud, R.drawable.remind_watcher_take, R.drawable.press_commit, R.drawable.gradlew_bigbooty_translate, R.drawable.overshoot_failed};
    /**
     * Holds only the bean made last. Each loop pass makes a new bean before adding it, so the list
     * never holds one object twice.
     */
    ZRBackgroundMatchsuccessBean temp;
    //动画
    Animation alph_appear;
    RelativeLayout rl_bg;
    ImageView iv_tips;
    TextView tv_title;
    ImageView iv_next;
    /**
     * Receives the JSON of the selected tags when the user confirms.
     */
    public KCurvyLang callback;
    String mSelectJson;
    Context mContext;
    String mGender;
    /**
     * Only 0 allows the one-time intro page; any other value opens straight onto the feature grid.
     */
    int setupPhase;

    /**
     * When the system recreates this fragment it uses this constructor, so the context, gender,
     * JSON, phase and callback are all null or 0. onCreate then closes it unshown.
     */
    public JTipsMutedFragment() {

    }

    @SuppressLint("ValidFragment")
    public JTipsMutedFragment(Context context, String gender, String selectJson, int setupPhase, KCurvyLang callback) {
        this.callback = callback;
        mSelectJson = selectJson;
        mContext = context;
        this.mGender = gender;
        this.setupPhase = setupPhase;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system without its callback: it closes, and the user opens it again.
        if (callback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Logged each time the dialog is built, whether it opens on the intro page or the grid.
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "register_feature_introduce_show");



        dialog = new Dialog(getActivity(), R.style.mediumSidebarHeart);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own background and corners
        // show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = View.inflate(getActivity(), com.flipped.gobump.R.layout.n_extend, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.pagingElative;
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Gravity BOTTOM with MATCH_PARENT width makes the dialog a full-width sheet along the
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.alpha = 1.0f; // 设置本身透明度
        params.dimAmount = 0.5f;// 设置黑暗度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        // FLAG_DIM_BEHIND is needed for the 0.5 dimAmount to darken the activity behind.
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        iv_star1 = view.findViewById(com.flipped.gobump.R.id.iv_star1);
        tv_edit_features_ok = view.findViewById(com.flipped.gobump.R.id.tv_edit_features_ok);
        rl_bg = view.findViewById(R.id.rl_bg);
        rv_edit_features = view.findViewById(com.flipped.gobump.R.id.rv_edit_features);
        rl_1 = view.findViewById(com.flipped.gobump.R.id.rl_1);
        rl_feature = view.findViewById(com.flipped.gobump.R.id.rl_feature);
        iv_tips = view.findViewById(com.flipped.gobump.R.id.iv_tips);
        tv_title = view.findViewById(R.id.tv_title);
        iv_next = view.findViewById(com.flipped.gobump.R.id.iv_next);
        // Fetched once and changed in place by both the next button and the no-intro branch. Each
        // change calls setLayoutParams so the new height is laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bg.getLayoutParams();
        // Moves from the intro page to the grid: it hides the intro views, sizes rl_bg, shows
        // rl_feature with the fade animation, and changes the title.
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    // The animation is reloaded here, so each switch gets a fresh instance and not
                    // the one already used on iv_tips.
                    alph_appear = AnimationUtils.loadAnimation(mContext, R.anim.l_hairy);
                }
                EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "register_feature_introduce_next");


                //关闭
                rl_1.setVisibility(View.GONE);
                iv_star1.setVisibility(View.INVISIBLE);
                //显示
                if (mGender != null && mGender.equalsIgnoreCase("other")) {
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.decoderSize_b7);
                    rl_bg.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.myaccountBlueDevelop);
                    rl_bg.setLayoutParams(layoutParams);
                }

                rl_feature.setVisibility(View.VISIBLE);
                if (rl_feature != null && alph_appear != null) {
                    rl_feature.startAnimation(alph_appear);
                }

                EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "register_feature_tag_show");
                tv_title.setText(com.flipped.gobump.R.string.select_the_features_that_match_yours);
            }
        });
        // The gender match ignores case, and every value that is not "male" or "female", null
        // included, falls through to the 15-tag "other" list.
        if (mGender != null && mGender.equalsIgnoreCase("male")) {
            for (int i = 0; i < male.length; i++) {
                temp = new ZRBackgroundMatchsuccessBean();
                temp.setName(male[i]);
                temp.setRes(male_rv[i]);
                items.add(temp);
            }
        } else if (mGender != null && mGender.equalsIgnoreCase("female")) {
            for (int i = 0; i < female.length; i++) {
                temp = new ZRBackgroundMatchsuccessBean();
                temp.setName(female[i]);
                temp.setRes(female_rv[i]);
                items.add(temp);

            }
        } else {
            for (int i = 0; i < other.length; i++) {
                temp = new ZRBackgroundMatchsuccessBean();
                temp.setName(other[i]);
                temp.setRes(other_rv[i]);
                items.add(temp);
            }
        }
        // Saved tags are matched by name only, so a drawable id stored in the JSON is ignored. A
        // saved name missing from this gender's list is silently dropped.
        if (mSelectJson != null && !mSelectJson.isEmpty()) {
            selectedItems = new Gson().fromJson(mSelectJson, new TypeToken<List<ZRBackgroundMatchsuccessBean>>() {
            }.getType());
            for (int i = 0; i < items.size(); i++) {
                for (int j = 0; j < selectedItems.size(); j++) {
                    // map the old tag name to the current one
                    if (selectedItems.get(j).getName().equals("Big Booty")) {
                        selectedItems.get(j).setName("Curvy");
                    }
                    if (items.get(i).getName().equals(selectedItems.get(j).getName())) {
                        items.get(i).setSelect(true);
                    }
                }
            }
        }

        // The confirm work runs inside the callback given to ClickHelper.handleClick, not straight
        // in this listener.
        tv_edit_features_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickHelper.handleClick(tv_edit_features_ok, new ClickHelper.ClickCallback() {
                    @Override
                    public void onClick() {
                        // adapter exists only when mContext was non-null. Without it the dialog
                        // just closes, and the callback and event never fire.
                        if (adapter != null) {
                            selectedItems.clear();
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                // Rebuilt from the adapter's live flags, so the output follows the
                                // user's last toggles and not the saved JSON. With nothing
                                // selected, the callback gets "[]".
                                if (adapter.getItems().get(i).isSelect()) {
                                    selectedItems.add(adapter.getItems().get(i));
                                }
                            }
                            Gson gson = new Gson();
                            callback.onFeaturesSelected(gson.toJson(selectedItems));
                            // The same selection is serialised a second time as the event's
                            // "feature" property.
                            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "register_feature_tag_next", "feature", gson.toJson(selectedItems));
                        }
                        dismiss();
                    }
                });
            }
        });

        // Everything below, including the adapter, needs mContext. Without it the intro page stays
        // visible, the grid has no adapter, and confirm only closes the dialog.
        if (mContext != null) {
            alph_appear = AnimationUtils.loadAnimation(mContext, R.anim.l_hairy);

            // The "is_frature" preference defaults to true. The first open with setupPhase 0 shows
            // the intro and then writes false, so later opens go straight to the grid.
            if (PrefsProxy.getStore().getBoolean("is_frature", true) && setupPhase == 0) {
                tv_title.setText(com.flipped.gobump.R.string.Unique_Feature);
                if (iv_tips != null && alph_appear != null) {
                    iv_tips.startAnimation(alph_appear);
                }

                PrefsProxy.getStore().putBoolean("is_frature", false);
            } else {
                //关闭
                rl_1.setVisibility(View.GONE);
                iv_star1.setVisibility(View.INVISIBLE);
                //显示
                if (mGender != null && mGender.equalsIgnoreCase("other")) {
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.decoderSize_b7);
                    rl_bg.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.myaccountBlueDevelop);
                    rl_bg.setLayoutParams(layoutParams);
                }

                rl_feature.setVisibility(View.VISIBLE);

                if (rl_feature != null && alph_appear != null) {
                    rl_feature.startAnimation(alph_appear);
                }

            }

           adapter = new NYSYearStatus(mContext);
            // The adapter gets the items with their select flags already set from the saved JSON,
            // so those tags show as selected at once.
            adapter.appendItems(items);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            // Auto-measure lets the flow layout size the RecyclerView to fit its tag rows.
            flowLayoutManager.setAutoMeasureEnabled(true);
            rv_edit_features.setLayoutManager(flowLayoutManager);
            rv_edit_features.setAdapter(adapter);
            // Each tap flips that tag, redraws only its row, then recounts every flag for the
            // confirm label. Three selected tags gives "Done(3)" and zero gives plain "Done".
            adapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
                @Override
                public void onItemClick(View view, int position) {
                    ClickHelper.handleClick(view);

                selectedCount = 0;
                   adapter.getItems().get(position).setSelect(!adapter.getItems().get(position).isSelect());
                    adapter.notifyItemChanged(position);
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItems().get(i).isSelect()) {
                            selectedCount++;
                        }
                    }
                    if (selectedCount > 0) {
                        tv_edit_features_ok.setText("Done(" + selectedCount + ")");
                    } else {
                        tv_edit_features_ok.setText("Done");
                    }
                }
            });
        }

        // The window attributes and content are set before return, so they apply when
        // DialogFragment shows the dialog.
        return dialog;
    }

    /**
     * Implemented by the opener. onFeaturesSelected is called once per confirm with a Gson JSON
     * array of the selected tag beans.
     */
    public interface KCurvyLang {
        public void onFeaturesSelected(String selectfeatures);
    }

}
