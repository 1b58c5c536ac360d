package com.torrelix.useenergy.lib_commom;

import android.app.Application;

public class BaseApplication extends Application {
  private static BaseApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    // Keeps the running Application in a static field once it is created.
    instance = this;
  }
}
