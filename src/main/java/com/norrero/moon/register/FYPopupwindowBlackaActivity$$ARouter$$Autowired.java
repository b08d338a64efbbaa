/*
 * Copies launch data into FYPopupwindowBlackaActivity's fields when ARouter injects it. The four
 * strings are read from the intent's extras bundle, and each keeps its current value when the
 * bundle is absent or the key is missing. The two string lists are read as serializable extras.
 */
package com.norrero.moon.register;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class FYPopupwindowBlackaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FYPopupwindowBlackaActivity substitute = (FYPopupwindowBlackaActivity)target;
    substitute.nickName = substitute.getIntent().getExtras() == null ? substitute.nickName : substitute.getIntent().getExtras().getString("nick_name", substitute.nickName);
    substitute.gender = substitute.getIntent().getExtras() == null ? substitute.gender : substitute.getIntent().getExtras().getString("gender", substitute.gender);
    substitute.sexuality = substitute.getIntent().getExtras() == null ? substitute.sexuality : substitute.getIntent().getExtras().getString("sexuality", substitute.sexuality);
    substitute.age = substitute.getIntent().getExtras() == null ? substitute.age : substitute.getIntent().getExtras().getString("age", substitute.age);
    // Unlike the strings above, both lists are always overwritten, so a missing extra leaves them
    // null rather than keeping a prior value.
    substitute.myFeatures = (ArrayList<String>)substitute.getIntent().getSerializableExtra("myfeatures");
    substitute.covers = (ArrayList<String>)substitute.getIntent().getSerializableExtra("covers");
  }
}
