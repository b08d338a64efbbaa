/*
 * When ARouter.inject is called, this copies the launch intent's extras into BigImageActivity's
 * autowired fields. A field keeps its current value if its extra is missing. String extras are
 * read only when the extras bundle exists, while boolean and int extras fall back through the
 * intent's getXxxExtra defaults. The "uid" key fills userId, and the other keys match their field
 * names.
 */
package com.norrero.moon.me;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class BigImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BigImageActivity substitute = (BigImageActivity) target;
    // getExtras() returns null when the activity is started without extras. This check keeps
    // getString from being called on null.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    substitute.goneSend = substitute.getIntent().getBooleanExtra("goneSend", substitute.goneSend);
    substitute.currentPosition = substitute.getIntent().getIntExtra("currentPosition", substitute.currentPosition);
    substitute.urls = substitute.getIntent().getExtras() == null ? substitute.urls : substitute.getIntent().getExtras().getString("urls", substitute.urls);
    substitute.mTargetId = substitute.getIntent().getExtras() == null ? substitute.mTargetId : substitute.getIntent().getExtras().getString("mTargetId", substitute.mTargetId);
    substitute.comeFromMessage = substitute.getIntent().getBooleanExtra("comeFromMessage", substitute.comeFromMessage);
  }
}
