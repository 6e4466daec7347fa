/*
 * Shows a list of collection records fetched from the server and reloaded by pull gestures.
 * onCreate binds the views and attaches the adapter to the shared list getMoneyRecData. It then
 * sends the first request, and only after that registers the pull listeners. Each fetch asks for
 * records from offset 0 up to the current limit, and a successful reply replaces the whole list
 * before the adapter is notified. The type string passed along decides which progress indicator
 * the callbacks end.
 */
package com.beltabex.tingting.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.beltabex.tingting.R;
import com.beltabex.tingting.adapter.GetMoneyRecordListViewAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.GetMoneyRecordBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class GetMoneyRecordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_get_money_record)
    ListView gmrListView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private GetMoneyRecordListViewAdapter getMoneyRecordListViewAdapter;
    /**
     * Number of records requested from offset 0; each pull-up adds 5, so after two pull-ups it is
     * 15, and a later pull-down reuses that larger value.
     */
    private int limit = 5;
    /**
     * The adapter holds this same list; it is changed in place and never reassigned, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<GetMoneyRecordBean.DataEntity> getMoneyRecData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        ButterKnife.bind(this);
        tvTitle.setText("收款记录");
        initView();
        // Marked firstLoad so the full-screen loading animation is started and later stopped,
        // instead of a pull indicator.
        getMoneyRecord(0, limit, "firstLoad");
        setRefresh();
    }

    private void initView() {
        getMoneyRecordListViewAdapter = new GetMoneyRecordListViewAdapter(GetMoneyRecordActivity.this, getMoneyRecData);
        gmrListView.setAdapter(getMoneyRecordListViewAdapter);
    }

    private void setRefresh() {
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMoneyRecord(0, limit, "onRefresh");

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The larger window is fetched again from offset 0 rather than as a next page, so
                // 5, then 10, then 15 records are loaded in full each time.
                limit = limit + 5;
                getMoneyRecord(0, limit, "onLoadMore");
            }
        });
    }

    /**
     * The limit parameter shadows the field, and callers pass the field's current value. type
     * should be firstLoad, onRefresh or onLoadMore; any other value starts and ends no indicator.
     */
    private void getMoneyRecord(int start, int limit, final String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppConfig.Token);
        map.put("start", start);
        map.put("limit", limit);
        if ("firstLoad".equals(type)) {
            startAnimation();
        }
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/cwmVendor/cwmVendorSeparate/FindAppVonderLog")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Each branch ends only the indicator its own request started, on failure
                        // here and on success below.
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
                        System.out.println(id + "Login----" + response);
                        GetMoneyRecordBean getMoneyRecordBean = new Gson().fromJson(response, GetMoneyRecordBean.class);
                        // A null result, as for an empty body, and a reply with success false both
                        // lead to the error toast.
                        if (getMoneyRecordBean != null && getMoneyRecordBean.success) {

                            // Clearing before copying makes each reply replace the shown rows
                            // rather than add to them, which matches requests that always start at
                            // 0.
                            getMoneyRecData.clear();
                            for (GetMoneyRecordBean.DataEntity dataEntity : getMoneyRecordBean.data) {
                                getMoneyRecData.add(dataEntity);
                            }
                            getMoneyRecordListViewAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                        }
                    }
                });

    }
}
