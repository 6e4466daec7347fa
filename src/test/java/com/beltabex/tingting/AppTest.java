package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beltabex.tingting.activity.MainActivity;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.application.MyApplication;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.PrefUtils;
import com.beltabex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server per test, points the app at it through the saved "url" pref and a restart. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        AppConfig.Token = null;
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "url", url());
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // the in-app broadcast manager lives as long as the process: drop the receivers of earlier tests' screens
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // FileProvider keeps its roots for the process, but each test has its own storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        HttpUrlConfig.URL = "https://server.example";
    }

    protected String url() {
        return "http://127.0.0.1:" + server.port();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive there), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the next screen that the activity starts and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next started intent and checks that it opens a screen of this type. */
    protected static Intent nextStarted(Activity activity, Class<?> type) {
        Intent next = nextStarted(activity);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view and starts the screen of this type that the click opens. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return start(type, nextStarted(from, type));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife re-enables clicks in a posted task, which a test must let run
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen with the seed account; returns the screen it leaves from. */
    protected LoginActivity login() {
        return login(PHONE, PASSWORD);
    }

    /** Logs in through the login screen with this account and checks that the main screen opens. */
    protected static LoginActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        nextStarted(login, MainActivity.class);
        return login;
    }

    /** A row of the list as the list's adapter draws it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of a view in a row of the list. */
    protected static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Reads a private field of the object. */
    protected static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** A finger dragged down (dy > 0) or up (dy < 0) across the view. */
    protected static void drag(View view, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = 10, y = dy > 0 ? 10 : 10 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Whether the screen's refresh layout shows this indicator ("正在刷新..." / "正在加载..."). */
    protected static boolean shows(Activity activity, String indicator) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.refresh).findViewsWithText(found, indicator, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Scrolls the list to its top (dy > 0) or end, drags, checks the indicator shows and waits for its end; returns ms shown. */
    protected static long pull(Activity activity, float dy) {
        String indicator = dy > 0 ? "正在刷新..." : "正在加载...";
        ViewGroup refresh = activity.findViewById(R.id.refresh);
        ListView list = (ListView) refresh.getChildAt(0);
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long start = System.currentTimeMillis();
        drag(refresh, dy);
        assertTrue(indicator, shows(activity, indicator));
        waitFor(() -> !shows(activity, indicator));
        return System.currentTimeMillis() - start;
    }
}
