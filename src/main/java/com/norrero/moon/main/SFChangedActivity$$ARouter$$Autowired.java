/*
 * Fills SFChangedActivity's uid and type fields from the launching intent's extras when onCreate
 * runs ARouter injection, and fetches ARouter's serialization service on each call.
 */
package com.norrero.moon.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SFChangedActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SFChangedActivity substitute = (SFChangedActivity)target;
    // With no extras the field keeps its value. Otherwise getString falls back to the current
    // value, so a missing key changes nothing. Example: extras holding only uid "42" set
    // autowiredUid to "42" and leave launchType as it was.
    substitute.autowiredUid = substitute.getIntent().getExtras() == null ? substitute.autowiredUid : substitute.getIntent().getExtras().getString("uid", substitute.autowiredUid);
    substitute.launchType = substitute.getIntent().getExtras() == null ? substitute.launchType : substitute.getIntent().getExtras().getString("type", substitute.launchType);
  }
}
