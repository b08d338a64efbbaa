/*
 * Copies the profile screen's launch extras into its fields: uid into userId, plus comeFromMatch,
 * position and comeType. Each field keeps its current value when its key is absent.
 */
package com.norrero.moon.match;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserDetailActivity substitute = (UserDetailActivity)target;
    // getExtras is checked first because getString is called on the Bundle itself, while the typed
    // getXxxExtra calls below return their default when extras are missing.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    substitute.comeFromMatch = substitute.getIntent().getBooleanExtra("comeFromMatch", substitute.comeFromMatch);
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    substitute.comeType = substitute.getIntent().getIntExtra("comeType", substitute.comeType);
  }
}
