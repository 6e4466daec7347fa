/*
 * Robolectric tests of the main tabs, the home store list and the parking QR screen, run against
 * the test server. They check tab colours, icons and the two-press exit, and pull the list to
 * refresh and to load more. They follow rows, grid cells and the QR button to the screens they
 * open, and decode the QR image. In the QR test, aMinutePasses interrupts the screen's refresh
 * thread instead of waiting a real minute, and serve calls the server directly to turn auto pay on
 * between steps.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltabex.tingting.activity.CarPlateListActivity;
import com.beltabex.tingting.activity.HomeActivity;
import com.beltabex.tingting.activity.MainActivity;
import com.beltabex.tingting.activity.map.MapActivity;
import com.beltabex.tingting.activity.merchant.MerchantDetailActivity;
import com.beltabex.tingting.activity.merchant.NearMerchantActivity;
import com.beltabex.tingting.activity.merchant.ShowParkingQRCodeActivity;
import com.beltabex.tingting.activity.wallet.WalletChargeActivity;
import com.beltabex.tingting.adapter.WashCarAdapter;
import com.beltabex.tingting.bean.NearStoreBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HomeTest extends AppTest {

    @Test
    public void tabsSwitchAndColourTheChosenOneAndBackTwiceLeaves() {
        MainActivity main = start(MainActivity.class);
        int[] tabs = {R.id.tab_icon_wash_car, R.id.tab_icon_stop_car, R.id.tab_icon_mine};
        // Pressed icons in tab order, compared with the resource each tab's top drawable was
        // created from.
        int[] press = {R.mipmap.scan_icon_press, R.mipmap.order_press, R.mipmap.mine_press};
        // Visiting tabs 1, 2, then 0 makes each tab the chosen one once, and starting away from
        // tab 0 proves that a switch really happens.
        for (int i : new int[] {1, 2, 0}) {
            click(main, tabs[i]);
            assertEquals(i, main.getTabHost().getCurrentTab());
            for (int j = 0; j < 3; j++) {
                RadioButton tab = main.findViewById(tabs[j]);
                assertEquals(main.getColor(i == j ? R.color.orange_ff : R.color.black_44), tab.getCurrentTextColor());
                // Index 1 of getCompoundDrawables is the top drawable. Only the chosen tab shows
                // its pressed icon.
                assertEquals(i == j, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId() == press[j]);
            }
        }
        main.onPageSelected(1); // as a pager with this screen as its listener calls it
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the toast and keeps the screen open; a second press straight
        // after finishes it.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeListsNearestStoresFirstAndRefreshesAndLoadsMore() throws Exception {
        login();
        HomeActivity home = start(HomeActivity.class);
        ListView list = home.findViewById(R.id.list);
        // The list is filled from the server's answer on the main looper, so the test waits before
        // reading any rows.
        waitFor(() -> list.getCount() == 5);
        assertEquals("停停洗车(中央大街店)", rowText(list, 1, R.id.shop_name));
        assertEquals("停停洗车(松北店)", rowText(list, 3, R.id.shop_name)); // nearer than st03, listed before it
        pull(home, 300);
        pull(home, -300);
        // After loading more, the page size field reads 10 and the count stays at 5, so no rows
        // were added.
        assertEquals(10, field(home, "limit"));
        assertEquals(5, list.getCount());
        assertEquals("停停洗车(中央大街店)", rowText(list, 1, R.id.shop_name));

        HttpUrlConfig.URL = url() + "/cwm/user_rule.html?"; // every request now gets a web page, not JSON
        pull(home, 300);
        // A refresh whose answer is not JSON shows the connection-failure toast with a code
        // appended.
        waitForToast("服务器链接失败，请重试e10100");

        WashCarAdapter stores = (WashCarAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        stores.data.add(new NearStoreBean.DataBean()); // a store with no name, time, address or logo
        // Passing an existing row as convertView exercises reuse: the old row's texts and logo
        // must be overwritten even though every field of the new item is null.
        View recycled = stores.getView(stores.data.size() - 1, row(list, 1), list);
        for (int id : new int[] {R.id.shop_name, R.id.shop_open_time, R.id.shop_address}) {
            assertEquals("", ((TextView) recycled.findViewById(id)).getText().toString());
        }
        ImageView logo = recycled.findViewById(R.id.iv_merchant_logo);
        // A missing logo falls back to the small empty placeholder image.
        assertEquals(R.mipmap.iv_empty_small, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeRowGridCellsAndQrButtonOpenTheirScreens() {
        login();
        HomeActivity home = start(HomeActivity.class);
        ListView list = home.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 5);
        // The detail screen receives the clicked row's store as a serializable extra, and its name
        // must match the row's.
        list.performItemClick(null, 2, 2);
        Intent detail = nextStarted(home, MerchantDetailActivity.class);
        assertEquals(rowText(list, 2, R.id.shop_name), ((NearStoreBean.DataBean) detail.getSerializableExtra("DataBean")).name);
        GridView grid = home.findViewById(R.id.gv_service_card);
        // One entry per grid cell, in order; null marks a cell that only shows a toast and opens
        // nothing.
        Class<?>[] opens = {MapActivity.class, null, NearMerchantActivity.class, WalletChargeActivity.class, CarPlateListActivity.class, null};
        for (int i = 0; i < 6; i++) {
            // Resetting the toast record stops a null cell from passing on an earlier cell's
            // toast.
            ShadowToast.reset();
            grid.performItemClick(null, i, i);
            if (opens[i] == null) {
                assertEquals("即将推出该功能，敬请期待", ShadowToast.getTextOfLatestToast());
                assertEquals(null, shadowOf(home).getNextStartedActivity());
            } else {
                nextStarted(home, opens[i]);
            }
        }
        click(home, R.id.ll_pay_er_wei_ma);
        nextStarted(home, ShowParkingQRCodeActivity.class);
    }

    @Test
    public void parkingQrShowsTheServersCodeAndTellsWhetherAutoPayIsOn() throws Exception {
        login();
        // The controller is kept so the test can pause, stop, restart and destroy this same
        // screen.
        ActivityController<ShowParkingQRCodeActivity> c = Robolectric.buildActivity(ShowParkingQRCodeActivity.class).setup();
        ShowParkingQRCodeActivity qr = c.get();
        ImageView image = qr.findViewById(R.id.iv_show_parking_qrcode);
        // Wait until the QR bitmap is set and the go-start link shows; both are filled in after
        // the server answers.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && qr.findViewById(R.id.tv_go_start).isShown());
        assertTrue(decode(((BitmapDrawable) image.getDrawable()).getBitmap()).startsWith("TT|u0001|"));
        assertTrue(text(qr, R.id.tv_show_tip).startsWith("您尚未开启"));
        click(qr, R.id.tv_go_start);
        nextStarted(qr, CarPlateListActivity.class);
        // These three calls bypass the app. They send a code, bind a plate with that code and turn
        // plate pay on, so the server reports auto pay as on when the screen next asks.
        serve("/modules/carWash/consumer/SendMessageCode?phoneNumber=" + PHONE);
        serve("/modules/carWash/plate/BindConsumerPlate?token=" + AppConfig.Token + "&plate=黑A12345&colour=blue&code=" + server.lastCode(PHONE));
        serve("/modules/carWash/plate/UpdatePlatePay?token=" + AppConfig.Token + "&platePay=1");
        c.pause().stop();
        // Stopping the screen must leave its refresh thread running.
        assertTrue(aMinutePasses().isAlive());
        c.restart().start().resume();
        // Restarting fetches the state again, so the tip now reports auto pay as on and the
        // go-start link is hidden.
        waitFor(() -> text(qr, R.id.tv_show_tip).startsWith("您已开启"));
        assertEquals(View.GONE, qr.findViewById(R.id.tv_go_start).getVisibility());
        Drawable shown = image.getDrawable();
        aMinutePasses();
        // Waking the thread again must load a new code, which replaces the drawable.
        waitFor(() -> image.getDrawable() != shown);
        c.pause().stop().destroy();
        assertFalse(aMinutePasses().isAlive());
    }

    /** Wakes the QR screen's one-minute refresh thread as if the minute were up, and gives it a second to act. */
    private static Thread aMinutePasses() throws InterruptedException {
        // The refresher is the live thread whose class is nested in ShowParkingQRCodeActivity; get
        // throws if no such thread exists.
        Thread refresher = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getEnclosingClass() == ShowParkingQRCodeActivity.class).findFirst().get();
        // The interrupt cuts the wait short, and join then allows up to 1000 ms for the thread to
        // refresh or exit before the caller checks it.
        refresher.interrupt();
        refresher.join(1000);
        return refresher;
    }

    private void serve(String pathAndQuery) throws Exception {
        // Runs the request synchronously and closes the response unread, because only the server's
        // side effect matters.
        new OkHttpClient().newCall(new Request.Builder().url(url() + pathAndQuery).build()).execute().close();
    }

    private static String decode(Bitmap b) throws Exception {
        // getPixels fills px row by row, width ints per row, which is the layout
        // RGBLuminanceSource takes. HybridBinarizer thresholds that data for the reader, and
        // decode throws if no code is found.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
