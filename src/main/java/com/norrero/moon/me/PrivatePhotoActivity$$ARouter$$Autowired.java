/*
 * Copies launch extras into the @Autowired fields of PrivatePhotoActivity when ARouter injects it,
 * and keeps each field's current value when its extra is absent.
 */
package com.norrero.moon.me;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class PrivatePhotoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivatePhotoActivity substitute = (PrivatePhotoActivity)target;
    // The string extras are read from the Bundle itself, so a null Bundle is checked first; the
    // key here is "uid", not the field name.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    // getBooleanExtra falls back to the field's current value when the key is missing, and the
    // result is autoboxed into the Boolean field.
    substitute.comeFromMeProfile = substitute.getIntent().getBooleanExtra("comeFromMeProfile", substitute.comeFromMeProfile);
    substitute.comeFromMessage = substitute.getIntent().getBooleanExtra("comeFromMessage", substitute.comeFromMessage);
    substitute.mTargetId = substitute.getIntent().getExtras() == null ? substitute.mTargetId : substitute.getIntent().getExtras().getString("mTargetId", substitute.mTargetId);
  }
}
