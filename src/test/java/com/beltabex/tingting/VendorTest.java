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
import android.view.ViewGroup;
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
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;

public class VendorTest extends AppTest {

    private static int rows(Activity a, int id) {
        ListView l = a.findViewById(id);
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    private static View row(Activity a, int id, int i) {
        ListView l = a.findViewById(id);
        return l.getAdapter().getView(i, null, l);
    }

    private static boolean checked(Activity a, View image) {
        return ((ImageView) image).getDrawable().getConstantState() == a.getDrawable(R.mipmap.ic_check).getConstantState();
    }

    /** True while the refresh layout shows the indicator with this text. */
    private static boolean busy(Activity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        a.findViewById(R.id.refresh).findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    /** A click on a ButterKnife view, then idle: its debounce re-enables clicks through the looper. */
    private static void tap(Activity a, int id) {
        click(a, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its top or end, drags it and checks the indicator shows, then ends. */
    private static void pull(Activity a, float dy) {
        String text = dy > 0 ? "正在刷新..." : "正在加载...";
        ListView l = (ListView) ((ViewGroup) a.findViewById(R.id.refresh)).getChildAt(0);
        l.setSelection(dy > 0 ? 0 : l.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(a.findViewById(R.id.refresh), dy);
        assertTrue(busy(a, text));
        waitFor(() -> !busy(a, text));
    }

    private static void pick(Activity a, int id, int year, int month, int day) {
        tap(a, id);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) picker.findViewWithTag("date_picker")).updateDate(year, month, day);
        picker.findViewWithTag("confirm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void settlementRowsSelectAllAndExport() throws Exception {
        login();
        MoneyDetailActivity a = start(MoneyDetailActivity.class);
        waitFor(() -> rows(a, R.id.list) == 20);
        assertEquals("已结算收入：2347.00元", text(a, R.id.money_all));
        tap(a, R.id.download);
        assertEquals("请选择下载内容", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.ll_ck);
        assertTrue(checked(a, a.findViewById(R.id.iv_cb)));
        for (int i = 0; i < 20; i++) {
            assertTrue(checked(a, row(a, R.id.list, i).findViewById(R.id.iv_check)));
        }
        row(a, R.id.list, 0).performClick();
        assertFalse(checked(a, row(a, R.id.list, 0).findViewById(R.id.iv_check)));

        tap(a, R.id.download);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_titel) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("下载成功", ((TextView) done.findViewById(R.id.tv_titel)).getText().toString());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Beltabex").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("ShopDetail.*\\.xlsx") && saved[0].length() > 0);
        Path serverDir = (Path) field(field(server, "store"), "files");
        waitFor(() -> serverDir.toFile().list().length == 0);

        done.findViewById(R.id.tv_ok).performClick();
        Intent open = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-excel", open.getType());
        assertEquals(saved[0].getAbsolutePath(), open.getData().getPath());
    }

    @Test
    public void settlementDateRangeChecks() {
        login();
        MoneyDetailActivity endOnly = start(MoneyDetailActivity.class);
        pick(endOnly, R.id.time_end, 2026, 10, 10);
        tap(endOnly, R.id.query);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        MoneyDetailActivity a = start(MoneyDetailActivity.class);
        waitFor(() -> rows(a, R.id.list) == 20);
        pick(a, R.id.time_start, 2026, 10, 11);
        assertEquals("2026-11-11", text(a, R.id.time_start));
        tap(a, R.id.query);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.time_end, 2026, 10, 10);
        assertEquals("2026-11-10", text(a, R.id.time_end));
        tap(a, R.id.query);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.time_start, 2026, 10, 1);
        tap(a, R.id.query);
        waitFor(() -> rows(a, R.id.list) == 6);
        assertEquals("已结算收入：846.00元", text(a, R.id.money_all));
    }

    @Test
    public void settlementRefreshAndLoadMore() {
        login();
        MoneyDetailActivity a = start(MoneyDetailActivity.class);
        waitFor(() -> rows(a, R.id.list) == 20);
        pull(a, -200);
        assertEquals(25, rows(a, R.id.list));
        pull(a, 200);
        assertEquals(20, rows(a, R.id.list));
    }

    @Test
    public void collectionRecordsNewestFirstWithRefreshAndLoadMore() {
        login();
        GetMoneyRecordActivity a = start(GetMoneyRecordActivity.class);
        waitFor(() -> rows(a, R.id.lv_get_money_record) == 5);
        assertEquals("205.00元", ((TextView) row(a, R.id.lv_get_money_record, 0).findViewById(R.id.tv_pay_money)).getText().toString());
        pull(a, 200);
        assertEquals(5, rows(a, R.id.lv_get_money_record));
        pull(a, -200);
        assertEquals(8, rows(a, R.id.lv_get_money_record));
    }

    @Test
    public void myGoodsPullToLoadAndLoadMore() {
        login();
        MyGoodsActivity a = start(MyGoodsActivity.class);
        pull(a, 200);
        assertEquals(3, rows(a, R.id.list));
        assertEquals("冬季底盘防锈", ((TextView) row(a, R.id.list, 0).findViewById(R.id.goods_name)).getText().toString());
        pull(a, -200);
        assertEquals(3, rows(a, R.id.list));
    }

    @Test
    public void myGoodsReloginOpensLogin() {
        login();
        MyGoodsActivity a = start(MyGoodsActivity.class);
        AppConfig.Token = "bad";
        drag(a.findViewById(R.id.refresh), 200);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
