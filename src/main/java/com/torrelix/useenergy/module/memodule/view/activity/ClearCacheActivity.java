/*
 * Shows how much space the temp folder under the configured base path takes and empties it on
 * request. initAfterCreate sets cachePath and shows the folder size. A click on the clear row
 * starts a background thread that deletes the folder and posts message 0 to CacheClearHandler, but
 * only when the delete succeeds. The handler runs on the main thread, where it shows a toast held
 * in the toast field and resets the size text; onDestroy cancels that toast.
 */
package com.torrelix.useenergy.module.memodule.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.globalconfig.GlobalConfig;
import com.torrelix.useenergy.common.utils.DirUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;

import java.lang.ref.WeakReference;

public class ClearCacheActivity extends BaseActivity {

    @BindView(R.id.rl_clear_cache)
    RelativeLayout rl_clear_cache;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;

    private String cachePath;
    /**
     * Created while the activity is constructed, so the no-argument Handler binds to the main
     * thread's looper. It holds the activity only weakly, so a pending message cannot keep a
     * destroyed screen alive.
     */
    private CacheClearHandler handler = new CacheClearHandler(this);
    /**
     * Set only by the handler after a successful clear, and cancelled in onDestroy so the toast
     * does not outlive the screen.
     */
    private Toast toast;

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        setTitle("设置");
        setVisible(true);
        // The trailing slash names the temp folder under the global base path, e.g. basePath
        // "/sdcard/app" gives "/sdcard/app/temp/".
        cachePath = GlobalConfig.getInstance().basePath + "/temp/";
        // The value from getDirSize is shown with "MB" appended, and it is not measured again
        // after this.
        tv_cache_size.setText(DirUtils.getDirSize(cachePath) + "MB");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_cache;
    }

    @OnClick({R.id.rl_clear_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_clear_cache:
                // Delete the cache folder off the main thread, then report back through the handler
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // When deleteDir reports failure, no message is sent, so the old size
                        // stays on screen and the user gets no feedback.
                        if (DirUtils.deleteDir(cachePath, true)) {
                            Message message = Message.obtain();
                            message.what = 0;
                            // Sending from the worker thread hands the view update to the main
                            // thread, the only thread that may touch the views.
                            handler.sendMessage(message);
                        }
                    }
                }).start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static class CacheClearHandler extends Handler {
        private WeakReference<ClearCacheActivity> activityRef;

        public CacheClearHandler(ClearCacheActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClearCacheActivity activity = activityRef.get();
            // A delete that ends after the screen is destroyed reports nothing.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.toast = new Toast(activity);
                    ToastUtils.showToast(activity.toast, activity, "缓存清除");
                    // A fixed text is written here instead of measuring the folder again.
                    activity.tv_cache_size.setText("0.0MB");
                    break;
            }
        }
    }
}
