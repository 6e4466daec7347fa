/*
 * Tests of the merchant flow against the fake server: the nearby merchant list with refresh and
 * load-more, merchant detail with its goods list, the dial and navigate actions, goods detail, and
 * each way into PayActivity. Some tests change the server's store JSON by reflection before
 * opening a screen. This gives extra goods pages, a goods item whose merchant matches none, or a
 * failing request. assertPay holds the pay-intent expectations shared by the paths that buy a 25.0
 * item of the first merchant.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.beltabex.tingting.activity.merchant.GoodsDetailActivity;
import com.beltabex.tingting.activity.merchant.MerchantDetailActivity;
import com.beltabex.tingting.activity.merchant.NearMerchantActivity;
import com.beltabex.tingting.activity.pay.PayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class MerchantTest extends AppTest {

    @Test
    public void nearMerchantsListRefreshAndLoadMore() throws Exception {
        login();
        NearMerchantActivity near = start(NearMerchantActivity.class);
        ListView list = near.findViewById(R.id.list);
        // The first load brings four stores.
        waitFor(() -> list.getCount() == 4);
        // A pull down (refresh) and a pull up (load more) follow; afterwards limit is 10 and the
        // list still has 4 stores, so neither pull duplicates or drops rows.
        pull(near, 300);
        pull(near, -300);
        assertEquals(10, field(near, "limit"));
        assertEquals(4, list.getCount());
        assertEquals("停停洗车(中央大街店)", rowText(list, 0, R.id.shop_name));
    }

    @Test
    public void merchantDetailShowsGoodsCallsNavigatesAndBuys() {
        login();
        NearMerchantActivity near = start(NearMerchantActivity.class);
        ListView stores = near.findViewById(R.id.list);
        waitFor(() -> stores.getCount() == 4);
        // Clicking row 0 starts the merchant detail; the intent it started is used to launch that
        // screen.
        stores.performItemClick(null, 0, 0);
        MerchantDetailActivity detail = start(MerchantDetailActivity.class, nextStarted(near));
        assertEquals("停停洗车(中央大街店)", text(detail, R.id.shop_name));
        // The goods arrive after the screen opens, so the test waits for the service count, which
        // is shown in parentheses.
        waitFor(() -> "(3)".equals(text(detail, R.id.tv_shop_service_count)));
        ListView goods = detail.findViewById(R.id.list);
        assertEquals("普通洗车", rowText(goods, 0, R.id.goods_name));
        assertEquals("￥25.0", rowText(goods, 0, R.id.goods_price));
        // This row starts ACTION_DIAL with the shop's phone number; a dial intent needs no call
        // permission.
        click(detail, R.id.ll_wash_car_detail);
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0451-84661001", dial.getDataString());
        // With no map app installed, navigate ends in the not-installed toast.
        click(detail, R.id.ll_nvi);
        waitForToast("尚未安装高德地图");
        // Clicking goods row 1 starts GoodsDetailActivity with that goods' id "cm02" in the _id
        // extra.
        goods.performItemClick(null, 1, 1);
        Intent goodsDetail = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goodsDetail.getComponent().getClassName());
        assertEquals("cm02", goodsDetail.getStringExtra("_id"));
        // The row's buy button goes straight to pay and finishes the merchant screen.
        row(goods, 0).findViewById(R.id.btn_buy).performClick();
        assertPay(nextStarted(detail), "普通洗车");
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "h1000dp") // a list tall enough to show its end, so a drag up loads more
    public void merchantGoodsComeByPagesAndStayBuyableAfterAFailedRefresh() throws Exception {
        login();
        Object store = field(server, "store");
        JsonArray commodities = (JsonArray) field(store, "commodities");
        // Eight deep copies of the first commodity, with ids more0 to more7, raise this merchant's
        // goods from 3 to 11, which the count label shows as (11).
        for (int i = 0; i < 8; i++) {
            JsonObject more = commodities.get(0).getAsJsonObject().deepCopy();
            more.addProperty("_id", "more" + i);
            commodities.add(more);
        }
        NearMerchantActivity near = start(NearMerchantActivity.class);
        ListView stores = near.findViewById(R.id.list);
        waitFor(() -> stores.getCount() == 4);
        stores.performItemClick(null, 0, 0);
        MerchantDetailActivity detail = start(MerchantDetailActivity.class, nextStarted(near));
        ListView goods = detail.findViewById(R.id.list);
        // The first page shows 5 goods, and a drag up loads the next page to 10.
        waitFor(() -> goods.getCount() == 5);
        assertEquals("(11)", text(detail, R.id.tv_shop_service_count));
        pull(detail, -300);
        assertEquals(10, goods.getCount());
        ((JsonArray) field(store, "stores")).get(0).getAsJsonObject().addProperty("_id", "gone");
        // The first store's _id was renamed above, so this refresh fails with the server error
        // toast; the list keeps its 10 rows, and buying from it still carries the full pay data.
        pull(detail, 300);
        assertEquals("服务器链接失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(10, goods.getCount());
        row(goods, 0).findViewById(R.id.btn_buy).performClick();
        assertPay(nextStarted(detail), "普通洗车");
    }

    @Test
    public void goodsDetailShowsTheGoodsAndBuysIt() {
        login();
        // newIntent puts the goods id into the intent that the screen loads from.
        GoodsDetailActivity goods = start(GoodsDetailActivity.class, GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "cm01"));
        waitFor(() -> "普通洗车".equals(text(goods, R.id.goods_name)));
        assertEquals("￥25.0", text(goods, R.id.goods_money));
        assertEquals("已售120", text(goods, R.id.tv_has_shell));
        assertEquals("外观冲洗、擦干", text(goods, R.id.goods_detail));
        assertEquals("哈尔滨市道里区中央大街112号", text(goods, R.id.tv_store_address));
        assertEquals("08:00-20:00", text(goods, R.id.tv_store_open_time));
        click(goods, R.id.btn_commit_money);
        assertPay(nextStarted(goods), "普通洗车");
        assertTrue(goods.isFinishing());
    }

    @Test
    public void goodsWithoutAMerchantStillGoesToPay() throws Exception {
        login();
        JsonArray commodities = (JsonArray) field(field(server, "store"), "commodities");
        // A merchantId that matches no store still lets the goods load; the pay intent then
        // carries an empty shopName, not null.
        commodities.get(1).getAsJsonObject().addProperty("merchantId", "none");
        GoodsDetailActivity goods = start(GoodsDetailActivity.class, GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "cm02"));
        waitFor(() -> "精致洗车".equals(text(goods, R.id.goods_name)));
        click(goods, R.id.btn_commit_money);
        Intent pay = nextStarted(goods, PayActivity.class);
        assertEquals("精致洗车", pay.getStringExtra("goodsName"));
        assertEquals("", pay.getStringExtra("shopName"));
    }

    @Test
    public void buyingWithoutALoadedGoodsSaysSo() {
        login();
        // The unknown id "nope" makes the load fail with a toast; pressing buy then reports the
        // missing goods id and starts no activity.
        GoodsDetailActivity goods = start(GoodsDetailActivity.class, GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "nope"));
        waitForToast("服务器链接失败，请重试");
        click(goods, R.id.btn_commit_money);
        waitForToast("未获取到商品ID");
        assertEquals(null, shadowOf(goods).getNextStartedActivity());
    }

    /**
     * The pay intent must name PayActivity and carry an order id, a money string of 25.0, the
     * first merchant's name and the given goods name.
     */
    private static void assertPay(Intent pay, String goodsName) {
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertNotNull(pay.getStringExtra("_id"));
        assertEquals("25.0", pay.getStringExtra("orderMoney"));
        assertEquals("停停洗车(中央大街店)", pay.getStringExtra("shopName"));
        assertEquals(goodsName, pay.getStringExtra("goodsName"));
    }
}
