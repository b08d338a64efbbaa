/*
 * Copies four String extras from the launching Intent into the matching fields of
 * XCarouselActionbarActivity. The extras are keyed "name", "mysex", "seeksex" and "age". This runs
 * when onCreate calls ARouter.getInstance().inject(this).
 */
package com.norrero.moon.register;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class XCarouselActionbarActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XCarouselActionbarActivity substitute = (XCarouselActionbarActivity)target;
    // If the Intent has no extras bundle, or the key is absent, the field keeps its current value.
    // That value is null here, since none of these fields has an initializer.
    substitute.nickName = substitute.getIntent().getExtras() == null ? substitute.nickName : substitute.getIntent().getExtras().getString("name", substitute.nickName);
    substitute.gender = substitute.getIntent().getExtras() == null ? substitute.gender : substitute.getIntent().getExtras().getString("mysex", substitute.gender);
    substitute.sexuality = substitute.getIntent().getExtras() == null ? substitute.sexuality : substitute.getIntent().getExtras().getString("seeksex", substitute.sexuality);
    substitute.age = substitute.getIntent().getExtras() == null ? substitute.age : substitute.getIntent().getExtras().getString("age", substitute.age);
  }
}
