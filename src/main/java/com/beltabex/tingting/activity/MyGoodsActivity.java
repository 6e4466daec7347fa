/*
 * Loads the user's goods from the server and shows them in a list that supports pull-to-refresh
 * and load-more. Each load posts a JSON body of start, limit, token and id (the last two from
 * AppConfig) to one endpoint. GetMyCommodity's type argument (0 first load, 1 refresh, 2 load
 * more) tells the callback which refresh indicator to close. The field limit is shared state:
 * refresh resets it to 20 and load-more grows it by 20, while start stays 0, so every load fetches
 * the list again from the top. The first successful reply creates the adapter, and later replies
 * swap its data in place.
 */
package com.beltabex.tingting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.adapter.MyGoodsAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.GetMyCommodityBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class MyGoodsActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_msg)
    ImageView mIvMsg;
    @BindView(R.id.iv_set)
    ImageView mIvSet;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.list)
    ListView mList;

    /**
     * Because start is always 0, this is the total row count requested: 20 at first, then 40 and
     * 60 after two load-mores.
     */
    private int limit = 20;

    private MyGoodsAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygoods11111111);
        ButterKnife.bind(this);
        mTvTitle.setText("我的商品");
        setRefresh();
        Map<String, Object> map = new HashMap<>();
        map.put("start", 0);
        map.put("limit", limit);
        map.put("token", AppConfig.Token);
        map.put("id", AppConfig.Id);
        // Type 0 means no gesture is active, so the callback closes neither refresh indicator.
        GetMyCommodity(map, 0);

    }

    private void setRefresh() {

        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The window grows instead of moving start, so after one load-more the request
                // asks for rows from 0 with limit 40, and the reply replaces the adapter's whole
                // content.
                limit = limit + 20;
                Map<String, Object> map = new HashMap<>();
                map.put("start", 0);
                map.put("limit", limit);
                map.put("token", AppConfig.Token);
                map.put("id", AppConfig.Id);
                GetMyCommodity(map, 2);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A refresh drops back to the first 20 rows, undoing any growth from earlier
                // load-mores.
                limit = 20;
                Map<String, Object> map = new HashMap<>();
                map.put("start", 0);
                map.put("limit", limit);
                map.put("token", AppConfig.Token);
                map.put("id", AppConfig.Id);
                GetMyCommodity(map, 1);
            }
        });
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }

    // 获取我的商品
    public void GetMyCommodity(Map<String, Object> params, final int type) {
        // Paired with stopAnimation in both callbacks, so the busy indicator ends whether the
        // request fails or gets a reply.
        startAnimation();
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/cwmVendor/cwmVendorUser/GetMyCommodity")
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Only the indicator that the gesture opened is closed; the first load
                        // (type 0) has none to close.
                        if (type == 1) {
                            mRefresh.finishRefresh();
                        }
                        if (type == 2) {
                            mRefresh.finishLoadMore();
                        }
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (type == 1) {
                            mRefresh.finishRefresh();
                        }
                        if (type == 2) {
                            mRefresh.finishLoadMore();
                        }

                        stopAnimation();

                        System.out.println(id + "GetMyCommodity----" + response);

                        // Gson gives null for an empty body, and that case falls to the else
                        // branch below with the connection-failure toast.
                        GetMyCommodityBean bean = new Gson().fromJson(response, GetMyCommodityBean.class);

                        if (bean != null) {

                            if (bean.isSuccess() && (bean.getData() != null)) {

                                // The adapter is created only once. Later replies assign the new
                                // bean to its mList and notify it, so the ListView keeps the same
                                // adapter and the new reply replaces the old rows.
                                if (mAdapter == null) {
                                    mAdapter = new MyGoodsAdapter(context, bean);
                                    mList.setAdapter(mAdapter);
                                } else {
                                    mAdapter.mList = bean;
                                    mAdapter.notifyDataSetChanged();

                                }


                            } else {
                                // A server message equal to this exact text sends the user to
                                // LoginActivity with extra login=1 instead of a toast; any other
                                // failure message is shown as it came.
                                if ("请重新登录".equals(bean.getMessage())) {
                                    startActivity(new Intent(context, LoginActivity.class).putExtra("login", 1));
                                } else {
                                    ToastUtils.showToast(context, bean.getMessage());
                                }
                            }
                        } else {
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                        }


                    }


                });
    }


}
