/*
 * Hooks the activity's WebView. Links with a payment prefix, tel: or mailto: go to other apps and
 * are not loaded in place. Requests to one static host get an empty response. Each finished page
 * hides the activity's loading indicator and dispatches a WebViewJavascriptBridgeReady DOM event
 * into the page.
 */
package useenergy.fannneng.com.running.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    PageWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs with this prefix go to whichever app handles ACTION_VIEW for them; returning true
        // keeps the WebView from loading them itself.
        if (url.startsWith("weixin://wap/pay")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } else if (url.startsWith("tel:")) {


            // Strips the four-character "tel:" prefix, so "tel:12345" gives "12345". An empty
            // number opens no dialer, but goBack still runs.
            String telNumber = url.substring(4);
            if (!TextUtils.isEmpty(telNumber)) {
                Uri uri = Uri.parse("tel:" + telNumber);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
            }
            // Going back after the hand-off leaves the WebView on the page before the tapped link.
            view.goBack();
            return true;
        } else if (url.startsWith("mailto:")) {
            // Same pattern with the seven-character "mailto:" prefix. The address goes into
            // EXTRA_EMAIL of an ACTION_SEND chooser.
            String mailto = url.substring(7);
            if (!TextUtils.isEmpty(mailto)) {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto});
                activity.startActivity(Intent.createChooser(intent, "选择发送邮件方式"));
            }
            view.goBack();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view,
                                                            String urlString) {
        WebResourceResponse response = null;
        // Any URL containing this host gets a response with no MIME type, encoding or body. Every
        // other request returns null, so the WebView fetches it normally.
        if (urlString.contains("baidustatic.com")) {
            return new WebResourceResponse(null, null, null);
        }
        return response;
    }

    @Override
    public final void onPageFinished(WebView view, final String url) {
        if (activity.pageHelper != null)
            activity.pageHelper.dismiss();

        // This runs on every finished page load, including back navigation, so the ready event
        // fires once per page.
        activity.webView.loadUrl("javascript:var readyEvent = document.createEvent('Events');"
                + " readyEvent.initEvent('WebViewJavascriptBridgeReady');"
                + " document.dispatchEvent(readyEvent);");

        super.onPageFinished(view, url);
    }


}
