/*
 * A screen where the user picks their own sex and the sex they seek, stored as "female", "male" or
 * "other" in selectedSex and selectedOrientation. Choices come from two three-item grids (top and
 * bottom) or from six image buttons. Two flags decide the mode. When AppSettings is enabled and
 * comeFromRegister is false, the screen edits existing values: it preselects the passed-in gender
 * and sexual, hides Save, and returns both choices as a result on close or back. In every other
 * case, Save is enabled once both choices are set, and tapping it opens the age screen. onCreate
 * must bind views and inject extras before initView reads them.
 */
package com.norrero.moon.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norrero.moon.register.adapter.UUWidget;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.bean.SelectableNameBean;

import core.AppSettings;

import kotlin.Unit;

import com.jakewharton.rxbinding4.view.RxView;

import com.alibaba.android.arouter.launcher.ARouter;

import ic.ClickHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util2.ClickThrottle;
import app.util2.EventTracker;
import app.util2.ScreenUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 性别选择
 */
@Route(path = "/register/register_sexselect_activity")
public class YHeaderActivity extends IBYErrorActivity {

    /**
     * Filled from the "name" extra and passed on unchanged to the age screen.
     */
    @Autowired(name = "name")
    String userName;
    @Autowired(name = "gender") String gender;
    /**
     * Combined with AppSettings.isEnabled(), this flag picks the mode. When it is false and
     * settings are enabled, the screen works as an editor.
     */
    @Autowired(name = "comeFromRegister")
    boolean comeFromRegister;
    @Autowired(name = "sexual")
    String sexual;
    @Bind(R.id.view) View mView;
    @Bind(R.id.tv_sexselect_title) TextView mTvTitle1;
    @Bind(R.id.tv_sexselect_title2) TextView mTvTitle2;
    @Bind(R.id.iv_register_sex_close) ImageView mCloseIv;
    @Bind(R.id.tv_sexselet_save) TextView mTvSave;
    @Bind(R.id.iv_sex_1) ImageView mIv1;
    @Bind(R.id.iv_sex_2) ImageView mIv2;
    @Bind(R.id.iv_sex_3) ImageView mIv3;
    @Bind(R.id.iv_sex_4) ImageView mIv4;
    @Bind(R.id.iv_sex_5) ImageView mIv5;
    @Bind(R.id.iv_sex_6) ImageView mIv6;
    @Bind(R.id.tv_sex_tip) TextView mTvTip;
    private RecyclerView topRecyclerView;
    private RecyclerView bottomRecyclerView;
    UUWidget topAdapter;
    UUWidget bottomAdapter;
    List<SelectableNameBean> topItems = new ArrayList<SelectableNameBean>(); // 存储数据的ArrayList
    List<SelectableNameBean> bottomItems = new ArrayList<>();
    /**
     * An empty string means nothing is chosen yet. Save stays disabled until both selections are
     * non-empty.
     */
    String selectedSex = "";
    String selectedOrientation = "";

    /**
     * Expects ButterKnife binding and ARouter injection to be done, because it reads bound views
     * and comeFromRegister.
     */
    private void initView() {
        EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(), "register_gender_show");
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        // The cast assumes mView's parent is a RelativeLayout. Any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) layoutParams;
        // Width and height both get the same value from ScreenUtils.getScreenSize(), so the view
        // is square.
        layout.height = ScreenUtils.getScreenSize();
        layout.width = ScreenUtils.getScreenSize();
        mView.setLayoutParams(layout);
        if (ScreenUtils.isChannelAa()) {
            mTvTitle1.setTypeface(ScreenUtils.loadBeaFont3(this));
        }
        if (ScreenUtils.isChannelAa()) {
            mTvTitle2.setTypeface(ScreenUtils.loadBeaFont3(this));
        }
        topRecyclerView = findViewById(R.id.rv_sexselect_top);
        bottomRecyclerView = findViewById(R.id.rv_sexselect_bottom);
        // Three columns keep the three options in one row.
        topRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        bottomRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        topAdapter = new UUWidget(getApplicationContext(), 1);
        bottomAdapter = new UUWidget(getApplicationContext(), 2);

        topRecyclerView.setAdapter(topAdapter);
        bottomRecyclerView.setAdapter(bottomAdapter);


        // The order is girl, boy, other. The click handlers map each item to a code by its name,
        // not by its position.
        SelectableNameBean  girl = new SelectableNameBean();
        girl.setName(getString(R.string.girl));
        SelectableNameBean  boy = new SelectableNameBean();
        boy.setName(getString(R.string.boy));
        SelectableNameBean  other = new SelectableNameBean();
        other.setName(getString(R.string.Other));
        topItems.add(girl);
        topItems.add(boy);
        topItems.add(other);
        topAdapter.appendItems(topItems);

