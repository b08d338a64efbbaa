/*
 * Fills YHeaderActivity's annotated fields from the intent that started it. Each field keeps its
 * current value when the extras bundle is null or the key is absent. inject must run after the
 * activity has its intent and before any code that reads these fields.
 */
package com.norrero.moon.register;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class YHeaderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YHeaderActivity substitute = (YHeaderActivity)target;
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("name", substitute.userName);
    substitute.gender = substitute.getIntent().getExtras() == null ? substitute.gender : substitute.getIntent().getExtras().getString("gender", substitute.gender);
    // getBooleanExtra already copes with a null extras bundle, so this line needs no null check.
    // The field's current value is the default, which starts as false.
    substitute.comeFromRegister = substitute.getIntent().getBooleanExtra("comeFromRegister", substitute.comeFromRegister);
    substitute.sexual = substitute.getIntent().getExtras() == null ? substitute.sexual : substitute.getIntent().getExtras().getString("sexual", substitute.sexual);
  }
}
