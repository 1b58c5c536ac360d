/*
 * Robolectric tests of the running tab: each test starts from a bare host activity holding the
 * fragment that HomeFragmentFactory gives for index 1, with a stored session, and then drives its
 * titles, pagers, web views and JavaScript bridge. The tab helper shows a title and a pager page
 * and returns that page's web view, and bridge takes the object that page registered. Then the
 * tests check the URLs loaded, the activities started and the dialogs shown. Every step that posts
 * work is followed by settle, because Robolectric's main looper runs nothing until it is idled.
 */
package useenergy.fannneng.com.running.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrelix.common.loading.LoadingManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.lib_commom.ui.cutomview.ShareDialog;
import com.torrelix.useenergy.login.ui.LoginActivity;
import com.torrelix.useenergy.useenergy.HomeFragmentFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import useenergy.fannneng.com.running.R;
import useenergy.fannneng.com.running.view.activity.GasUnitDetailActivity;
import useenergy.fannneng.com.running.view.activity.WebViewLandSpaceActivity;
import useenergy.fannneng.com.running.view.customview.BigChangeTitleFix;
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge;
import com.torrelix.useenergy.testing.Isolation;

/** The running tab: its H5 pages, and the bridge's calls from those pages. */
@RunWith(RobolectricTestRunner.class)
public class RunningTabTest {
    /**
     * The query every page URL must end with: it carries the cusid C1001 and the token tk-1 that
     * the setup stores.
     */
    private static final String SESSION = "?platform=android&custId=C1001&token=tk-1";
    private String h5;
    private RxAppCompatActivity host;

    /** Stands for the home screen that hosts the tab. */
    public static class Host extends RxAppCompatActivity {
    }

    @Before
    public void openRunningTab() {
        // Runs first, so that click debouncing, event bus subscribers and MQTT work left over from
        // an earlier test cannot affect this one.
        Isolation.reset();
        // The session is stored before the fragment exists, so the first page loads can already
        // carry it in SESSION.
        SpUtils.put("cusid", "C1001");
        SpUtils.put("token", "tk-1");
        // the pages load as …/h5/#/<route>, never …/h5//#/<route>
        h5 = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "h5";
        // the home screen asks ARouter for /running/running
        Fragment running = new HomeFragmentFactory().createFragment(1);
        host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment at once under android.R.id.content, which is where tab()
        // later looks it up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, running).commitNow();
        settle();
    }

