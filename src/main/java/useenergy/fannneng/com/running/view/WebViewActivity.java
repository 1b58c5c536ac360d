/*
 * Hosts one hash-routed H5 page in a WebView. The launcher passes a route, a title, a title-bar
 * flag and optional params; onCreate stores them, and initPresenter turns the route into a full
 * URL with buildQuery before loading it. Page script reaches native code through a bridge exposed
 * as "control", whose messages arrive on MessageHandler, while PageWebViewClient handles special
 * links and page-finished work. MessageHandler writes url and needRefresh here, and onBackPressed
 * reads needRefresh to tell the previous page to refresh when this one closes.
 */
package useenergy.fannneng.com.running.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.torrelix.common.loading.LoadingManager;
import com.torrelix.common.utils.ActivityNavigator;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

import useenergy.fannneng.com.running.R;
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView webView;
    private String title;
    private Boolean showTitle = true;
    private boolean isLandSpace;
    private HashMap<String,Object> params=new HashMap<>();

    LoadingManager pageHelper;
    private WebViewJavascriptBridge bridge;
    String url;
    String baseUrl = "";
    private String commonQuery = "";

    /**
     * Rebuilds the common part from the stored "cusid" and "token" on every call, so each URL
     * carries the current values. With null, the common part is returned alone. Otherwise each
     * entry is appended as key=value using toString without encoding, so {a=1} gives
     * "?platform=android&custId=C&token=T&a=1". HashMap iteration sets the order of the extra
     * pairs, and an empty map leaves a trailing "&".
     */
    String buildQuery(Map<String, Object> query) {
        commonQuery = "?" + String.format("platform=android&custId=%s&token=%s", SpUtils.getString("cusid"), SpUtils.getString("token"));
        if (query == null) {
            return commonQuery;
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String,Object> entry : query.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String s = sb.toString();
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return commonQuery + "&" + s;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history. Only when none is left does the activity close,
        // and if MessageHandler recorded an update it first posts true under "REFRESH_LAST_PAGE"
        // to EventBus.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (needRefresh)
                EventBus.getDefault().post(true, "REFRESH_LAST_PAGE");
            super.onBackPressed();
        }
    } boolean needRefresh=false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here only while history exists; otherwise the default
        // handling takes over.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //表示按返回键 时的操作
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final boolean hasTitleBar() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        // Picks the layout from the isShowTitle extra. initPresenter looks up toolbar views only
        // when showTitle is set, which matches the titled layout.
        if (showTitle) {
            return R.layout.activity_web_view;

        } else {
            return R.layout.activity_no_header_web_view;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, and getLayoutId and initPresenter depend on
        // showTitle, url and params. Without a "params" extra, params becomes null and buildQuery
        // adds only the common query.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            showTitle = bundle.getBoolean("isShowTitle", true);
            url = bundle.getString("url");
            isLandSpace=bundle.getBoolean("isLandSpace", false);
            params= (HashMap<String, Object>) bundle.getSerializable("params");
        }
        // Routes are hash fragments under the stored H5 root, so root R and route "editLoop"
        // become "R/#/editLoop" before the query is added.
        baseUrl = SpUtils.getString("running_h5_url") + "/#/";

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 101 reloads the current page.
        if (requestCode == 101)
            webView.reload();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new MessageHandler(this);

    @Override
    protected final void initPresenter() {
        if (showTitle) {
            webToolbar = findViewById(R.id.web_view_toolbar);
            webAppBarLayout = findViewById(R.id.ablAppbarLayout);
            webCollapsingToolbar = findViewById(R.id.ctlToolbarLayout);

            webToolbar.setTitle(title);
            setSupportActionBar(webToolbar);
            webToolbar.setNavigationIcon(useenergy.fannneng.com.running.R.mipmap.icon_back);
            webToolbar.setNavigationOnClickListener(view -> onLeftCancelClick(view));
            // This compares the bare route, so it has to run before url is rewritten into the full
            // address below.
            if (this.url.equals("editLoop")) {
                rightButton = findViewById(R.id.iv_right_btn);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(view -> onRightImageClick(view));
            }

        }
        // For example, "R/#/" + "editLoop" + "?platform=android&custId=C&token=T".
        this.url = baseUrl + this.url + buildQuery(params);

        webView = findViewById(R.id.web_view);


        // Session cookies, cache and history are cleared and caching is turned off, so each
        // opening of this screen loads the page without an earlier session cookie or cached
        // content.
        CookieSyncManager.createInstance(WebViewActivity.this);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();


        webView.clearCache(true);
        webView.clearHistory();
        // The bridge gets the handler so its calls come back through MessageHandler; page script
        // sees it as the global object control.
        bridge = new WebViewJavascriptBridge(webView, handler, this);
        webView.addJavascriptInterface(bridge, "control");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用JS脚本

        webSettings.setDomStorageEnabled(true);//DOM Storage

        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        if (webView != null) {
            webView.setWebViewClient(new PageWebViewClient(WebViewActivity.this));
            if (webView != null) {
                webView.loadUrl(this.url);
                webView.reload();
            }
            // The loading indicator is created after loading starts, and PageWebViewClient
            // null-checks it before dismissing it.
            pageHelper = new LoadingManager();
            pageHelper.show(this);

        }
    }


    private void onLeftCancelClick(View view) {
        onBackPressed();
    }

    /**
     * isShowTitle selects the titled or untitled layout. No params are passed, so the query holds
     * only the common part.
     */
    public static void start(Context context, String url, String title, boolean isShowTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isShowTitle", isShowTitle);
        ActivityNavigator.startActivity(context, WebViewActivity.class, bundle);
    }

    /**
     * Like start, but always with the title bar and with params appended to the query by
     * buildQuery.
     */
    public static void startWithParams(Context context, String url, String title, HashMap<String,Object> params) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isShowTitle", true);
        bundle.putSerializable("params", params);
        ActivityNavigator.startActivity(context, WebViewActivity.class, bundle);
    }

    private ImageView rightButton;


    /**
     * Opens another instance of this activity on the "seekEditLoop" route without a title bar.
     */
    private void onRightImageClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "seekEditLoop");
        bundle.putString("title", "查找回路");
        bundle.putBoolean("isShowTitle", false);
        ActivityNavigator.startActivity(WebViewActivity.this, WebViewActivity.class, bundle);
    }

    private Toolbar webToolbar;
    private AppBarLayout webAppBarLayout;

    private CollapsingToolbarLayout webCollapsingToolbar;

}
