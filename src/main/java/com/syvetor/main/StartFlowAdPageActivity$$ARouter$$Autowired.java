/*
 * Copies two boolean Intent extras into StartFlowAdPageActivity's requestStoragePermission and
 * addWidget fields, using keys from StringDecryptor. inject casts its argument, so it must be
 * given that activity. A missing extra leaves the field at its current value.
 */
package com.syvetor.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.vipgift.StringDecryptor;

public class StartFlowAdPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StartFlowAdPageActivity substitute = (StartFlowAdPageActivity)target;
    substitute.requestStoragePermission = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.requestStoragePermission);
    substitute.addWidget = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.addWidget);
  }
}
