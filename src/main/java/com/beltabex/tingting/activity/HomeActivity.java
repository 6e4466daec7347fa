/*
 * Home screen that lists nearby stores beneath a header grid of service shortcuts and sends taps
 * on either one to other screens. onCreate makes the window full screen and clears the content
 * view's padding before inflating and binding the layout. initView must run before initGridView
 * because the grid lives inside the list's inflated header. getNearStore posts the token and the
 * stored coordinates with start 0 and the current limit. A successful reply that carries data
 * replaces dataBeanList and refreshes washCarAdapter. Pull-down reloads the same window and
 * pull-up doubles it, and one click handler serves both the list and the grid.
 */
package com.beltabex.tingting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.map.MapActivity;
import com.beltabex.tingting.activity.merchant.MerchantDetailActivity;
import com.beltabex.tingting.activity.merchant.NearMerchantActivity;
import com.beltabex.tingting.activity.merchant.ShowParkingQRCodeActivity;
import com.beltabex.tingting.activity.wallet.WalletChargeActivity;
import com.beltabex.tingting.adapter.MainGridViewAdapter;
import com.beltabex.tingting.adapter.WashCarAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.NearStoreBean;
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

public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_pay_er_wei_ma)
    RelativeLayout llPayErWeiMa;
    @BindView(R.id.list)
    ListView list;
    /**
     * Not bound by ButterKnife, because it sits inside the header view; initView looks it up in
     * the inflated header.
     */
    GridView gvServiceCard;
    private WashCarAdapter washCarAdapter;
    /**
     * Window size for the store request; it starts at 5 and doubles on each pull-up, giving 10,
     * 20, 40.
     */
    private int limit = 5;
    private List<NearStoreBean.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        WindowUtils.fullScreen(this);
        // The content root's padding is reset to zero after going full screen and before the
        // layout is inflated into it.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
//设置为0
        contentView.setPadding(0, 0, 0, 0);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initView();
        setRefresh();
        initGridView();
        getNearStore(0, limit, "firstLoad");
    }

    private void initView() {
        washCarAdapter = new WashCarAdapter(HomeActivity.this, dataBeanList);
        list.setAdapter(washCarAdapter);
        list.setOnItemClickListener(this);
        // Inflated with no parent and added as a list header, which shifts every list position one
        // past its index in dataBeanList.
        View headerView = View.inflate(this, R.layout.item_home_listview_header, null);
        gvServiceCard = (GridView) headerView.findViewById(R.id.gv_service_card);
        list.addHeaderView(headerView);
    }

    private void initGridView() {
        MainGridViewAdapter adapter = new MainGridViewAdapter(HomeActivity.this);
        gvServiceCard.setAdapter(adapter);
        gvServiceCard.setOnItemClickListener(HomeActivity.this);
    }

    @OnClick(R.id.ll_pay_er_wei_ma)
    public void onViewClicked() {
        Intent intent = new Intent(HomeActivity.this, ShowParkingQRCodeActivity.class);
        startActivity(intent);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list and the grid share this listener, so the id of the clicked parent picks the
        // branch.
        switch (parent.getId()) {
            case R.id.list:
                // The header counts as row 0, so list position 1 maps to dataBeanList index 0.
                startActivity(MerchantDetailActivity.newIntent(this, dataBeanList.get(position - 1)));
                break;
            case R.id.gv_service_card:
                // Grid positions map straight to actions: 0, 2, 3 and 4 open screens, 1 and 5 only
                // show a coming-soon toast, and any higher position does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(HomeActivity.this, MapActivity.class));
                        break;
                    case 1:
                        ToastUtil.showToast("即将推出该功能，敬请期待");
                        break;
                    case 2:
                        startActivity(new Intent(HomeActivity.this, NearMerchantActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(HomeActivity.this, WalletChargeActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(HomeActivity.this, CarPlateListActivity.class));
                        break;
                    case 5:
                        ToastUtil.showToast("即将推出该功能，敬请期待");
                        break;
                }
                break;
        }
    }

    private void setRefresh() {
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getNearStore(0, limit, "onRefresh");

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubling, not adding: 5 becomes 10 on the first pull-up and 20 on the second,
                // and each window is fetched from offset 0.
                limit = limit + limit;
                getNearStore(0, limit, "onLoadMore");
            }
        });
    }

    /**
     * type is firstLoad, onRefresh or onLoadMore and only selects which indicator is started or
     * ended; the limit parameter shadows the field of the same name.
     */
    private void getNearStore(int start, int limit, final String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Without a token, no request is sent; a prompt is shown and a pull's indicator is ended.
        if (AppConfig.Token == null) {
            ToastUtil.showToast("请重新登录");
            if ("onRefresh".equals(type)) {
                refresh.finishRefresh();
            }
            if ("onLoadMore".equals(type)) {
                refresh.finishLoadMore();
            }
        } else {
            // Only the first load uses the loading animation; pulls already show their own header
            // or footer indicator.
            if ("firstLoad".equals(type)) {
                startAnimation();
            }
            map.put("token", AppConfig.Token);
            // Coordinates come from AppConfig as they stand when the request is built; this method
            // does not refresh them.
            map.put("longitude", AppConfig.longitude);
            map.put("latitude", AppConfig.latitude);
            map.put("start", start);
            map.put("limit", limit);
            OkHttpUtils
                    .postString()
                    .url(HttpUrlConfig.URL + "/modules/carWash/consumer/FindNearbyStore")
                    .content(new Gson().toJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Every reply, failed or not, first ends the indicator its request
                            // started, so a pull does not stay spinning.
                            if ("onRefresh".equals(type)) {
                                refresh.finishRefresh();
                            }
                            if ("onLoadMore".equals(type)) {
                                refresh.finishLoadMore();
                            }
                            if ("firstLoad".equals(type)) {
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
                            if ("firstLoad".equals(type)) {
                                stopAnimation();
                            }
                            System.out.println(id + "getNearStore----" + response);
                            NearStoreBean nearStoreBean;
                            try {
                                nearStoreBean = new Gson().fromJson(response, NearStoreBean.class);
                            } catch (JsonSyntaxException e) {
                                // A body that is not this JSON, such as an error page, is a failed reply.
                                nearStoreBean = null;
                            }
                            // Three outcomes: success with data replaces the list; success without
                            // data keeps the old rows and shows a no-data toast; anything else,
                            // parse failure included, shows the error toast.
                            if (nearStoreBean != null && nearStoreBean.success) {
                                if (nearStoreBean.data != null) {
                                    // Clearing first makes the reply replace the shown stores, in
                                    // step with requests that always start at 0.
                                    dataBeanList.clear();
                                    for (NearStoreBean.DataBean dataBean : nearStoreBean.data) {
                                        dataBeanList.add(dataBean);
                                    }
                                    washCarAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast("连接成功，无数据");
                                }
                            } else {
                                ToastUtil.showToast("服务器链接失败，请重试e10100");
                            }
                        }
                    });
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode:" + requestCode);
        System.out.println("resultCode:" + resultCode);

    }
}
