/*
 * Shows the signed-in user's wallet transaction history as a paged list with pull-to-refresh and
 * load-more. onCreate binds the views, attaches the adapter to the shared dataBeanList, requests
 * page 1 and then installs the refresh listener. Every request goes through getTradeDetail, whose
 * type string decides which indicator to close and whether rows are replaced or appended. The page
 * and pageMax fields are shared between the listener and the response callbacks: load-more
 * advances page before asking, a failed load-more moves it back, and each successful response
 * recomputes pageMax from the server's total.
 */
package com.beltabex.tingting.activity.wallet;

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

public class TradeDetailActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Backing list shared with the adapter; responses change it in place and then notify, so the
     * adapter must keep this same instance.
     */
    private List<TradeDetailBean.DataBean.ListBean> dataBeanList = new ArrayList<>();
    private TradeDetailAdapter tradeDetailAdapter;

    /**
     * Page size sent to the server, and also the divisor when pageMax is computed.
     */
    private int limit = 20;
    private int page = 1;
    /**
     * Last page number, set by each successful response; while it is still 0, before the first
     * reply, any load-more ends at once.
     */
    private int pageMax = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_detail);
        ButterKnife.bind(this);
        initView();

        // The type "firstLoad" makes getTradeDetail show the loading animation and stop it when
        // the call ends, instead of touching the refresh layout.
        getTradeDetail(page, limit, "firstLoad");
        setRefresh();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("交易明细");
        tradeDetailAdapter = new TradeDetailAdapter(this, dataBeanList);
        list.setAdapter(tradeDetailAdapter);
    }


    @OnClick({R.id.iv_left, R.id.btn_trade_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void setRefresh() {
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and the response clears dataBeanList only for this
                // type, so older rows are replaced rather than duplicated.
                page = 1;
                getTradeDetail(page, limit, "onRefresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so the callbacks can roll it back to
                // page - 1 on failure; with 45 records and limit 20, pageMax is 3, so the third
                // load-more asks for page 4 and only closes the footer.
                page += 1;
                if (page > pageMax) {
                    // Past the last page no request is sent; finishLoadMore just closes the
                    // footer.
                    refresh.finishLoadMore();
                } else {
                    getTradeDetail(page, limit, "onLoadMore");
                }
            }
        });

    }


    /**
     * Posts the JSON body {token, accountType, page, limit} and routes the result by type; page
     * here is the parameter copy, so the callbacks can reset the field to the page before the one
     * requested.
     */
    private void getTradeDetail(int page, final int limit, final String type) {
        Map<String, Object> map = new HashMap<>();
        // Without a token no request is made and no indicator has been started, so nothing needs
        // closing.
        if (AppConfig.Token == null) {
            ToastUtil.showToast("请重新登录");
            return;
        }
        map.put("token", AppConfig.Token);
        map.put("accountType", "account");
        map.put("page", page);
        map.put("limit", limit);
        // the token is left out of the log
        System.out.println("钱包交易明细入参:" + "{accountType=account, page=" + page + ", limit=" + limit + "}");

        if ("firstLoad".equals(type)) {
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
                    public void onError(Call call, Exception e, int i) {
                        // Each type closes only the indicator it opened; leaving one open would
                        // keep the spinner or refresh header running.
                        if ("onRefresh".equals(type)) {
                            refresh.finishRefresh();
                        }
                        if ("onLoadMore".equals(type)) {
                            refresh.finishLoadMore();
                            TradeDetailActivity.this.page = page - 1;
                        }
                        if ("firstLoad".equals(type)) {
                            stopAnimation();
                        }
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if ("onRefresh".equals(type)) {
                            refresh.finishRefresh();
                        }
                        if ("onLoadMore".equals(type)) {
                            refresh.finishLoadMore();
                        }
                        if ("firstLoad".equals(type)) {
                            stopAnimation();
                        }
                        System.out.println(i + "getTradeDetail----" + s);
                        // Gson gives null for an empty body, which the next check handles like an
                        // unsuccessful reply.
                        TradeDetailBean tradeDetailBean = new Gson().fromJson(s, TradeDetailBean.class);
                        if (tradeDetailBean == null || tradeDetailBean.success != true) {
                            ToastUtil.showToast("服务器链接失败，请重试");
                            if ("onLoadMore".equals(type)) {
                                TradeDetailActivity.this.page = page - 1;
                            }
                            return;
                        }
                        // When data is missing the user is told there is no data, and for
                        // load-more the page is rolled back as on failure.
                        if (tradeDetailBean.data != null) {
                            if ("onRefresh".equals(type)) {
                                dataBeanList.clear();
                            }
                            // Rows are appended for first load and load-more; for refresh the list
                            // was just cleared.
                            for (TradeDetailBean.DataBean.ListBean dataBean : tradeDetailBean.data.list) {
                                dataBeanList.add(dataBean);
                            }
                            tradeDetailAdapter.notifyDataSetChanged();
                            // Ceiling division: total 45 with limit 20 gives (45 + 19) / 20 = 3
                            // pages, total 40 gives 59 / 20 = 2, and total 0 gives 0.
                            pageMax = (tradeDetailBean.data.total + limit - 1) / limit;
                        } else {
                            ToastUtil.showToast("连接成功，无数据");
                            if ("onLoadMore".equals(type)) {
                                TradeDetailActivity.this.page = page - 1;
                            }
                        }
                    }
                });
    }
}
