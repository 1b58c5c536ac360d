package com.torrelix.update;

/**
 * Called on the main thread when the check is over, whatever the result<br/>
 * 检查结束回调
 */
public interface FinishListener {

  void onFinish();
}