    private static void settle() {
        // Moves the paused main looper's clock 500 ms ahead and runs every task due by then. Work
        // posted with a longer delay still waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Fragment page() {
        // The container inside the running fragment that holds the page of the selected title.
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** Shows title t (0 电力 .. 3 天然气) and tab i of its pager; returns that tab's web view. */
    private WebView tab(int t, int i) {
        RunningFragment running = (RunningFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Clicks only when the title changes. For example, tab(2, 1) from title 0 clicks title
        // child 2, settles, and then pages vpPager to item 1.
        if (t != running.getCurrentIndex()) {
            ViewGroup titles = host.findViewById(R.id.title);
            titles.getChildAt(t).performClick();
            settle();
        }
        View pageView = page().getView();
        // Title 0 (electric) lays its pages out in R.id.viewpager, and the gas titles use
        // R.id.vpPager.
        ViewPager pager = pageView.findViewById(t == 0 ? R.id.viewpager : R.id.vpPager);
        pager.setCurrentItem(i);
        settle();
        Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return tab.getView().findViewById(R.id.webView);
    }

    private static WebViewJavascriptBridge bridge(WebView webView) {
        // "control" is the name the page gave addJavascriptInterface, and the shadow keeps the
        // registered object under that name.
        return (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface("control");
    }

    @Test
    public void everyTabLoadsItsPageWithTheStoredSession() {
        String[] electric = {"electricSystemTransformer", "electricSystemLoop", "electricQualityHome"};
        for (int i = 0; i < electric.length; i++) {
            // For i = 1 the expected URL is h5 + "/#/electricSystemLoop" + SESSION.
            assertEquals(h5 + "/#/" + electric[i] + SESSION, shadowOf(tab(0, i)).getLastLoadedUrl());
        }
        for (int gas = 1; gas <= 3; gas++) {
            for (int unit = 1; unit <= 3; unit++) {
                // Title gas, page unit - 1. For example, tab(3, 0) must load gasUnit with
                // gasTyps=3 and distinguishId=1.
                assertEquals(h5 + "/#/gasUnit" + SESSION + "&gasTyps=" + gas + "&distinguishId=" + unit,
                        shadowOf(tab(gas, unit - 1)).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void enteringAGasUnitOpensItsDetailWithTheIndex() {
        // tab(2, 1) is gasTyps 2, distinguishId 2. The handler argument "7" must reappear as
        // gasItemIndex=7 in the detail URL below.
        bridge(tab(2, 1)).callHandler("enter", "7");
        settle();
        // Robolectric only records the intent and does not start the activity, so the test builds
        // the detail screen from that intent itself.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GasUnitDetailActivity.class.getName(), next.getComponent().getClassName());

        GasUnitDetailActivity detail = Robolectric.buildActivity(GasUnitDetailActivity.class, next).setup().get();
        WebView web = detail.findViewById(R.id.wvWebView);
        assertEquals(h5 + "/#/gasUnitDetail" + SESSION + "&distinguishId=2&gasItemIndex=7&gasTyps=2",
                shadowOf(web).getLastLoadedUrl());

        // a link on the page opens its own address
        String to = h5 + "/#/gasUnitHistory" + SESSION;
        // WebResourceRequest is an interface, so a proxy stands in for it. It answers getUrl and
        // returns null for every other method, and null from a method returning a primitive throws
        // NullPointerException.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> "getUrl".equals(m.getName()) ? Uri.parse(to) : null);
        // true means the client handled the link itself, and the next check shows it loaded the
        // link into the same view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(to, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void keyLoopDetailOpensTheLoopPageForTheRoom() {
        // The room id is passed as the string "-101" and must appear unchanged as roomId.
        bridge(tab(0, 1)).callHandler("keyLoopDetail", "-101");
        settle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebViewActivity loops = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView web = loops.findViewById(R.id.web_view);
        assertEquals(h5 + "/#/keyLoopDetail" + SESSION + "&roomId=-101", shadowOf(web).getLastLoadedUrl());
        assertEquals("重点回路", ((Toolbar) loops.findViewById(R.id.web_view_toolbar)).getTitle().toString());
    }

    @Test
    public void shareShowsTheShareDialogForTheShownPage() {
        // Only puts title 1, page 2 on screen; the web view is not needed.
        tab(1, 2);
        host.findViewById(R.id.ivShare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aLoadingDialogClosedByBackIsBuiltAnewForTheNextScreen() {
        LoadingManager loading = new LoadingManager();
        loading.show(host, "one");
        // Cancelling is what the back key does to a dialog.
        ShadowDialog.getLatestDialog().cancel();
        // Shown for a second activity: the latest dialog must now show "two", so a new dialog was
        // built for it.
        loading.show(Robolectric.buildActivity(Host.class).setup().get(), "two");
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.torrelix.common.R.id.tv_loading_msg);
        assertEquals("two", message.getText().toString());
    }

    @Test
    public void pastDueClearsTheSessionAndOpensLogin() {
        // Called straight on the bridge rather than through callHandler.
        bridge(tab(0, 0)).pastDue(1, "");
        assertEquals("", SpUtils.getString("token"));
        assertEquals("", SpUtils.getString("cusid"));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void newTitlesPutTheArrowUnderTheNewSelection() {
        BigChangeTitleFix titles = host.findViewById(R.id.title);
        // The very long first title makes child 0 wide, so the arrow's place under child 1 depends
        // on the real child widths.
        titles.setTitles(Arrays.asList("电力电力电力电力电力电力", "蒸汽"), 1);
        settle();
        View selected = titles.getChildAt(1);
        // The arrow is the last child of the title view.
        View arrow = titles.getChildAt(titles.getChildCount() - 1);
        // The arrow is centred under the selection. With x 300, width 120 and arrow width 20 it
        // must sit at 350, within 0.5 pixels.
        assertEquals(selected.getX() + (selected.getWidth() - arrow.getWidth()) / 2, arrow.getX(), 0.5f);
    }

    @Test
    public void theLandscapePageShowsOneWebPageAfterRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLandSpaceActivity.class)
                .putExtra("url", h5 + "/#/electricDetails" + SESSION);
        ActivityController<WebViewLandSpaceActivity> c = Robolectric.buildActivity(WebViewLandSpaceActivity.class, intent).setup();
        // Destroys and rebuilds the activity. Its saved fragment comes back, and the activity must
        // not add a second one beside it.
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }
}
