/*
 * Fills RREWrapperWorkaroundActivity's url and sex fields from its intent extras when ARouter
 * injects it. Each field keeps its current value when the extras bundle is absent or the key is
 * missing. The activity reads both of them in initView.
 */
package com.norrero.moon.register;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class RREWrapperWorkaroundActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RREWrapperWorkaroundActivity substitute = (RREWrapperWorkaroundActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.sex = substitute.getIntent().getExtras() == null ? substitute.sex : substitute.getIntent().getExtras().getString("sex", substitute.sex);
  }
}
