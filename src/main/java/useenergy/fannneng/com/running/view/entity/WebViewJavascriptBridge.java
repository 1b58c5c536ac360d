/*
 * Lets JavaScript in a WebView call into the native app. callHandler turns a method name from the
 * page into an integer code and sends a Message with the page's data string to the given Handler,
 * so the host screen decides what each code does. showToast shows text straight away. pastDue
 * clears stored session values and routes to the login screen using the activity from the
 * three-argument constructor.
 */
package useenergy.fannneng.com.running.view.entity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.lib_commom.util.RouterUtils;

public class WebViewJavascriptBridge {

    /**
     * Message codes read by the host Handler: 100–104 and 110–115. The receiving switch must use
     * these same values.
     */
    public static final int JAVASCRIPT_BRIDGE_HANDLER_SET_TITLE = 100;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_SET_RIGHT_BAR_BUTTON_ITEM = 101;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_LOGIN_SUCCESS = 102;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_BACK = 103;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_ENTER = 104;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_EDIT_LOOP = 110;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_SEEK_EDIT = 111;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_KEY_LOOP = 112;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_ELECTRIC_DETAILS = 113;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_UPDATE = 114;
    public static final int JAVASCRIPT_BRIDGE_HANDLER_LOAD_FAILD = 115;

    private WebView mWebView;



    private Handler handler = null;

    private AppCompatActivity context;

    public WebViewJavascriptBridge(WebView webView, Handler handler) {
        this.handler = handler;
        mWebView = webView;
    }

    public WebViewJavascriptBridge(WebView webView, Handler handler, AppCompatActivity context) {
        this.handler = handler;
        mWebView = webView;
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(String data) {
        ToastUtils.show(data);
    }


    /**
     * JavaScript-interface calls run on a WebView thread, not the UI thread, so work is queued
     * through the Handler to run on that Handler's looper. For example, callHandler("back", "x")
     * sends what=103 with obj="x". A null methodName throws on the first equals call.
     */
    @JavascriptInterface
    public void callHandler(String methodName, String data) {
        // A name that matches no branch leaves what at the Message default of 0, and the message
        // is still sent.
        Message message = new Message();
        if (methodName.equals("setTitle")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_SET_TITLE;
        } else if (methodName.equals("setRightBarButtonItem")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_SET_RIGHT_BAR_BUTTON_ITEM;
        } else if (methodName.equals("login")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_LOGIN_SUCCESS;
        } else if (methodName.equals("back")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_BACK;
        } else if (methodName.equals("enter")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_ENTER;
        } else if (methodName.equals("editLoop")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_EDIT_LOOP;
        } else if (methodName.equals("seekEditLoop")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_SEEK_EDIT;
        } else if (methodName.equals("keyLoopDetail")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_KEY_LOOP;
        } else if (methodName.equals("gotoElectricDetails")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_ELECTRIC_DETAILS;
        } else if (methodName.equals("update")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_UPDATE;
        } else if (methodName.equals("load_failed")) {
            message.what = JAVASCRIPT_BRIDGE_HANDLER_LOAD_FAILD;
        }
        // The raw string is passed on unparsed for every name, matched or not.
        message.obj = data;
        handler.sendMessage(message);
    }


    @JavascriptInterface
    public void pastDue(int expired, String data) {
        // 删除用户ID
        SpUtils.remove("cusid");
        // 删除用户token
        SpUtils.remove("token");
        // The other stored user and flag values are removed too, so the next login starts from
        // empty preferences.
        SpUtils.remove("go_type");
        SpUtils.remove("cusname");
        SpUtils.remove("energyFlag");
        SpUtils.remove("supplyFlag");
        SpUtils.remove("electric_power");
        SpUtils.remove("steam");
        RouterUtils.navigate("/login/login", context,true);

    }
}
