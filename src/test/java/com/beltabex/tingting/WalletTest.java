/*
 * Robolectric tests for the consumer account screens: the mine page, wallet balance and recharge,
 * trade details, and coupon balance and trades. Each test logs in, starts a screen and waits for
 * values loaded from the test server. Robolectric only records the activities a screen starts, so
 * the tests take that intent and start the target with it. They also pass results back with
 * receiveResult. Payment outcomes come from the stubbed SDKs: the Alipay stub always reports a
 * cancel, and WeChat answers are delivered by starting WXPayEntryActivity with an answer built in
 * PayTest.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.beltabex.tingting.activity.AboutActivity;
import com.beltabex.tingting.activity.CarPlateListActivity;
import com.beltabex.tingting.activity.MineActivity;
import com.beltabex.tingting.activity.coupon.CouponActivity;
import com.beltabex.tingting.activity.coupon.CouponTradeDetailActivity;
import com.beltabex.tingting.activity.order.OrderActivity;
import com.beltabex.tingting.activity.password.ChangePasswordActivity;
import com.beltabex.tingting.activity.pay.PaySuccessActivity;
import com.beltabex.tingting.activity.wallet.TradeDetailActivity;
import com.beltabex.tingting.activity.wallet.WalletActivity;
import com.beltabex.tingting.activity.wallet.WalletChargeActivity;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {

    @Test
    public void mineShowsNameAndBalanceAndOpensRows() {
        login();
        MineActivity mine = start(MineActivity.class);
        // The name row shows the login phone number; the balance comes from a later load, hence
        // waitFor.
        assertEquals(PHONE, text(mine, R.id.tv_act_user_name));
        waitFor(() -> "￥100.00".equals(text(mine, R.id.tv_account_balance)));
        // rows and screens are paired by index, so both arrays must keep the same order and
        // length; each click must start the matching activity.
        int[] rows = {R.id.rl_wallet, R.id.rl_order, R.id.rl_my_car_plate, R.id.rl_set_password, R.id.rl_my_coupon, R.id.rl_about};
        Class<?>[] screens = {WalletActivity.class, OrderActivity.class, CarPlateListActivity.class, ChangePasswordActivity.class,
                CouponActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(mine, rows[i]);
            nextStarted(mine, screens[i]);
        }
        // The service row starts a dial intent with a fixed number rather than a screen.
        click(mine, R.id.rl_my_service);
        Intent dial = nextStarted(mine);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void walletRechargeByAlipayFailsAndReturnRefreshesBalance() {
        login();
        WalletActivity wallet = start(WalletActivity.class);
        waitFor(() -> "100.00".equals(text(wallet, R.id.tv_money)));
        click(wallet, R.id.rl_balance_charge);
        Intent chargeIntent = nextStarted(wallet, WalletChargeActivity.class);
        // Starting the recorded intent creates the charge screen the way the wallet asked for it.
        WalletChargeActivity charge = start(WalletChargeActivity.class, chargeIntent);
        GridView grid = charge.findViewById(R.id.gv_charge);
        // Grid position 3 fills the amount with "100"; typing then replaces it with 25.5.
        grid.performItemClick(null, 3, 3);
        assertEquals("100", text(charge, R.id.et_input_money));
        type(charge, R.id.et_input_money, "25.5");
        // Alipay goes through the PayTask stub, which always answers 6001 (cancelled), so the
        // result screen reports "充值失败" (recharge failed) for ￥25.5.
        click(charge, R.id.rl_ali_pay);
        click(charge, R.id.btn_pay);
        Intent resultIntent = nextStarted(charge, PaySuccessActivity.class);
        PaySuccessActivity result = start(PaySuccessActivity.class, resultIntent);
        assertEquals("充值失败", text(result, R.id.tv_pay_success));
        assertEquals("￥25.5", text(result, R.id.tv_what_get_money));
        // Back finishes the result screen with RESULT_OK; handing that result to the charge screen
        // finishes it too.
        click(result, R.id.bt_back);
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        shadowOf(charge).receiveResult(resultIntent, Activity.RESULT_OK, null);
        assertTrue(charge.isFinishing());
        // The balance change comes from a card purchase made through PayTest; returning the charge
        // screen's result to the wallet then makes it show 75.00 instead of 100.00.
        PayTest.payByCard(PayTest.buy("cm01"));
        shadowOf(wallet).receiveResult(chargeIntent, shadowOf(charge).getResultCode(), null);
        waitFor(() -> "75.00".equals(text(wallet, R.id.tv_money)));
    }

    @Test
    public void rechargeWeChatAnswerAndChecks() {
        login();
        WalletChargeActivity charge = start(WalletChargeActivity.class);
        // Checks run in order: an empty amount is rejected first, then a missing payment method.
        click(charge, R.id.btn_pay);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(charge, R.id.et_input_money, "30");
        click(charge, R.id.btn_pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(charge, R.id.rl_wx_pay);
        click(charge, R.id.btn_pay);
        // The WeChat request must be sent before an answer arrives; code 0 gives success and -2
        // (user cancel in the WeChat SDK) gives failure, and each answer makes the charge screen
        // start its own PaySuccessActivity.
        PayTest.waitForWeChatRequest();
        start(WXPayEntryActivity.class, PayTest.wxAnswer(0));
        assertEquals("充值成功", text(start(PaySuccessActivity.class, nextStarted(charge, PaySuccessActivity.class)), R.id.tv_pay_success));
        start(WXPayEntryActivity.class, PayTest.wxAnswer(-2));
        assertEquals("充值失败", text(start(PaySuccessActivity.class, nextStarted(charge, PaySuccessActivity.class)), R.id.tv_pay_success));
    }

    @Test
    public void tradeDetailsPaged() {
        login();
        WalletActivity wallet = start(WalletActivity.class);
        TradeDetailActivity trades = open(wallet, R.id.rl_trade_detail, TradeDetailActivity.class);
        ListView list = trades.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 20);
        // Rows show the pay time as yyyyMMddHHmmss digits and the amount with 元.
        assertEquals("20261112131800", rowText(list, 0, R.id.tv_pay_time));
        assertEquals("100.00元", rowText(list, 0, R.id.tv_total_amount));
        // Loading more appends 5 rows (20 to 25); the last one has the earliest time,
        // 20260901093000.
        pull(trades, -300);
        assertEquals(25, list.getCount());
        assertEquals("20260901093000", rowText(list, 24, R.id.tv_pay_time));
        // After scrolling to the last row, another upward drag must neither show "正在加载..."
        // (loading) nor add rows.
        list.setSelection(24);
        shadowOf(Looper.getMainLooper()).idle();
        drag(trades.findViewById(R.id.refresh), -300);
        assertFalse(shows(trades, "正在加载..."));
        assertEquals(25, list.getCount());
    }

    @Test
    public void couponBalanceAndTrades() {
        login();
        CouponActivity coupon = start(CouponActivity.class);
        // The coupon balance has one decimal, 20.0, unlike the wallet's 100.00.
        waitFor(() -> "20.0".equals(text(coupon, R.id.tv_money)));
        CouponTradeDetailActivity trades = open(coupon, R.id.rl_trade_detail, CouponTradeDetailActivity.class);
        ListView list = trades.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 4);
        assertEquals("洗车券过期", rowText(list, 0, R.id.tv_description));
    }

    @Test
    public void couponTradesLoadMoreRetriesAFailedPage() throws Exception {
        // Adds 20 copies of the first consumer's first coupon trade in the server store, so the 4
        // trades become 24 and need a second page after the first 20.
        JsonArray trades = ((JsonArray) field(field(server, "store"), "consumers")).get(0).getAsJsonObject().getAsJsonArray("couponTrades");
        for (int i = 0; i < 20; i++) {
            trades.add(trades.get(0).deepCopy());
        }
        login();
        CouponTradeDetailActivity a = start(CouponTradeDetailActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 20);
        String token = AppConfig.Token;
        // A load more with the bad token fails and leaves 20 rows; after the token is restored,
        // the next load more asks for that page again and shows all 24.
        AppConfig.Token = "bad";
        pull(a, -300);
        assertEquals(20, list.getCount());
        AppConfig.Token = token;
        pull(a, -300);
        assertEquals(24, list.getCount());
    }
}
