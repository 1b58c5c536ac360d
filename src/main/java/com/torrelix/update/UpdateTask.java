/*
 * Runs one update check. execute calls onProgress(true) on the caller's thread and starts a worker
 * thread. The worker fetches the answer with retries, parses it with the required parser, and
 * drops any version not newer than the installed one. The outcome is posted to the main thread,
 * where onResult ends progress and sends an error to errorListener or a result to checkListener.
 * It then shows a dialog for a newer version and calls finishListener last. Listeners and the
 * parser are read by both threads after execute, so they are set before it.
 */
package com.torrelix.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one update check: request on a background thread, result on the main thread<br/>
 * 版本检查任务
 */
final class UpdateTask {

  private static final String TAG = "UpdateChecker";
  private static final int TIMEOUT = 15000;

  private final Context context;
  private final String url;
  private final boolean debug;
  private final boolean forceUpdate;
  private final int retryCount;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ResponseParser parser;
  private CheckListener checkListener;
  private CheckListener errorListener;
  private ProgressListener progressListener;
  private DownloadListener downloadListener;
  private FinishListener finishListener;
  private RequestInterceptor interceptor;

  UpdateTask(Context context, String url, boolean debug, boolean forceUpdate, int retryCount) {
    this.context = context;
    this.url = url;
    this.debug = debug;
    this.forceUpdate = forceUpdate;
    // Negative counts become 0, meaning one attempt and no retry; retryCount 2 gives three
    // attempts.
    this.retryCount = Math.max(0, retryCount);
  }

  void setParser(ResponseParser parser) {
    this.parser = parser;
  }

  void setCheckListener(CheckListener checkListener) {
    this.checkListener = checkListener;
  }

  void setErrorListener(CheckListener errorListener) {
    this.errorListener = errorListener;
  }

  void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  void setDownloadListener(DownloadListener downloadListener) {
    this.downloadListener = downloadListener;
  }

  void setFinishListener(FinishListener finishListener) {
    this.finishListener = finishListener;
  }

  void setInterceptor(RequestInterceptor interceptor) {
    this.interceptor = interceptor;
  }

  void execute() {
    if (progressListener != null) {
      progressListener.onProgress(true);
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        UpdateInfo info = null;
        Exception error = null;
        try {
          // Only IOException is retried. Any other exception, including a parse error or a null
          // parser, ends the check at once as the error.
          String response = requestWithRetry();
          info = parser.parse(response);
          // An equal versionCode counts as up to date. If the installed version cannot be read it
          // is 0, so any positive server code is offered.
          if (info != null && info.versionCode <= SdkConfig.getAppVersion(context)) {
            if (debug) {
              Log.d(TAG, "up to date, server versionCode " + info.versionCode);
            }
            info = null;
          }
        } catch (Exception e) {
          error = e;
          info = null;
        }
        final UpdateInfo result = info;
        final Exception failure = error;
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            onResult(result, failure);
          }
        });
      }
    }, "UpdateTask").start();
  }

  /** Tries the request once, then retryCount more times on I/O failure. */
  private String requestWithRetry() throws IOException {
    IOException last = null;
    for (int i = 0; i <= retryCount; i++) {
      try {
        return request();
      } catch (IOException e) {
        last = e;
        if (debug) {
          Log.d(TAG, "request attempt " + (i + 1) + " failed: " + e);
        }
      }
    }
    // last is set on every failed pass and the loop runs at least once, so the exception thrown
    // here is non-null.
    throw last;
  }

  private String request() throws IOException {
    // The body is read again on each attempt: non-null switches to a JSON POST, null to GET.
    byte[] body = parser.getBody();
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      conn.setConnectTimeout(TIMEOUT);
      conn.setReadTimeout(TIMEOUT);
      conn.setUseCaches(false);
      conn.setRequestProperty("Accept", "application/json");
      if (body != null) {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
      } else {
        conn.setRequestMethod("GET");
      }
      // Runs after the defaults so it can replace them. It also runs before the body is written,
      // because request properties can no longer change once the connection is connected.
      if (interceptor != null) {
        interceptor.intercept(conn);
      }
      if (body != null) {
        OutputStream out = conn.getOutputStream();
        try {
          out.write(body);
        } finally {
          out.close();
        }
      }
      int status = conn.getResponseCode();
      // Non-2xx answers become IOException, so they are retried like network failures; their body
      // is never read.
      if (status < 200 || status >= 300) {
        throw new IOException("HTTP " + status);
      }
      InputStream in = conn.getInputStream();
      try {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
          buffer.write(chunk, 0, n);
        }
        // Decoded as UTF-8 regardless of Content-Type.
        return new String(buffer.toByteArray(), "UTF-8");
      } finally {
        in.close();
      }
    } finally {
      conn.disconnect();
    }
  }

  private void onResult(UpdateInfo info, Exception error) {
    if (progressListener != null) {
      progressListener.onProgress(false);
    }
    // Failures go only to errorListener and never reach checkListener. An up-to-date result
    // reaches checkListener with null info and shows no dialog.
    if (error != null) {
      Log.w(TAG, "update check failed: " + error);
      if (errorListener != null) {
        errorListener.onCheckResult(null, error);
      }
    } else {
      if (checkListener != null) {
        checkListener.onCheckResult(info, null);
      }
      if (info != null) {
        showDialog(info);
      }
    }
    // Runs after the dialog has been shown, so it does not mean the dialog was closed.
    if (finishListener != null) {
      finishListener.onFinish();
    }
  }

  private void showDialog(final UpdateInfo info) {
    // With a non-Activity context, listeners still learn of the newer version but no dialog is
    // shown.
    if (!(context instanceof Activity)) {
      Log.w(TAG, "update available but context is not an Activity");
      return;
    }
    Activity activity = (Activity) context;
    if (activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    // Either the builder's flag or the server's forceUpdate makes the dialog non-cancellable: no
    // back key, no outside touch and no 以后再说 button.
    boolean force = forceUpdate || info.forceUpdate;
    String title = "发现新版本" + (TextUtils.isEmpty(info.versionName) ? "" : " " + info.versionName);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(info.description == null ? "" : info.description)
        .setCancelable(!force)
        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            openDownload(info);
          }
        });
    if (!force) {
      builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
    }
    // A failure to show, for example a stale window token, is only logged, and finishListener
    // still runs afterwards.
    try {
      AlertDialog dialog = builder.create();
      dialog.setCanceledOnTouchOutside(!force);
      dialog.show();
    } catch (RuntimeException e) {
      Log.w(TAG, "cannot show update dialog: " + e);
    }
  }

  private void openDownload(UpdateInfo info) {
    // Notified first, even when downloadUrl is empty and nothing is opened.
    if (downloadListener != null) {
      downloadListener.onDownload(info);
    }
    if (TextUtils.isEmpty(info.downloadUrl)) {
      Log.w(TAG, "update has no downloadUrl");
      return;
    }
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // A missing handler app throws ActivityNotFoundException, a RuntimeException, which is
      // logged below.
      context.startActivity(intent);
    } catch (RuntimeException e) {
      Log.w(TAG, "cannot open downloadUrl: " + e);
    }
  }
}
