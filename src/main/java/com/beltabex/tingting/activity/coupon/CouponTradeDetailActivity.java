/*
 * Lists the user's coupon transactions in pages, with pull-to-refresh and load-more.
 * getTradeDetail sends the token, account type, page and limit as JSON. Its type tag ("firstLoad",
 * "onRefresh" or "onLoadMore") decides which loading indicator closes, whether the list is cleared
 * first, and whether the page counter is stepped back on failure. The fields page and pageMax and
 * the row list dataBeanList are shared between the refresh listener and the response callbacks.
 * The adapter reads that same list, so each successful reply adds rows, notifies the adapter and
 * recomputes pageMax.
 */
package com.beltabex.tingting.activity.coupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.beltabex.tingting.R;
import com.beltabex.tingting.adapter.TradeDetailAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.TradeDetailBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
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

public class CouponTradeDetailActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private TradeDetailAdapter tradeDetailAdapter;
    /**
     * The adapter holds this exact list, so it is changed in place; assigning a new list here
     * would leave the adapter showing the old one.
     */
    private List<TradeDetailBean.DataBean.ListBean> dataBeanList = new ArrayList<>();

    /**
     * Number of rows requested per page; pageMax is also computed from it.
     */
    private int limit = 20;
    /**
     * One-based number of the last page requested; the listener moves it forward and back.
     */
    private int page = 1;
    /**
     * Stays 0 until the first successful reply, so a load-more before that turns page 2 into a
     * no-op that only closes the indicator.
     */
    private int pageMax = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_trade_detail);
        ButterKnife.bind(this);
        initView();
        // The first load shows the full-screen animation; refresh and load-more rely on the
        // layout's own indicators.
        getTradeDetail(page,limit,"firstLoad");
        setRefresh();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("交易明细");

        tradeDetailAdapter = new TradeDetailAdapter(this, dataBeanList);
        list.setAdapter(tradeDetailAdapter);

    }

    @OnClick({R.id.iv_left, R.id.btn_trade_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }


    /*
     * 刷新
     *
     * */
    private void setRefresh() {
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared only once the refresh reply succeeds, so the old rows stay
                // visible while it loads and remain if it fails.
                page = 1;
                getTradeDetail(page,limit,"onRefresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the check, so with pageMax 3 a load-more from page 3
                // makes it 4 and only closes the indicator. A failed load-more steps it back.
                page = page + 1;
                if (page > pageMax) {
                    refresh.finishLoadMore();
                } else {
                    getTradeDetail(page, limit, "onLoadMore");
                }
            }
        });
    }

    /*
     * 交易明细
     *
     * */
    private void getTradeDetail(int page, int limit, final String type) {
        Map<String, Object> map = new HashMap<>();

        // With no token no request goes out, so no callback runs: a refresh or load-more indicator
        // is not closed and the advanced page is not stepped back.
        if (AppConfig.Token == null) {
            ToastUtil.showToast("请重新登录");
        } else {
            map.put("token", AppConfig.Token);
            map.put("accountType", "coupon");
            // The body carries token, accountType "coupon", page and limit, e.g. page 2 with limit
            // 20.
            map.put("page", page);
            map.put("limit", limit);

            if ("firstLoad".equals(type)){
                startAnimation();
            }
            OkHttpUtils
                    .postString()
                    .url(HttpUrlConfig.URL + "/modules/carWash/consumer/FindConsumerTrade")
                    .content(new Gson().toJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if ("onRefresh".equals(type)) {
                                refresh.finishRefresh();
                            }
                            if ("onLoadMore".equals(type)) {
                                refresh.finishLoadMore();
                                // Stepping back makes a retry request the same page, e.g. a failed
                                // page 3 sets the field to 2, so the next load-more asks for 3
                                // again.
                                CouponTradeDetailActivity.this.page = page - 1;
                            }
                            if ("firstLoad".equals(type)){
                                stopAnimation();
                            }
                            System.out.println(e.toString());
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if ("onRefresh".equals(type)) {
                                refresh.finishRefresh();
                            }
                            if ("onLoadMore".equals(type)) {
                                refresh.finishLoadMore();
                            }
                            if ("firstLoad".equals(type)){
                                stopAnimation();
                            }
                            System.out.println(id + "getCouponTradeDetail----" + response);
                            TradeDetailBean tradeDetailBean = new Gson().fromJson(response, TradeDetailBean.class);
                            if (tradeDetailBean != null && tradeDetailBean.success) {
                                if (tradeDetailBean.data != null) {
                                    // A first load and a load-more append to the list, while a
                                    // refresh replaces its rows.
                                    if ("onRefresh".equals(type)) {
                                        dataBeanList.clear();
                                    }
                                    // Assumes data.list is present whenever data is; a null list
                                    // would throw here.
                                    for (TradeDetailBean.DataBean.ListBean dataBean : tradeDetailBean.data.list) {
                                        dataBeanList.add(dataBean);
                                    }
                                    tradeDetailAdapter.notifyDataSetChanged();
                                    // Derived from the total record count, rounded up, e.g. total 45
                                    // with limit 20 gives 3 pages and total 40 gives 2.
                                    pageMax = (tradeDetailBean.data.total + limit - 1) / limit;

                                } else {
                                    // The list and pageMax are left as they were.
                                    ToastUtil.showToast("连接成功，无数据");
                                    if ("onLoadMore".equals(type)) {
                                        CouponTradeDetailActivity.this.page = page - 1;
                                    }
                                }

                            } else {
                                // Covers both an unparsed reply and one with success false.
                                ToastUtil.showToast("服务器链接失败，请重试");
                                if ("onLoadMore".equals(type)) {
                                    CouponTradeDetailActivity.this.page = page - 1;
                                }
                            }
                        }
                    });
        }
    }
}
