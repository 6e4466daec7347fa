/*
 * Robolectric tests for the vendor screens: the settlement income list with select-all, date
 * filter and Excel export, the collection record list and the goods list. Each test logs in
 * through AppTest, starts a screen, waits for rows from the test server, then pulls the list to
 * page it. Pulling with a positive distance reloads the first page, and a negative distance
 * appends the next page. Some tests set AppConfig.Token to "bad" so requests fail and
 * LoginActivity is started, and some put the saved token back before later loads.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltabex.tingting.activity.GetMoneyRecordActivity;
import com.beltabex.tingting.activity.MoneyDetailActivity;
import com.beltabex.tingting.activity.MyGoodsActivity;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;

public class VendorTest extends AppTest {

    /**
     * Each getDrawable call builds a new Drawable, so the icon is matched by the ConstantState it
     * shares with R.mipmap.ic_check rather than by identity; an ImageView with no drawable throws
     * a NullPointerException here.
     */
    private static boolean checked(Activity a, View image) {
        return ((ImageView) image).getDrawable().getConstantState() == a.getDrawable(R.mipmap.ic_check).getConstantState();
    }

    /**
     * Opens the date dialog by clicking the field, sets the date and confirms; the month is
     * zero-based as in DatePicker, so (2026, 10, 11) shows as 2026-11-11.
     */
    private static void pick(Activity a, int id, int year, int month, int day) {
        click(a, id);
        // Finds the picker views in the most recently shown dialog by the tags "date_picker" and
        // "confirm", which the TimePickerView stub sets.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) picker.findViewWithTag("date_picker")).updateDate(year, month, day);
        picker.findViewWithTag("confirm").performClick();
        // Idles the main looper so work queued by the confirm click has run before the caller
        // reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settlementRowsSelectAllAndExport() throws Exception {
        login();
        MoneyDetailActivity a = start(MoneyDetailActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 20);
        assertEquals("已结算收入：2347.00元", text(a, R.id.money_all));
        // With nothing selected, download only shows the toast asking the user to choose content.
        click(a, R.id.download);
        assertEquals("请选择下载内容", ShadowToast.getTextOfLatestToast());
        // The select-all bar checks its own box and every one of the 20 loaded rows.
        click(a, R.id.ll_ck);
        assertTrue(checked(a, a.findViewById(R.id.iv_cb)));
        for (int i = 0; i < 20; i++) {
            assertTrue(checked(a, row(list, i).findViewById(R.id.iv_check)));
        }
        // Tapping a row after select-all unchecks that row alone; other rows stay selected, so the
        // next download goes ahead instead of showing the toast.
        row(list, 0).performClick();
        assertFalse(checked(a, row(list, 0).findViewById(R.id.iv_check)));

        click(a, R.id.download);
        // The result dialog appears asynchronously, so the test waits for its title view before
        // reading "下载成功" (download succeeded).
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_titel) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("下载成功", ((TextView) done.findViewById(R.id.tv_titel)).getText().toString());
        // Exactly one non-empty ShopDetail*.xlsx must be in the Beltabex folder of external
        // storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Beltabex").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("ShopDetail.*\\.xlsx") && saved[0].length() > 0);
        // Reads the test server's store by reflection; its files directory must end up with no
        // entries once the export is downloaded.
        Path serverDir = (Path) field(field(server, "store"), "files");
        waitFor(() -> serverDir.toFile().list().length == 0);

        // Confirming opens the saved file through the app's FileProvider, whose URI path
        // /download/Beltabex/<name> maps to that folder.
        done.findViewById(R.id.tv_ok).performClick();
        Intent open = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-excel", open.getType());
        assertEquals("com.beltabex.tingting.fileprovider", open.getData().getAuthority());
        assertEquals("/download/Beltabex/" + saved[0].getName(), open.getData().getPath());
    }

    @Test
    public void settlementSelectAllAndExportAfterFailedLoads() {
        login();
        // Kept so the valid token can be restored after the forced failures.
        String token = AppConfig.Token;
        AppConfig.Token = "bad";
        MoneyDetailActivity a = start(MoneyDetailActivity.class);
        nextStarted(a, LoginActivity.class);
        // The first load failed, so select-all on the empty list still leaves nothing to download,
        // hence the same toast.
        click(a, R.id.ll_ck);
        click(a, R.id.download);
        assertEquals("请选择下载内容", ShadowToast.getTextOfLatestToast());
        AppConfig.Token = token;
        ListView list = a.findViewById(R.id.list);
        // With the token back, a refresh loads the first 20 rows.
        pull(a, 200);
        assertEquals(20, list.getCount());
        AppConfig.Token = "bad";
        // A refresh that fails with the bad token keeps the 20 rows already shown, so select-all
        // still checks row 0.
        pull(a, 200);
        nextStarted(a, LoginActivity.class);
        click(a, R.id.ll_ck);
        assertTrue(checked(a, row(list, 0).findViewById(R.id.iv_check)));
    }

    @Test
    public void settlementDateRangeChecks() {
        login();
        // A fresh screen with only an end date must ask for the start date.
        MoneyDetailActivity endOnly = start(MoneyDetailActivity.class);
        pick(endOnly, R.id.time_end, 2026, 10, 10);
        click(endOnly, R.id.query);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        MoneyDetailActivity a = start(MoneyDetailActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 20);
        pick(a, R.id.time_start, 2026, 10, 11);
        assertEquals("2026-11-11", text(a, R.id.time_start));
        click(a, R.id.query);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // An end of 2026-11-10 before the start of 2026-11-11 must be rejected on query.
        pick(a, R.id.time_end, 2026, 10, 10);
        assertEquals("2026-11-10", text(a, R.id.time_end));
        click(a, R.id.query);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        // Moving the start to 2026-11-01 makes the range valid; the query replaces the list with
        // the 6 rows in range, totalling 846.00.
        pick(a, R.id.time_start, 2026, 10, 1);
        click(a, R.id.query);
        waitFor(() -> list.getCount() == 6);
        assertEquals("已结算收入：846.00元", text(a, R.id.money_all));
    }

    @Test
    public void settlementRefreshAndLoadMore() {
        login();
        MoneyDetailActivity a = start(MoneyDetailActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 20);
        // Loading more appends a page of 5 (20 to 25); a refresh drops back to the first 20.
        pull(a, -200);
        assertEquals(25, list.getCount());
        pull(a, 200);
        assertEquals(20, list.getCount());
    }

    @Test
    public void collectionRecordsNewestFirstWithRefreshAndLoadMore() {
        login();
        GetMoneyRecordActivity a = start(GetMoneyRecordActivity.class);
        ListView list = a.findViewById(R.id.lv_get_money_record);
        waitFor(() -> list.getCount() == 5);
        assertEquals("205.00元", rowText(list, 0, R.id.tv_pay_money));
        // A refresh keeps the 5 records; loading more adds 3, giving 8.
        pull(a, 200);
        assertEquals(5, list.getCount());
        pull(a, -200);
        assertEquals(8, list.getCount());
    }

    @Test
    public void myGoodsLoadOnOpenRefreshAndLoadMore() {
        login();
        MyGoodsActivity a = start(MyGoodsActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 3);
        // Three goods in all: neither refresh nor load more changes the count.
        pull(a, 200);
        assertEquals(3, list.getCount());
        assertEquals("冬季底盘防锈", rowText(list, 0, R.id.goods_name));
        pull(a, -200);
        assertEquals(3, list.getCount());
    }

    @Test
    public void myGoodsReloginOpensLogin() {
        login();
        MyGoodsActivity a = start(MyGoodsActivity.class);
        // Breaking the token after the screen opened makes the refresh, started by dragging the
        // refresh view, land on LoginActivity.
        AppConfig.Token = "bad";
        drag(a.findViewById(R.id.refresh), 200);
        nextStarted(a, LoginActivity.class);
    }
}