        // Editor mode. It gets its own three bottom beans and hides Save, since its results leave
        // through close or back instead.
        if (AppSettings.getInstance().isEnabled() && !comeFromRegister) {
            SelectableNameBean  girl2 = new SelectableNameBean();
            girl2.setName(getString(R.string.girl));
            SelectableNameBean  boy2 = new SelectableNameBean();
            boy2.setName(getString(R.string.boy));
            SelectableNameBean  other2 = new SelectableNameBean();
            other2.setName(getString(R.string.Other));
            bottomItems.add(girl2);
            bottomItems.add(boy2);
            bottomItems.add(other2);
            bottomAdapter.appendItems(bottomItems);
            mTvSave.setVisibility(View.GONE);
        } else {
            // The bottom grid gets its own copies, so a selection in one grid does not show in the
            // other.
            for (SelectableNameBean item : topItems) {
                // For example, if the top grid's "Boy" bean were shared, selecting it in the top
                // grid would also mark it selected in the bottom grid.
                SelectableNameBean copy = new SelectableNameBean();
                copy.setName(item.getName());
                bottomItems.add(copy);
            }
            bottomAdapter.appendItems(bottomItems);
        }

        // Clears every item and then marks only the tapped one, so one item per grid is selected.
        // The name is mapped by exact match: "Girl" gives female, "Boy" gives male, and any other
        // text, including a translated label, gives other.
        topAdapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, int position) {
                // 单击事件逻辑
                for (int i = 0; i < topAdapter.getItemCount(); i++) {
                    topAdapter.getItems().get(i).setSelect(false);
                }
                topAdapter.getItems().get(position).setSelect(true);
                topAdapter.notifyDataSetChanged();
                if (topAdapter.getItems().get(position).getName().equals("Girl")) {
                    selectedSex = "female";
                } else if (topAdapter.getItems().get(position).getName().equals("Boy")) {
                    selectedSex = "male";
                } else {
                    selectedSex = "other";
                }
                // The Save state is refreshed only when the other grid already has a choice and
                // the screen is not in editor mode.
                if (!selectedOrientation.isEmpty()) {
                    if (comeFromRegister) {
                        updateSaveButton();
                    } else {
                        if (!AppSettings.getInstance().isEnabled()) {
                            updateSaveButton();
                        }
                    }
                }
            }
        });

        // Same as the top listener, but it writes selectedOrientation, and the Save refresh waits
        // for selectedSex.
        bottomAdapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, int position) {
                // 单击事件逻辑
                for (int i = 0; i < bottomAdapter.getItemCount(); i++) {
                    bottomAdapter.getItems().get(i).setSelect(false);
                }
                bottomAdapter.getItems().get(position).setSelect(true);
                bottomAdapter.notifyDataSetChanged();
                if (bottomAdapter.getItems().get(position).getName().equals("Girl")) {
                    selectedOrientation = "female";
                } else if (bottomAdapter.getItems().get(position).getName().equals("Boy")) {
                    selectedOrientation = "male";
                } else {
                    selectedOrientation = "other";
                }
                if (!selectedSex.isEmpty()) {
                    if (comeFromRegister) {
                        updateSaveButton();
                    } else {
                        if (!AppSettings.getInstance().isEnabled()) {
                            updateSaveButton();
                        }
                    }
                }
            }
        });

        // Editor preselection. Each item's name is mapped to a code the same way the listeners do
        // it, then compared with the extra. For example, gender "male" marks the "Boy" item and
        // clears the other two.
        if (AppSettings.getInstance().isEnabled() && !comeFromRegister) {
            if (!TextUtils.isEmpty(gender)){
                // The raw extra is kept even when it matches no item. A value like "unknown"
                // leaves selectedSex set while no item in the grid shows as selected.
                selectedSex = gender;
                for (int i = 0; i < topAdapter.getItemCount(); i++) {
                    String sex = topAdapter.getItems().get(i).getName().equals("Girl") ? "female" : topAdapter.getItems().get(i).getName().equals("Boy") ? "male" : "other";
                    if (gender.equals(sex)) {
                        topAdapter.getItems().get(i).setSelect(true);
                    }else{
                        topAdapter.getItems().get(i).setSelect(false);
                    }
                    // The adapter is notified once per loop pass, so a full refresh runs for each
                    // item.
                    topAdapter.notifyDataSetChanged();
                }
            }
            if (!TextUtils.isEmpty(sexual)){
                selectedOrientation = sexual;
                for (int i = 0; i < bottomAdapter.getItemCount(); i++) {
                    String sexual_ = bottomAdapter.getItems().get(i).getName().equals("Girl") ? "female" : bottomAdapter.getItems().get(i).getName().equals("Boy") ? "male" : "other";
                    if (sexual.equals(sexual_)) {
                        bottomAdapter.getItems().get(i).setSelect(true);
                    }else{
                        bottomAdapter.getItems().get(i).setSelect(false);
                    }
                    bottomAdapter.notifyDataSetChanged();
                }
            }
            // The close button appears only in editor mode, and it hands the current choices back
            // through returnResult.
            mCloseIv.setVisibility(View.VISIBLE);
            mCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnResult();
                }
            });
        }
        // Save starts disabled. Only updateSaveButton turns it on.
        mTvSave.setEnabled(false);
        //点击
        RxView.clicks(mTvSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit item) throws Throwable {
                ClickHelper.handleClick(mTvSave, new ClickHelper.ClickCallback() {
                    @Override
                    public void onClick() {
                        // Passes the extras "name", "mysex" and "seeksex" to the age screen, then
                        // finishes, so back from there does not return to this screen.
                        ARouter.getInstance().build("/register/register_ageselect_activity").withString("name",userName).withString("mysex",selectedSex).withString("seeksex",selectedOrientation).navigation();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Resets the three top buttons to their default images. onClick calls this before drawing the
     * chosen image, so the reset cannot overwrite the choice.
     */
    private void refreshTopState() {
        mIv1.setImageResource(R.drawable.down_priavte);
        mIv2.setImageResource(R.drawable.holders_magical_span);
        mIv3.setImageResource(R.drawable.control_myaccount);
        if (!selectedOrientation.isEmpty()) {
            if (comeFromRegister) {
                updateSaveButton();
            } else {
                if (!AppSettings.getInstance().isEnabled()) {
                    updateSaveButton();
                }
            }
        }
    }

    /**
     * When ClickThrottle.isRepeatedTapShort() reports true, this call skips both the tracking
     * event and the button update.
     */
    private void updateSaveButton() {
        if (ClickThrottle.isRepeatedTapShort())
            return;
        EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(), "register_gender_next","gender",selectedSex,"sexual_orientation",selectedOrientation);
        // Enabling Save also restyles it with a new background and white text. The else branch
        // only disables it and leaves the styling unchanged.
        if (!selectedSex.isEmpty() && !selectedOrientation.isEmpty()) {
            mTvSave.setBackgroundResource(R.drawable.tti_newrelic);
            mTvSave.setTextColor(Color.WHITE);
            mTvSave.setEnabled(true);
        } else {
            mTvSave.setEnabled(false);
        }
    }

    /**
     * Returns result code 108 with the extras "sex" and "sexual". These are empty strings if
     * nothing was picked.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("sex", selectedSex);
        intent.putExtra("sexual", selectedOrientation);
        setResult(108, intent);
        finish();
    }

    /**
     * Mirror of refreshTopState for the bottom three buttons. The Save refresh waits for
     * selectedSex.
     */
    private void refreshBottomState() {
        mIv4.setImageResource(R.drawable.down_priavte);
        mIv5.setImageResource(R.drawable.holders_magical_span);
        mIv6.setImageResource(R.drawable.control_myaccount);
        if (!selectedSex.isEmpty()) {
            if (comeFromRegister) {
                updateSaveButton();
            } else {
                if (!AppSettings.getInstance().isEnabled()) {
                    updateSaveButton();
                }
            }
        }
    }

    @OnClick({R.id.iv_sex_1,R.id.iv_sex_2,R.id.iv_sex_3,R.id.iv_sex_4,R.id.iv_sex_5,R.id.iv_sex_6})
    public void onClick(View v) {
        ClickHelper.handleClick(v);
        switch (v.getId()) {
            case R.id.iv_sex_1:
                selectedSex = "female";
                refreshTopState();
                mIv1.setImageResource(R.drawable.speed_efefef);
                break;
            case R.id.iv_sex_2:
                selectedSex = "male";
                refreshTopState();
                mIv2.setImageResource(R.drawable.conversion_saved_business);
                break;
            case R.id.iv_sex_3:
                selectedSex = "other";
                refreshTopState();
                mIv3.setImageResource(R.drawable.interpolator_configs);
                break;
            case R.id.iv_sex_4:
                selectedOrientation = "female";
                refreshBottomState();
                mIv4.setImageResource(R.drawable.speed_efefef);
                break;
            case R.id.iv_sex_5:
                selectedOrientation = "male";
                refreshBottomState();
                mIv5.setImageResource(R.drawable.conversion_saved_business);
                break;
            case R.id.iv_sex_6:
                selectedOrientation = "other";
                refreshBottomState();
                mIv6.setImageResource(R.drawable.denied_fans_picker);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_number);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setStatusMode();
        initView();
        SpannableString spanStr = new SpannableString("Pick the best describes you. You will not changed this later.");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F98B2C"));
        // The indices depend on the literal text. Characters 32 to 53, the text " will not changed
        // this", are colored orange, so any change to the sentence means recomputing them.
        spanStr.setSpan(colorSpan, 32,54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTip.setText(spanStr);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK &&  AppSettings.getInstance().isEnabled() && !comeFromRegister){
            returnResult();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
