/*
 * Shows an intermediate registration screen that receives profile data from the previous step,
 * plays an animation, and then either closes or forwards that data. onCreate inflates the layout
 * and binds views. ARouter then fills the @Autowired fields from the intent, and initView makes a
 * view square and starts the animation. On next, every received value is passed on unchanged to
 * "/register/select_body_detail_activity". The activity then finishes, so it does not stay on the
 * back stack.
 */
package com.norrero.moon.register;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.IBYErrorActivity;

import app.util2.PrefsProxy;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util2.ScreenUtils;

import java.util.ArrayList;

@Route(path = "/register/select_tip_body_detail_activity")
public class FYPopupwindowBlackaActivity extends IBYErrorActivity {

    @Bind(R.id.view)
    View mView;
    @Bind(io.rong.imkit.R.id.tv_txt)
    ImageView mtxt;
    Animation animation;
    @Autowired(name = "nick_name")
    String nickName;
    @Autowired(name = "gender")
    String gender;
    @Autowired(name = "sexuality")
    String sexuality;
    @Autowired(name = "age")
    String age;
    @Autowired(name = "myfeatures")
    ArrayList<String> myFeatures;
    @Autowired(name = "covers")
    ArrayList<String> covers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tf_stubs_reply);
        ButterKnife.bind(this);
        // Injection must run before onClick reads these six fields, or the next screen would
        // receive nulls.
        ARouter.getInstance().inject(this);
        setStatusMode();
        initView();
    }

    private void initView() {
        // The cast requires mView's parent in the layout to be a LinearLayout. Both sides take the
        // screen width, so on a 1080-px-wide screen the view becomes 1080 × 1080.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        linearParams.height = ScreenUtils.getScreenWidth();
        linearParams.width = ScreenUtils.getScreenWidth();
        mView.setLayoutParams(linearParams);
        // The animation is kept in a field after loading and is started on mtxt straight away.
        animation = AnimationUtils.loadAnimation(this, io.rong.imkit.R.anim.l_hairy);
        mtxt.startAnimation(animation);
        // Each time this screen is built, the "is_fav_frature" preference is reset to false.
        PrefsProxy.getStore().putBoolean("is_fav_frature", false);
    }
    @OnClick({R.id.iv_close_select,R.id.iv_next})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_close_select:
                finish();
                break;
            case R.id.iv_next:
                // Each value is forwarded under the same key it arrived with, and any value that
                // was never supplied is forwarded as null.
                ARouter.getInstance().build("/register/select_body_detail_activity")
                        .withString("nick_name",nickName)
                        .withString("gender",gender)
                        .withString("sexuality",sexuality)
                        .withString("age",age)
                        .withStringArrayList("myfeatures",myFeatures)
                        .withStringArrayList("covers",covers)
                        .navigation();
                finish();
                break;
        }
    }


}
