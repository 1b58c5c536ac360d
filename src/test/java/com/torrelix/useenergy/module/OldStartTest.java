/*
 * Covers the old start flow. SplashActivity requests three runtime permissions, reports a refusal,
 * and after a delay routes to LoginActivity or HomeActivity depending on whether go_type is
 * stored. LoginActivity sends credentials to the StubServer and stores the returned session. Each
 * test resets state with Isolation and starts a fresh server. The SDK 23 test overwrites
 * Build.VERSION.SDK_INT by reflection and restores it in finally, so later tests see the real
 * value.
 */
package com.torrelix.useenergy.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import com.torrelix.common.net.UserManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.module.loginmodule.view.activity.LoginActivity;
import com.torrelix.useenergy.module.rootview.HomeActivity;
import com.torrelix.useenergy.module.rootview.SplashActivity;
import com.torrelix.useenergy.testing.Isolation;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The old version's start: its splash (permissions, then routing by go_type) and its login. */
@RunWith(RobolectricTestRunner.class)
public class OldStartTest {
    /**
     * The permissions the splash should request; only their count is compared with what it asked
     * for.
     */
    private static final String[] SPLASH_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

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

    /**
     * Advances the main looper clock by 500 ms so the splash's delayed routing runs. It then
     * requires the splash to be finishing and returns the class name it started.
     */
    private static String nextScreen(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashAsksForItsPermissionsThenRoutesByGoType() {
        // not granted: asked through Android's permission API; a refusal is told and the splash goes on
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the request instead of showing a dialog, so the test answers it
        // itself.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(SPLASH_PERMISSIONS.length, request.requestedPermissions.length);
        // Every permission is answered as denied, using the request's own code and permission
        // list.
        int[] denied = new int[SPLASH_PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("您已拒绝开启这些权限，这会影响你的后续使用！", ShadowToast.getTextOfLatestToast());
        assertEquals("no go_type stored", LoginActivity.class.getName(), nextScreen(splash));

        // After granting, a second splash asks for nothing, and with go_type 0 stored it routes to
        // the root.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        SpUtils.put("go_type", 0);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull("granted: nothing to ask", shadowOf(splash).getLastRequestedPermission());
        assertEquals("go_type stored", HomeActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void splashAsksForItsPermissionsOnAndroid6Too() {
        // The real value is saved first so finally can put it back even when the assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(SPLASH_PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Types the user first and checks that the login button stays disabled while the password is
     * empty. It then types the password and clicks.
     */
    private LoginActivity submit(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_forget_phone_input).setText(user);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        login.<EditText>findViewById(R.id.et_password_input).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTheServersSessionAndOpensTheOldRoot() throws Exception {
        LoginActivity login = submit("demo", "demo123");
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // that follows.
        OldMeTest.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        String token = SpUtils.getString("token");
        // The stored token must be a session the server knows, and that session must belong to
        // demo.
        assertEquals("demo", server.session(token).username);
        assertEquals("the requests carry it", token, UserManager.getInstance().getToken());
        assertEquals("C1001", SpUtils.getString("cusid"));
        // The name and contact are compared with the server's data rather than literals.
        assertEquals(server.data().customer("C1001").cusName, SpUtils.getString("cusName"));
        assertEquals(server.session(token).contact, SpUtils.getString("contract"));
        assertEquals(0, SpUtils.getInt("go_type"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        LoginActivity login = submit("demo", "wrong");
        // Waits until any toast appears; its text is then checked exactly.
        OldMeTest.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login stores nothing: the token reads back as empty, go_type as -1, and no
        // screen is started.
        assertEquals("", SpUtils.getString("token"));
        assertEquals(-1, SpUtils.getInt("go_type"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
