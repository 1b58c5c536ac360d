/*
 * Robolectric tests that drive LoginActivity against a StubServer on port 18080, started before
 * and stopped after each test. submit builds the screen, fills both fields and taps login; await
 * then polls the main looper until the io-thread response has been handled. The tests check what a
 * good login stores and where it leads, the toast and empty store after a wrong password, and that
 * detaching LoginPresenter drops its view.
 */
package com.torrelix.useenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torrelix.common.utils.SpUtils;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.lib_commom.util.AnalyticsUtils;
import com.torrelix.useenergy.login.presenter.LoginPresenter;
import com.torrelix.useenergy.login.ui.LoginActivity;
import com.torrelix.useenergy.useenergy.HomeActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.torrelix.useenergy.testing.Isolation;

/** Login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void startServer() {
        Isolation.reset();
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (the request runs on Rx's io thread). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about thirty seconds; each round runs posted main-thread
        // work, then gives the io thread time.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the condition holds, so work queued behind it has run before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private LoginActivity submit(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.<android.widget.EditText>findViewById(R.id.et_user_name_input).setText(user);
        login.<android.widget.EditText>findViewById(R.id.et_password_input).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodLoginStoresTheServersSessionAndOpensHome() throws Exception {
        LoginActivity login = submit("demo", "demo123");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The stored token is the server's session key, so the session can be looked up to compare
        // what was stored.
        String token = SpUtils.getString("token");
        assertEquals("demo", server.session(token).username);
        assertEquals("C1001", SpUtils.getString("cusid"));
        assertEquals(server.data().customer("C1001").cusName, SpUtils.getString("cusname"));
        // The session's contact is stored under the key contract.
        assertEquals(server.session(token).contact, SpUtils.getString("contract"));
        assertEquals(0, SpUtils.getInt("go_type"));
        assertEquals(1, SpUtils.getInt("energyFlag"));
        assertEquals(1, SpUtils.getInt("supplyFlag"));
        assertFalse("the token is not sent to analytics",
                AnalyticsUtils.helper.getCommonParams().containsValue(token));
    }

    @Test
    public void aDetachedPresenterNoLongerHoldsItsScreen() {
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(Robolectric.buildActivity(LoginActivity.class).setup().get());
        presenter.detachView();
        assertNull(presenter.view);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        LoginActivity login = submit("demo", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getString("token"));
        // go_type reads -1 because the failed login stored no session values.
        assertEquals(-1, SpUtils.getInt("go_type"));
        // A failed login stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
