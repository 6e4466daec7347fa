/*
 * Loads a list of nearby car-wash stores from the server and shows them in a ListView. Each
 * request sends the login token, the stored location, a start offset and a limit. A
 * pull-to-refresh gesture, a load-more gesture and the first load in onCreate all call
 * getNearStore. The type string tells the callback which indicator or animation to stop. Every
 * successful response replaces the shared dataBeanList, and tapping a row opens the detail screen
 * for that row's store.
 */
package com.beltabex.tingting.activity.merchant;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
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
import com.beltabex.tingting.adapter.WashCarAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.NearStoreBean;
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

/**
 * 附近洗车商家
 */
public class NearMerchantActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;//返回键
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private WashCarAdapter washCarAdapter;
    /**
     * Page size, starting at 5. Load-more doubles it and refresh keeps its current value, so it
     * only grows while the screen is open.
     */
    private int limit = 5;
    /**
     * The list instance passed to the adapter in initView. Responses clear and refill it in place,
     * and onItemClick indexes into it.
     */
    private List<NearStoreBean.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_merchant1);
        ButterKnife.bind(this);
        initView();
        setRefresh();
        // Runs after initView and setRefresh, so the adapter and the refresh listener exist before
        // any response can arrive.
        getNearStore(0, limit, "firstLoad");
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("洗车商家");
        washCarAdapter = new WashCarAdapter(this, dataBeanList);
        list.setAdapter(washCarAdapter);
        list.setOnItemClickListener(this);
    }

    //请求服务器数据
    private void getNearStore(int start, int limit, final String type) {
        // Request parameters, serialised to a JSON body below. Values such as longitude and
        // latitude go in as whatever AppConfig currently holds.
        Map<String, Object> map = new HashMap<>();
        // Checked before startAnimation so a missing token never leaves the loading animation
        // running. The refresh and load-more indicators are ended here too.
        if (AppConfig.Token == null) {
            ToastUtil.showToast("请重新登录");
            refresh.finishRefresh();
            refresh.finishLoadMore();
            return;
        }
        // The type is one of "firstLoad", "onRefresh" or "onLoadMore". Only the first load shows
        // the full-screen loading animation, because the other two already have the refresh
        // layout's own indicator.
        if ("firstLoad".equals(type)) {
            startAnimation();
        }
        map.put("token", AppConfig.Token);
        map.put("longitude", AppConfig.longitude);
        map.put("latitude", AppConfig.latitude);
        map.put("start", start);
        map.put("limit", limit);
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/FindNearbyStore")
                .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both callbacks stop only the indicator matching the type that started the
                // request, so a refresh never ends a load-more spinner or the first-load
                // animation.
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
                NearStoreBean nearStoreBean = new Gson().fromJson(response, NearStoreBean.class);
                // A null bean or success == false counts as a server failure. The list is left as
                // it was.
                if (nearStoreBean != null && nearStoreBean.success) {
                    if (nearStoreBean.data != null) {
                        // Clearing before copying means each response replaces the whole list. It
                        // is never appended, which is why load-more asks again from start 0 with a
                        // larger limit.
                        dataBeanList.clear();
                        for (NearStoreBean.DataBean dataBean : nearStoreBean.data) {
                            dataBeanList.add(dataBean);
                        }
                        washCarAdapter.notifyDataSetChanged();
                    } else {
                        //数据都没，无数据
                        ToastUtil.showToast("连接成功，无数据");
                    }
                } else {
                    //服务器异常
                    ToastUtil.showToast("服务器链接失败，请重试e10100");
                }
            }
        });
    }

    private void setRefresh() {
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getNearStore(0, limit, "onRefresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for everything again with a bigger window. For example, 5 becomes
                // 10, then 20, and each request still starts at offset 0.
                limit += limit;
                getNearStore(0, limit, "onLoadMore");
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // R.id.iv_right is bound here but falls to the default case and does nothing.
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the index into dataBeanList.
        startActivity(MerchantDetailActivity.newIntent(this, dataBeanList.get(position)));
    }
}
