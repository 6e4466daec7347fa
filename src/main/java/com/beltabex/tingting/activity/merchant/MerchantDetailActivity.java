/*
 * Shows one nearby merchant passed in through the intent, together with a list of its commodities.
 * The header comes straight from the NearStoreBean.DataBean extra. getWashCarDetail posts the
 * merchant id with a start and limit and refills dataBeanList, which backs the list adapter.
 * Pull-to-refresh and load-more reuse that request, tagging it so the matching indicator is ended.
 * Tapping a row opens GoodsDetailActivity, the adapter's buy button creates an order and opens
 * PayActivity, and the header rows dial the service number or start navigation in the Gaode map
 * app.
 */
package com.beltabex.tingting.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.pay.PayActivity;
import com.beltabex.tingting.adapter.WashCarDetailGoodsAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.CreateOrderBean;
import com.beltabex.tingting.bean.MerchantGoodsBean;
import com.beltabex.tingting.bean.NearStoreBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.MapUtil;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The activity acts both as the row-click listener and as the adapter's buy-button callback.
 */
public class MerchantDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, WashCarDetailGoodsAdapter.AdapterOnClickInterface {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_open_time)
    TextView shopOpenTime;
    @BindView(R.id.shop_address)
    TextView shopAddress;
    @BindView(R.id.tv_shop_service_count)
    TextView shopServiceCount;
    @BindView(R.id.iv_merchant_logo)
    ImageView ivMerchantLogo;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_wash_car_detail)
    LinearLayout ll_wash_car_detail;
    @BindView(R.id.ll_nvi)
    LinearLayout ll_nvi;

    private NearStoreBean.DataBean dataBean;//附近洗车店数据
    private MerchantGoodsBean goodsBean;//洗车详情
    /**
     * Page size sent with every request. It starts at 5 and each load-more doubles it; later
     * refreshes keep the enlarged value.
     */
    private int limit = 5;

    private WashCarDetailGoodsAdapter washCarDetailGoodsAdapter;
    /**
     * Backing list handed to the adapter. Each reply refills this same list in place and then
     * notifies the adapter.
     */
    private List<MerchantGoodsBean.DataBean> dataBeanList = new ArrayList<>();

    /**
     * The merchant travels as a Serializable extra under the key "DataBean".
     */
    public static Intent newIntent(Context context, NearStoreBean.DataBean dataBean) {
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        intent.putExtra("DataBean", dataBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_detail);
        ButterKnife.bind(this);
        // initView and every request read dataBean's fields directly, so the activity must be
        // started with this extra, as newIntent does.
        dataBean = (NearStoreBean.DataBean) getIntent().getSerializableExtra("DataBean");
        initView();
        // The "firstLoad" tag makes the request show and hide the full-screen loading animation
        // rather than a refresh indicator.
        getWashCarDetail(0, limit, "firstLoad");
        setRefresh();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("商家详情");
        // Each header field is set only when present, so a missing field keeps the layout's
        // default text.
        if (dataBean.name != null)
            shopName.setText("" + dataBean.name);
        if (dataBean.openTime != null)
            shopOpenTime.setText("服务时段:" + dataBean.openTime);
        if (dataBean.address != null)
            shopAddress.setText("地址:" + dataBean.address);
        if (dataBean.imagePath != null && dataBean.imagePath.logo != null) {
            Glide.with(this).load(HttpUrlConfig.URL + "/" + dataBean.imagePath.logo).error(R.mipmap.iv_empty_small).into(ivMerchantLogo);
        }


        // The activity is passed as the adapter's click callback, which calls clickGoodsBuyBtn
        // with the row position.
        washCarDetailGoodsAdapter = new WashCarDetailGoodsAdapter(this, dataBeanList, this);
        list.setAdapter(washCarDetailGoodsAdapter);
        list.setOnItemClickListener(this);

    }


    @OnClick({R.id.iv_left, R.id.ll_wash_car_detail, R.id.ll_nvi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_wash_car_detail:
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user. Nothing happens when the merchant has no number.
                if (dataBean.servicePhoneNumber != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + (dataBean.servicePhoneNumber));
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.ll_nvi:
                // Navigation needs the Gaode app and a known current location. The stored latitude
                // and longitude strings are parsed to doubles only after both have been checked as
                // non-empty.
                if (MapUtil.isGdMapInstalled()) {
                    if (TextUtils.isEmpty(AppConfig.latitude) || TextUtils.isEmpty(AppConfig.longitude)) {
                        Toast.makeText(this, "无定位权限或未打开位置信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // The merchant's position list is passed with index 1 in the latitude slot
                        // and index 0 in the longitude slot, in the same order as the current
                        // location before it.
                        MapUtil.openGaoDeNavi(this, Double.parseDouble(AppConfig.latitude), Double.parseDouble(AppConfig.longitude),
                                AppConfig.address, dataBean.position.get(1), dataBean.position.get(0), dataBean.address);
                    }
                } else {
                    Toast.makeText(this, "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes dataBeanList, the same list the adapter displays.
        startActivity(GoodsDetailActivity.newIntent(this, dataBeanList.get(position)._id));
    }

    private void setRefresh() {
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getWashCarDetail(0, limit, "onRefresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks again from start 0 with a doubled limit rather than fetching the
                // next page. It requests 5 items, then 10, then 20, and each reply replaces the
                // whole list.
                limit = limit + limit;
                getWashCarDetail(0, limit, "onLoadMore");
            }
        });
    }

    /**
     * The limit parameter shadows the field of the same name. type is "firstLoad", "onRefresh" or
     * "onLoadMore" and decides which indicator the callbacks end.
     */
    private void getWashCarDetail(int start, int limit, final String type) {

        Map<String, Object> map = new HashMap<>();

        // Without a token no request is sent, the user is asked to log in again, and the
        // indicators are ended.
        if (AppConfig.Token == null) {
            ToastUtil.showToast("请重新登录");
            refresh.finishRefresh();
            refresh.finishLoadMore();
        } else {
            if ("firstLoad".equals(type))
                startAnimation();


            map.put("merchantId", dataBean._id);
            map.put("start", start);
            map.put("limit", limit);

            OkHttpUtils
                    .postString()
                    .url(HttpUrlConfig.URL + "/modules/carWash/commodity/GetCommoditysForMerchant")
                    .content(new Gson().toJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only the indicator matching this request's type is ended; the
                            // response callback does the same.
                            if ("onRefresh".equals(type))
                                refresh.finishRefresh();
                            if ("onLoadMore".equals(type))
                                refresh.finishLoadMore();
                            if ("firstLoad".equals(type))
                                stopAnimation();
                            System.out.println(e.toString());
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            System.out.println(id + "getWashCarDetail----" + response);
                            if ("onRefresh".equals(type))
                                refresh.finishRefresh();
                            if ("onLoadMore".equals(type))
                                refresh.finishLoadMore();
                            if ("firstLoad".equals(type))
                                stopAnimation();

                            goodsBean = new Gson().fromJson(response, MerchantGoodsBean.class);
                            if (goodsBean != null && goodsBean.success) {

                                if (goodsBean.data != null) {
                                    // Clearing before adding keeps the list equal to the latest
                                    // reply, which works because every request starts at 0 and
                                    // covers all items up to the current limit.
                                    dataBeanList.clear();
                                    for (MerchantGoodsBean.DataBean goods : goodsBean.data) {
                                        dataBeanList.add(goods);
                                    }
                                    // The count shown is the merchant's total number of
                                    // commodities, not just those loaded so far.
                                    shopServiceCount.setText("(" + goodsBean.total + ")");
                                    washCarDetailGoodsAdapter.notifyDataSetChanged();
                                } else {
                                    // Reached when success is true but data is null. The list
                                    // keeps its previous items and the count is not updated.
                                    ToastUtil.showToast("连接成功，无数据");
                                }

                            } else {


                                ToastUtil.showToast("服务器链接失败，请重试");
                            }


                        }
                    });
        }

    }

    @Override
    public void clickGoodsBuyBtn(int position) {
        // This reads dataBeanList, the items the adapter shows, so the position lines up even
        // after a failed refresh has left goodsBean without data.
        createOrder(dataBeanList.get(position));
    }

    /**
     * goods is final so the callback can read its price, merchant name, name and picture for the
     * payment screen.
     */
    private void createOrder(final MerchantGoodsBean.DataBean goods) {

        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("commodityId", goods._id);


        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/consumeOrder/consume/CreateConsumeOrder")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试1005");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println(id + "createOrder----" + response);
                        stopAnimation();
                        CreateOrderBean createOrderBean = new Gson().fromJson(response, CreateOrderBean.class);
                        if (createOrderBean != null && createOrderBean.success) {

                            if (createOrderBean.data != null) {

                                // The price is formatted as on the detail screen, so 1990 becomes
                                // "19.9", and an empty string is passed for the description.
                                startActivity(PayActivity.newIntent(MerchantDetailActivity.this, createOrderBean.data,
                                        "" + goods.platformPrice / 100.0,
                                        "" + goods.merchant.name,
                                        "" + goods.name,
                                        "",
                                        goods.picturePath));
                                // Closing after starting the payment screen removes this merchant
                                // page from the back stack.
                                finish();
                            }
                        } else {

                            ToastUtil.showToast("创建订单失败10007");
                        }
                    }
                });

    }

}
