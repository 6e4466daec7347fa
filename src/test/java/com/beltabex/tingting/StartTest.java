/*
 * Splash screen tests: idling the main looper runs the countdown, which after one second shows 3s
 * on a disabled skip label, and after five more seconds starts LoginActivity and finishes the
 * splash; the start button opens login without waiting.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beltabex.tingting.activity.SplashActivity;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

    @Test
    public void splashCountsDownFiveSecondsThenOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        // Idling the main looper for a set time runs the countdown's delayed steps that fall
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("(3s) 跳过", text(splash, R.id.tv_main_skip));
        assertFalse(splash.findViewById(R.id.tv_main_skip).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startAppLeavesEarly() {
        SplashActivity splash = start(SplashActivity.class);
        // The start button opens login at once, with no countdown time idled.
        click(splash, R.id.tv_start_app);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
