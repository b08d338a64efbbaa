/*
 * Shows a two-column grid of fixed feature names during registration. onCreate inflates and binds
 * the layout, then sets a white status bar with dark icons over a full-screen layout. initView
 * makes a view square at screen width and fills the adapter with six hard-coded names. Item clicks
 * are received but do nothing, and no listener is set on the next button here.
 */
package com.norrero.moon.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norrero.moon.register.adapter.AWSBusiness;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.base.WNWarning;

import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/register/register_featureselect_activity")
public class UDialogActivity extends IBYErrorActivity {

    @Bind(R.id.rv_fratures)
    RecyclerView mRvPhotos;
    AWSBusiness adapter;

    @Bind(R.id.tv_selectfratures_next)
    TextView mTvNext;
    @Bind(R.id.view)
    View mView;

    List<String> featureNames = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avk_interblack_fling);
        ButterKnife.bind(this);
        this.getWindow().setStatusBarColor(getResources().getColor(io.rong.imkit.R.color.white));
        // The light-status-bar flag draws dark icons so they stay visible on the white bar, and
        // the fullscreen layout flag lets the content extend under the status bar.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initView();
    }

    private void initView() {
        // The cast requires mView's parent to be a LinearLayout, and both sides are set to the
        // screen width.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        linearParams.height = ScreenUtils.getScreenWidth();
        linearParams.width = ScreenUtils.getScreenWidth();
        mView.setLayoutParams(linearParams);
        // With two columns, the six names below fill three rows.
        mRvPhotos.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AWSBusiness(getApplicationContext());
        mRvPhotos.setAdapter(adapter);
        // The list has six entries with "Hair Color" added twice, so the grid shows that label in
        // two cells.
        featureNames.add("Skin");
        featureNames.add("Eyes 3");
        featureNames.add("Nose 4");
        featureNames.add("Hair Color");
        featureNames.add("Body Type");
        featureNames.add("Hair Color");
        adapter.appendItems(featureNames);
        adapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

}
