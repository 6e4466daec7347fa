/*
 * Tests of PayActivity, plus helpers that OrderTest also uses: buy produces a pending order and
 * returns the pay intent the app starts, and payByCard completes that order by parking card.
 * wxAnswer builds the intent WeChat would send back to WXPayEntryActivity, and
 * waitForWeChatRequest watches the WeChat SDK log for the refused request. The tests cover card
 * success, a missing method, too small a balance, Alipay and WeChat leaving the order unpaid, the
 * WeChat answer path, and PayResult parsing.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.beltabex.tingting.activity.merchant.GoodsDetailActivity;
import com.beltabex.tingting.activity.order.OrderDetailActivity;
import com.beltabex.tingting.activity.pay.PayActivity;
import com.beltabex.tingting.utils.Constant;
import com.beltabex.tingting.utils.PayResult;
import com.beltabex.tingting.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTest {

    /** Buys the goods on its detail screen; returns the PayActivity intent that the app starts. */
    static Intent buy(String goodsId) {
        GoodsDetailActivity goods = start(GoodsDetailActivity.class, GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), goodsId));
        // The sold-count text is filled only after the goods has loaded; buying earlier gets the
        // missing-goods-id toast instead of a pay intent.
        waitFor(() -> !text(goods, R.id.tv_has_shell).isEmpty());
        click(goods, R.id.btn_commit_money);
        return nextStarted(goods, PayActivity.class);
    }

    /** Pays the order of the intent by parking card; returns the screen showing the write-off code. */
    static PayActivity payByCard(Intent order) {
        PayActivity pay = start(PayActivity.class, order);
        // Selecting the card row and then pressing pay succeeds once the write-off layout becomes
        // visible.
        click(pay, R.id.rl_bo_che_ka);
        click(pay, R.id.btn_pay);
        waitFor(() -> pay.findViewById(R.id.ll_hexiao_layout).getVisibility() == View.VISIBLE);
        return pay;
    }

    /** WeChat's answer to a pay request, as WeChat hands it to WXPayEntryActivity. */
    static Intent wxAnswer(int errCode) {
        // The errCode goes into the bundle through toBundle; the other extras make the intent read
        // as a WeChat message from this SDK version and the WeChat package.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        String content = "weixin://sendresp", wx = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, sdk).putExtra(ConstantsAPI.APP_PACKAGE, wx).putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, sdk, wx));
    }

    /** Waits until the app hands its pay request to the WeChat API (which refuses it: no WeChat here). */
    static void waitForWeChatRequest() {
        // WeChat is not installed here, so the SDK logs a failed sendReq under its own tag, which
        // shows the request was made.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }

    @Test
    public void parkingCardPaysAndShowsWriteOffCode() throws Exception {
        login();
        // 2.1 yuan: the float 2.1f times 100 lies just below 210
        ((JsonArray) field(field(server, "store"), "commodities")).get(0).getAsJsonObject().addProperty("platformPrice", 210);
        PayActivity pay = payByCard(buy("cm01"));
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_layout).getVisibility());
        BitmapDrawable code = (BitmapDrawable) ((ImageView) pay.findViewById(R.id.iv_hexiaoma)).getDrawable();
        // The write-off code bitmap is 400 px wide.
        assertEquals(400, code.getBitmap().getWidth());
    }

    @Test
    public void noMethodThenTooLittleBalance() {
        login();
        // cm05 costs 128.0, more than the card balance.
        PayActivity pay = start(PayActivity.class, buy("cm05"));
        assertEquals("￥128.0", text(pay, R.id.tv_order_money));
        click(pay, R.id.btn_pay);
        // Pressing pay before choosing a method only asks for one.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.rl_bo_che_ka);
        click(pay, R.id.btn_pay);
        waitForToast("余额不足");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay_layout).getVisibility());
    }

    @Test
    public void alipayAndWeChatLeaveTheOrderUnpaid() {
        login();
        Intent order = buy("cm01");
        PayActivity pay = start(PayActivity.class, order);
        click(pay, R.id.rl_ali_pay);
        click(pay, R.id.btn_pay);
        // The Alipay attempt is over once the loading dialog closes.
        waitFor(() -> !pay.loadingDialog.isShowing());
        click(pay, R.id.rl_wx_pay);
        click(pay, R.id.btn_pay);
        waitForWeChatRequest();
        OrderDetailActivity detail = start(OrderDetailActivity.class, OrderDetailActivity.newIntent(pay, order.getStringExtra("_id")));
        waitFor(() -> "待支付".equals(text(detail, R.id.tv_order_status)));
        assertFalse(ShadowToast.showedToast("支付成功"));
        // Neither attempt may show success or either failure code; the order stays pending and the
        // pay layout stays visible.
        assertFalse(ShadowToast.showedToast("支付失败10010") || ShadowToast.showedToast("支付失败10011"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay_layout).getVisibility());
    }

    @Test
    public void weChatAnswerReachesThePayScreen() {
        login();
        start(PayActivity.class, buy("cm01"));
        // the same action broadcast by another app is no payment
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.RECEIVER_ACTION_WXPAY).putExtra("errCode", 0));
        // Idling the main looper delivers the broadcast; no success toast may follow it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("支付成功"));
        // The answer built by wxAnswer goes through WXPayEntryActivity, which finishes itself and
        // passes the result on to the pay screen.
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, wxAnswer(0));
        assertTrue(entry.isFinishing());
        waitFor(() -> ShadowToast.showedToast("支付成功"));
    }

    @Test
    public void payResultReadsAlipayAnswer() {
        // The text is split into key={value} parts separated by ';'; a value keeps its inner '='
        // and '&', and empty braces give an empty string.
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=od1&total_amount=25.00}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=od1&total_amount=25.00", paid.getResult());
        assertEquals("", paid.getMemo());
        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("用户取消", cancelled.getMemo());
    }
}
