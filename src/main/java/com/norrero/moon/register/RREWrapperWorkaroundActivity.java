/*
 * Shows a photo loaded from a URL and lets the user attach feature items to it, then sends the URL
 * and the items back through EventBus. onCreate inflates and binds the views, and ARouter fills
 * url and sex. initView then sets up a horizontal list, loads the image with Glide, and opens the
 * feature dialog at once by clicking the add row. Each result from the dialog replaces matchItems
 * and the adapter's contents. Save posts a StringPair of the URL and the serialized items, then
 * finishes the activity.
 */
package com.norrero.moon.register;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norrero.moon.me.JTipsMutedFragment;
import com.norrero.moon.me.bean.SVCTransform;
import com.norrero.moon.register.adapter.ZYJWindActivity;
import com.bumptech.glide.Glide;
import com.flipped.gobump.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.WNWarning;

import app.util2.EventTracker;
import core.AppSettings;
import com.alibaba.android.arouter.launcher.ARouter;
import ic.ClickHelper;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/register/register_eidtphoto_activity")
public class RREWrapperWorkaroundActivity extends IBYErrorActivity {


    @Bind(R.id.rv_editpgoto)
    RecyclerView mRvPhotos;
    @Bind(R.id.stickerview)
    ImageView mStickerview;
    @Autowired(name = "url")
    String url;
    @Bind(R.id.tv_editphoto_save)
    TextView mBtsave;
    /**
     * This field is static, so it outlives any one instance; PCKPublicpicTimeActivity reads it to
     * display the image.
     */
    public static Bitmap sharedBitmap;
    @Bind(R.id.tv_add_tip)
    TextView mTvAddTip;
    @Bind(R.id.ll_add_features)
    LinearLayout mLlAdd;
    @Autowired(name = "sex")
    String sex;
    ZYJWindActivity adapter;
    /**
     * Holds the current selection. It starts empty and is replaced as a whole by each dialog
     * result, never merged.
     */
    List<SVCTransform> matchItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nme_addbg_title);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setStatusMode();
        initView();
    }


    private void initView() {
        EventTracker.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(),"feature_display_show");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvPhotos.setLayoutManager(linearLayoutManager);
        // The adapter receives sex at construction, so ARouter injection in onCreate must come
        // before initView.
        adapter = new ZYJWindActivity(getApplicationContext(),sex);
        mRvPhotos.setAdapter(adapter);
        // Tapping any item, like tapping the add row, reopens the whole selection dialog rather
        // than acting on that single item.
        adapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
            @Override
            public void onItemClick(View view, int position) {
                showTipsFragment();
            }
        });
        mLlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsFragment();
            }
        });
        Glide.with(this).load(url).into(mStickerview);
        mBtsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The items are serialized when the click is handled, so the posted JSON reflects
                // the latest selection and any rename applied in serializeItems.
                ClickHelper.handleClick(mBtsave, new ClickHelper.ClickCallback() {
                    @Override
                    public void onClick() {
                        EventTracker.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(),"filter_display_next");
                        // The receiver gets the photo URL and the selection together, and an empty
                        // second string means no features were chosen.
                        EventBus.getDefault().post(new StringPair(url,serializeItems()));
                        finish();
                    }
                });
            }
        });

        //进入界面弹窗
        mLlAdd.performClick();

    }
    private void showTipsFragment() {
        // Skips showing the dialog once the activity is finishing or destroyed.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()){
            // The dialog receives the current selection as JSON, or an empty string when nothing
            // is selected, so it can open with those items chosen.
            JTipsMutedFragment dialog = new JTipsMutedFragment(RREWrapperWorkaroundActivity.this, sex,serializeItems(), 0, new JTipsMutedFragment.KCurvyLang() {
                @Override
                public void onFeaturesSelected(String selectedFeatures) {
                    Gson gson = new Gson();
                    matchItems.clear();
                    // Gson builds a new list from the JSON array of SVCTransform objects, so
                    // matchItems is replaced rather than appended to.
                    matchItems = gson.fromJson(selectedFeatures,new TypeToken<List<SVCTransform>>(){}.getType());
                    adapter.clearItems();
                    adapter.appendItems(matchItems);
                    // The hint stays hidden while at least one item is chosen and reappears when
                    // the selection is empty.
                    if (matchItems.size() > 0){
                        mTvAddTip.setVisibility(View.GONE);
                    }else {
                        mTvAddTip.setVisibility(View.VISIBLE);
                    }

                }
            });
            dialog.show(getFragmentManager(),"");
        }
    }
    /**
     * Returns the selection as a JSON array, or an empty string rather than "[]" when nothing is
     * selected. When the tag-rename setting is on, each item named exactly "Curvy" is renamed "Big
     * Booty" before conversion. The rename changes the objects in matchItems in place, so later
     * calls and the dialog also see the new name.
     */
    private String serializeItems() {
        if (matchItems.size() ==0){
            return "";
        }
        Gson gson = new Gson();
        if (AppSettings.getInstance().isTagRenameEnabled()) {
            for (int i = 0; i < matchItems.size(); i++) {
                if (matchItems.get(i).getName().equals("Curvy")) {
                    matchItems.get(i).setName("Big Booty");
                }
            }
        }
        return gson.toJson(matchItems);
    }

}
