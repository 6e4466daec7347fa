/*
 * Lists the user's consumption orders in a pull-to-refresh list and opens a detail screen for a
 * tapped row. onCreate binds the views, hands dataBeanList to the adapter and wires the refresh
 * and load-more gestures. onResume and both gestures call getOrder, which posts a JSON query and
 * on success refills that shared list in place. The type string given to getOrder decides which
 * indicator is stopped when the request ends. Paging grows limit while start stays 0, so every
 * load refetches the list from the top.
 */
package com.beltabex.tingting.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.beltabex.tingting.R;
import com.beltabex.tingting.adapter.OrderAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.OrderListBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.beltabex.tingting.utils.WindowUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class OrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.list)
    ListView list;
    private OrderAdapter orderAdapter;
    /**
     * Count of orders requested from offset 0. Each load-more doubles it (10, 20, 40, …) and
     * nothing here resets it, so later refreshes and onResume reloads also use the enlarged value.
     */
    private int limit = 10;
    /**
     * Handed to the adapter once in initView; getOrder clears and refills this same instance, and
     * onItemClick indexes it by row position, so it must stay the list the adapter shows.
     */
    private List<OrderListBean.DataBean.ListBean> dataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window is set up before the layout
        // is inflated.
        WindowUtils.fullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        WindowUtils.setActLayoutMarginTop(this);
        // Must follow setContentView and precede initView and setRefresh, which dereference the
        // bound fields.
        ButterKnife.bind(this);
        initView();
        setRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on returning from OrderDetailActivity, so a cancel made
        // there shows up here.
        getOrder(0, limit, "firstLoad");
    }

    private void initView() {
        tvTitle.setText("我的订单");
        orderAdapter = new OrderAdapter(this, dataBeanList);
        list.setAdapter(orderAdapter);
        list.setOnItemClickListener(this);
    }

    private void setRefresh() {
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrder(0, limit, "onRefresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // limit is doubled before the request, so after two load-mores with the initial
                // value the query asks for 40 rows from offset 0.
                limit = limit + limit;
                getOrder(0, limit, "onLoadMore");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into dataBeanList.
        Intent intent = OrderDetailActivity.newIntent(this, dataBeanList.get(position)._id);
        // No branch handles request code 100 in onActivityResult; the list is reloaded by onResume
        // instead.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The limit parameter shadows the field. type selects the indicator handling: "firstLoad"
     * starts the loading animation here, and each callback stops only the indicator matching type.
     */
    private void getOrder(int start, int limit, final String type) {
        if ("firstLoad".equals(type)) {
            startAnimation();//开启动画
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("startDate", "");
        map.put("endDate", "");
        map.put("start", start);
        map.put("limit", limit);
        map.put("type", "consume");
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/consumeOrder/consume/QueryConsumeOrderList")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Each gesture's indicator is finished on error as well as on success, so
                        // the refresh header or load-more footer does not stay spinning.
                        if ("onRefresh".equals(type)) {
                            refresh.finishRefresh();
                        }
                        if ("onLoadMore".equals(type)) {
                            refresh.finishLoadMore();
                        }
                        if ("firstLoad".equals(type)) {
                            stopAnimation();//结束动画
                        }
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试e50001");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println(id + "getOrder----" + response);
                        if ("onRefresh".equals(type)) {
                            refresh.finishRefresh();
                        }
                        if ("onLoadMore".equals(type)) {
                            refresh.finishLoadMore();
                        }
                        if ("firstLoad".equals(type)) {
                            stopAnimation();//结束动画
                        }
                        // Gson returns null for an empty body, which falls through to the failure
                        // toast below.
                        OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);
                        if (orderListBean != null && orderListBean.success) {
                            if (orderListBean.data != null) {
                                // Clearing before adding makes each response replace the rows;
                                // because start is always 0, the response already contains the
                                // earlier rows, so appending would duplicate them.
                                dataBeanList.clear();
                                for (OrderListBean.DataBean.ListBean dataBean : orderListBean.data.list) {
                                    dataBeanList.add(dataBean);
                                }
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                // The current rows are kept unchanged when the server succeeds but
                                // sends no data.
                                ToastUtil.showToast("连接成功，无数据");
                            }
                        } else {
                            ToastUtil.showToast("服务器链接失败，请重试e10100");
                        }
                    }
                });
    }
}
