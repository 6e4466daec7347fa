/*
 * Tests of the order list and order detail. Orders are made through PayTest.buy, which leaves a
 * pending order, next to the server's two older orders, one cancelled and one completed; the
 * counts assume them (one buy gives 3 rows). openDetail clicks a list row, launches the detail
 * screen it starts and waits until that screen has loaded. The list tests cover newest-first
 * order, paging, refresh and reload on return. The detail tests check which rows each order status
 * shows or hides, and the pay and cancel actions.
 */
package com.beltabex.tingting;

import static com.beltabex.tingting.PayTest.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.beltabex.tingting.activity.order.OrderActivity;
import com.beltabex.tingting.activity.order.OrderDetailActivity;
import com.beltabex.tingting.activity.pay.PayActivity;
import com.beltabex.tingting.utils.DateUtil;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OrderTest extends AppTest {

    /** Opens the detail of the order in the given row of the order list. */
    static OrderDetailActivity openDetail(OrderActivity orders, int position) {
        // The wait ends only once the status text is filled and the loading dialog is closed, so
        // callers can read every field at once.
        ListView list = orders.findViewById(R.id.list);
        list.performItemClick(null, position, position);
        OrderDetailActivity detail = start(OrderDetailActivity.class, nextStarted(orders));
        waitFor(() -> !text(detail, R.id.tv_order_status).isEmpty() && !detail.loadingDialog.isShowing());
        return detail;
    }

    static int shown(OrderDetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility();
    }

    @Test
    public void listNewestFirstWithRefreshLoadMoreAndReloadOnReturn() {
        login();
        // Nine buys plus the two older orders make 11 orders, one more than the first page of 10,
        // so load-more has one row to add.
        for (int i = 0; i < 8; i++) {
            buy("cm01");
        }
        buy("cm05");
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = controller.get();
        ListView list = orders.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 10);
        // Newest first: the last order bought (cm05, 128.0) is on top and still unpaid.
        assertEquals("打蜡护理", rowText(list, 0, R.id.goods_name));
        assertEquals("待支付", rowText(list, 0, R.id.tv_order_state));
        assertEquals("￥128.0", rowText(list, 0, R.id.goods_money));
        pull(orders, -300);
        assertEquals(11, list.getCount());
        // The last two rows are the older cancelled and completed orders.
        assertEquals("已取消", rowText(list, 9, R.id.tv_order_state));
        assertEquals("已完成", rowText(list, 10, R.id.tv_order_state));
        // A refresh keeps all 11 rows instead of falling back to the first page.
        pull(orders, 300);
        assertEquals(11, list.getCount());
        buy("cm04");
        // Pausing and resuming the list makes it reload, which brings in the order bought while it
        // was hidden (12 rows, newest on top).
        controller.pause().resume();
        waitFor(() -> list.getCount() == 12);
        assertEquals("普通洗车", rowText(list, 0, R.id.goods_name));
    }

    @Test
    public void detailToPayPaysOrCancels() {
        login();
        buy("cm01");
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = controller.get();
        ListView list = orders.findViewById(R.id.list);
        // One new order plus the two older ones.
        waitFor(() -> list.getCount() == 3);
        OrderDetailActivity toPay = openDetail(orders, 0);
        assertEquals("待支付", text(toPay, R.id.tv_order_status));
        assertEquals(View.VISIBLE, shown(toPay, R.id.ll_go_pay_layout));
        assertEquals(View.VISIBLE, shown(toPay, R.id.ll_cancel_order_layout));
        click(toPay, R.id.btn_go_pay);
        Intent pay = nextStarted(toPay, PayActivity.class);
        // The pay screen receives the order number shown on the detail screen as its _id.
        assertEquals(text(toPay, R.id.tv_order_num), pay.getStringExtra("_id"));
        assertEquals("25.0", pay.getStringExtra("orderMoney"));
        assertTrue(toPay.isFinishing());
        OrderDetailActivity cancel = openDetail(orders, 0);
        click(cancel, R.id.btn_cancel_order);
        // Cancelling finishes the detail screen, and the list shows the new state only after a
        // pause and resume reload it.
        waitFor(cancel::isFinishing);
        controller.pause().resume();
        waitFor(() -> "已取消".equals(rowText(list, 0, R.id.tv_order_state)));
        OrderDetailActivity cancelled = openDetail(orders, 0);
        assertEquals("已取消", text(cancelled, R.id.tv_order_status));
        // A cancelled order hides the pay, cancel, pay-type, write-off-time and write-off-code
        // rows.
        for (int id : new int[]{R.id.ll_go_pay_layout, R.id.ll_cancel_order_layout, R.id.ll_pay_type_layout, R.id.ll_hexiao_time_layout, R.id.ll_hexiaoma_layout}) {
            assertEquals(View.GONE, shown(cancelled, id));
        }
    }

    @Test
    public void detailWithoutAStatusShowsTheRest() throws Exception {
        JsonArray orders = (JsonArray) field(field(server, "store"), "orders");
        // The first stored order loses its status field, and it is then opened by the id od0001
        // without logging in; the status text must stay empty while the other fields still load.
        orders.get(0).getAsJsonObject().remove("status");
        OrderDetailActivity detail = start(OrderDetailActivity.class, OrderDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "od0001"));
        waitFor(() -> "od0001".equals(text(detail, R.id.tv_order_num)));
        assertEquals("", text(detail, R.id.tv_order_status));
    }

    @Test
    public void detailToServeShowsCodeAndDoneShowsWriteOffTime() {
        login();
        // Paying by card turns the new order into one waiting for service.
        PayTest.payByCard(buy("cm01"));
        OrderActivity orders = start(OrderActivity.class);
        waitFor(() -> ((ListView) orders.findViewById(R.id.list)).getCount() == 3);
        OrderDetailActivity toServe = openDetail(orders, 0);
        assertEquals("待服务", text(toServe, R.id.tv_order_status));
        // The write-off code is drawn as a bitmap.
        assertTrue(((ImageView) toServe.findViewById(R.id.iv_hexiaoma)).getDrawable() instanceof BitmapDrawable);
        assertEquals("停车卡支付", text(toServe, R.id.tv_pay_type));
        assertEquals(View.VISIBLE, shown(toServe, R.id.ll_cancel_order_layout));
        assertEquals(View.GONE, shown(toServe, R.id.ll_go_pay_layout));
        // Row 2 is the oldest order, the completed one.
        OrderDetailActivity done = openDetail(orders, 2);
        assertEquals("已完成", text(done, R.id.tv_order_status));
        assertEquals(View.VISIBLE, shown(done, R.id.ll_hexiao_time_layout));
        // The expected finish time is formatted with the same DateUtil call from the stored
        // milliseconds, so the check does not depend on the test machine's time zone.
        assertEquals(DateUtil.msec2Date("1796090700000"), text(done, R.id.tv_finish_order_time));
        assertEquals("停车卡支付", text(done, R.id.tv_pay_type));
        assertEquals(View.GONE, shown(done, R.id.ll_cancel_order_layout));
        assertEquals(View.GONE, shown(done, R.id.ll_go_pay_layout));
    }
}
