/*
 * Runs when the application process starts. It keeps itself in a static field and initialises
 * AppContextHolder and ARouter. It pre-initialises UMConfigure, saves the running_h5_url resource
 * through SpUtils under the same key, and gives UpdateChecker its key and URL from string
 * resources.
 */
package com.torrelix.useenergy.lib_commom;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torrelix.common.config.AppContextHolder;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.update.UpdateChecker;
import com.torrelix.useenergy.R;
import com.umeng.commonsdk.UMConfigure;

public class BaseApplication extends Application {
  private static BaseApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    AppContextHolder.init(this);
    ARouter.init(this);
    UMConfigure.preInit(this, getString(R.string.umeng_app_key), "default");
    SpUtils.put("running_h5_url", getString(R.string.running_h5_url));
    UpdateChecker.setAppKey(getString(R.string.update_app_key));
    UpdateChecker.setUrl(getString(R.string.update_url));
  }
}
