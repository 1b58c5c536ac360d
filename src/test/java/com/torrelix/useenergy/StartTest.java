/*
 * Robolectric tests of the start screens, each beginning with Isolation.reset(). splashTarget
 * opens SplashActivity, runs half a second of main-looper time and returns the class of the
 * activity it started. The routing test makes three calls that share one store, adding a value
 * before each. The guide test pages through four images by tapping, and the login test checks the
 * form's enabling, clearing and password-visibility controls without a server.
 */
package com.torrelix.useenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.guide.GuideActivity;
import com.torrelix.useenergy.login.ui.LoginActivity;
import com.torrelix.useenergy.useenergy.HomeActivity;
import com.torrelix.useenergy.useenergy.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.torrelix.useenergy.testing.Isolation;

/** The start: splash routing, the guide and the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void isolate() {
        Isolation.reset();
    }

    private static Class<?> splashTarget() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must route and finish within 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Returns null when nothing was started or the intent names no component.
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Resolves the started class by name; an unknown name fails the test as an
            // AssertionError.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashRoutesByStoredState() {
        assertEquals("fresh install", GuideActivity.class, splashTarget());
        // is_first_open true sends the splash to login; adding go_type 0 on top of it sends it
        // home.
        SpUtils.putTrue("is_first_open");
        assertEquals("guide seen, not logged in", LoginActivity.class, splashTarget());
        SpUtils.put("go_type", 0);
        assertEquals("logged in", HomeActivity.class, splashTarget());
    }

    @Test
    public void guidePagesAdvanceAndTheLastOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vpViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] images = {R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03, R.mipmap.guide_04};
        for (int page = 0; page < 3; page++) {
            // Tapping the shown image advances the pager by one.
            pageShowing(pager, images[page]).performClick();
            assertEquals(page + 1, pager.getCurrentItem());
            // Lets the pager settle before the next page is looked up.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The guide is recorded as seen only when the last page is tapped.
        assertFalse(SpUtils.getBoolean("is_first_open"));
        pageShowing(pager, images[3]).performClick();

        assertTrue(SpUtils.getBoolean("is_first_open"));
        assertEquals(LoginActivity.class, classOf(shadowOf(guide).getNextStartedActivity()));
        assertTrue(guide.isFinishing());
    }

    private static ImageView pageShowing(ViewPager pager, int image) {
        // The pager holds only the pages around the current one as children, so the page is found
        // by the resource its drawable came from, not by position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == image) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + image);
    }

    @Test
    public void loginFormEnablesLoginOnlyWithBothFieldsAndClearsAndShowsPassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.et_user_name_input);
        EditText password = login.findViewById(R.id.et_password_input);
        Button button = login.findViewById(R.id.btn_login);
        // The login button starts disabled because both fields are empty.
        assertFalse(button.isEnabled());

        user.setText("demo");
        assertFalse("password still empty", button.isEnabled());
        password.setText("demo123");
        assertTrue(button.isEnabled());

        // The delete icon empties the user name, which disables the button again.
        login.findViewById(R.id.iv_delete_input).performClick();
        assertEquals("", user.getText().toString());
        assertFalse("user name cleared", button.isEnabled());

        ImageView eye = login.findViewById(R.id.iv_show_pwd_eye);
        int hidden = password.getInputType();
        // The eye toggles the password field's input type, and a second tap restores the original
        // one.
        eye.performClick();
        assertTrue(password.getInputType() != hidden);
        eye.performClick();
        assertEquals(hidden, password.getInputType());
    }
}
