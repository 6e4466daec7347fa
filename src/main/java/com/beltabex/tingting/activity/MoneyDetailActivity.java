/*
 * Lists the vendor's settlement records from the server, with pull-to-refresh, load-more and an
 * optional date range, and lets the user tick rows and export them as a spreadsheet. Every list
 * request starts at row 0 and asks for limit rows, so load-more fetches the whole list again with
 * a larger limit instead of appending a page. A successful response replaces mBean and feeds both
 * the adapter and the income total. Export asks the server to build a file for the ticked ids,
 * downloads it to external storage behind a progress dialog, asks the server to delete its copy,
 * and offers to open the local file.
 */
package com.beltabex.tingting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.adapter.MoneyDetailAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.ExportVendorClearingListBean;
import com.beltabex.tingting.bean.GetVendorClearListBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.DialogUtils;
import com.beltabex.tingting.utils.StringUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

//结算明细
public class MoneyDetailActivity extends BaseActivity {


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
    @BindView(R.id.iv_cb)
    ImageView mIvCb;
    @BindView(R.id.ll_ck)
    AutoLinearLayout mLlCk;
    @BindView(R.id.time_start)
    TextView mTimeStart;
    @BindView(R.id.time_end)
    TextView mTimeEnd;
    @BindView(R.id.query)
    TextView mQuery;
    @BindView(R.id.money_all)
    TextView mMoneyAll;
    @BindView(R.id.download)
    TextView mDownload;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;

    /**
     * This holds the most recent successful list response, null until one arrives. Select-all and
     * download read their rows from it.
     */
    private GetVendorClearListBean mBean;
    /**
     * Built on the first successful list response and reused for every later one.
     */
    private MoneyDetailAdapter mAdapter;
    /**
     * The select-all state, flipped by each select-all tap; a newly loaded list leaves it
     * unchanged.
     */
    boolean isCheck = false;
    /**
     * mStart and mEnd stay null until picked. They hold the getTimeString2 form of the chosen
     * time, which is sent as dateBegin and dateEnd, while the text views show the getTimeString1
     * form.
     */
    private String mStart;
    private String mEnd;
    /**
     * The number of rows requested. It starts at 20, grows by 20 with each load-more and goes back
     * to 20 on refresh.
     */
    private int limit = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneydetail);
        ButterKnife.bind(this);
        mTvTitle.setText("结算明细");
        //setRefresh
        setRefresh();
        //获取数据
        setData();
    }

    /**
     * 获取数据
     */
    private void setData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        // The first load sends no date filter and uses type 0, so it finishes neither refresh
        // indicator.
        map.put("start", 0);
        map.put("limit", limit);
        GetVendorClearingList(map, 0);
    }

    /**
     * 上拉刷新和加载更多
     */
    private void setRefresh() {
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more widens the window by 20 while start stays 0. For example, the
                // requests ask for 20, then 40, then 60 rows, and each response replaces the whole
                // list.
                limit = limit + 20;
                Map<String, Object> map = new HashMap<>();
                map.put("token", AppConfig.Token);
                map.put("start", 0);
                map.put("limit", limit);
                // The range is sent only when both ends are set. A single end is silently ignored
                // here, whereas the query button refuses it.
                if (mStart != null && mEnd != null) {
                    map.put("dateBegin", mStart);
                    map.put("dateEnd", mEnd);
                }
                GetVendorClearingList(map, 2);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first 20 rows but keeps any chosen date range.
                limit = 20;
                Map<String, Object> map = new HashMap<>();
                map.put("token", AppConfig.Token);
                map.put("start", 0);
                map.put("limit", limit);
                if (mStart != null && mEnd != null) {
                    map.put("dateBegin", mStart);
                    map.put("dateEnd", mEnd);
                }
                GetVendorClearingList(map, 1);
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.ll_ck, R.id.time_start, R.id.time_end, R.id.query, R.id.download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.download:
                List<String> ids = new ArrayList<>();
                // Only rows whose check flag is set are exported. If none are checked (or no list
                // has arrived yet), a hint is shown and no request is sent.
                if (mBean != null) {
                    for (GetVendorClearListBean.DataBean bean : mBean.getData()) {
                        if (bean.isCheck()) {
                            ids.add(bean.get_id());
                        }
                    }
                }
                if (ids.size() == 0) {
                    ToastUtils.showToast(context, "请选择下载内容");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("token", AppConfig.Token);
                // Gson serializes ids as a JSON array of the ticked row ids.
                map.put("ids", ids);
                ExportVendorClearingList(map);
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_ck:
                // Select-all sets every row in the current list to the new flag, then redraws the
                // list. Before the first list arrives there is nothing to select.
                if (mBean == null) {
                    break;
                }
                isCheck = !isCheck;
                mIvCb.setImageResource(isCheck ? R.mipmap.ic_check : R.mipmap.ic_unckeck);
                for (GetVendorClearListBean.DataBean bean : mBean.getData()) {
                    bean.setCheck(isCheck);
                }
                // mAdapter is non-null whenever mBean is, because both are set in the same
                // successful-response branch.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.query:
                // A range with only one end set is refused, but with neither end set an unfiltered
                // query is sent.
                if (mStart == null && mEnd != null) {
                    ToastUtils.showToast(context, "请选择开始时间");
                    return;
                }
                if (mEnd == null && mStart != null) {
                    ToastUtils.showToast(context, "请选择结束时间");
                    return;
                }
                Map<String, Object> map1 = new HashMap<>();
                map1.put("token", AppConfig.Token);
                map1.put("start", 0);
                // Query keeps the current limit, so after two load-mores it asks for 60 rows. It
                // uses type 0 and therefore finishes no refresh indicator.
                map1.put("limit", limit);
                if (mStart != null && mEnd != null) {
                    // Both ends are compared as whole numbers after Integer.parseInt, so the
                    // getTimeString2 strings must parse as int. Equal ends are allowed, while a
                    // larger start is refused before any request is made.
                    if (Integer.parseInt(mStart) > Integer.parseInt(mEnd)) {
                        ToastUtils.showToast(context, "开始时间不能大于结束时间");
                        return;
                    }
                    map1.put("dateBegin", mStart);
                    map1.put("dateEnd", mEnd);
                }
                GetVendorClearingList(map1, 0);
                break;
            case R.id.time_start:
                // Picking a time only stores it and updates the label; nothing is fetched until
                // query is tapped.
                TimePickerView startTimePicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTimeStart.setText(StringUtil.getTimeString1(date));
                        mStart = StringUtil.getTimeString2(date);
                    }
                }).setTitleText("开始时间").build();
                startTimePicker.show();
                break;
            case R.id.time_end:
                TimePickerView endTimePicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTimeEnd.setText(StringUtil.getTimeString1(date));
                        mEnd = StringUtil.getTimeString2(date);
                    }
                }).setTitleText("结束时间").build();
                endTimePicker.show();
                break;
        }
    }

    /**
     * 获取结算列表
     */
    public void GetVendorClearingList(Map<String, Object> map, final int type) {
        // type tells the callbacks which indicator to close: 1 ends a pull-to-refresh, 2 ends a
        // load-more, and 0 (the first load and query) ends neither. Both callbacks also stop the
        // loading animation.
        startAnimation();
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/cwmOrder/cwmTrade/GetVendorClearingList")
                .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                System.out.println(id + "GetVendorClearingList----" + response);
                // mBean is replaced only by a successful response, so after a failure select-all
                // and download still read the list that is shown.
                GetVendorClearListBean bean = new Gson().fromJson(response, GetVendorClearListBean.class);
                if (bean != null) {
                    if (bean.isSuccess() && bean.getData() != null) {
                        mBean = bean;
                        DecimalFormat dFormat = new DecimalFormat("#0.00");
                        // getProfit is divided by 100 and formatted with two decimals, so 12345
                        // becomes 123.45 and 5 becomes 0.05.
                        mMoneyAll.setText("已结算收入：" + dFormat.format(((double) mBean.getProfit()) / 100) + "元");
                        // The adapter is built only once. Later lists are swapped into its mList
                        // and redrawn, so each row's check flag comes from the newly parsed beans.
                        if (mAdapter == null) {
                            mAdapter = new MoneyDetailAdapter(context, mBean.getData());
                            mList.setAdapter(mAdapter);
                        } else {
                            mAdapter.mList = mBean.getData();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Only a message exactly equal to the re-login text opens the login
                        // screen, with the extra login=1; any other failure message is shown as a
                        // toast.
                        if ("请重新登录".equals(bean.getMessage())) {
                            startActivity(new Intent(context, LoginActivity.class).putExtra("login", 1));
                        } else {
                            ToastUtils.showToast(context, bean.getMessage());
                        }
                    }
                } else {
                    // Reached when Gson yields null, for example for an empty body.
                    ToastUtils.showToast(context, "服务器链接失败，请重试");
                }
            }
        });
    }

    /**
     * 导出结算列表
     */
    public void ExportVendorClearingList(Map<String, Object> map) {
        // On success the server returns in data a name for the generated file. That name is used
        // both as the path under /cwm/attachment/ to download and as the path later passed to the
        // delete request.
        startAnimation();
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/cwmOrder/cwmTrade/ExportVendorClearingList")
                .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopAnimation();
                System.out.println(e.toString());
                ToastUtils.showToast(context, "服务器链接失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                stopAnimation();
                System.out.println(id + "ExportVendorClearingList----" + response);
                ExportVendorClearingListBean bean = new Gson().fromJson(response, ExportVendorClearingListBean.class);
                if (bean != null) {
                    if (bean.isSuccess() && bean.getData() != null) {
                        downLoad(HttpUrlConfig.URL + "/cwm/attachment/" + bean.getData(), bean.getData());
                    } else {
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

    /**
     * The dialog views and the running download call are kept in fields so that the progress
     * callbacks and the cancel button, created in different places, reach the same objects. Each
     * showDownLoadDialog call replaces them.
     */
    private Dialog downLoadDialog;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private Button downLoadCancelBtn;
    private RequestCall requestCall;

    private void downLoad(String url, final String name) {
        // The dialog has to exist before execute, because inProgress and both result callbacks use
        // progressBar, tv_progress and downLoadDialog.
        showDownLoadDialog();
        System.out.println(url);
        // The call is stored before it executes so that the dialog's cancel button can cancel it.
        requestCall = OkHttpUtils.get().url(url).build();
        // The file is saved in the "Beltabex" folder under external storage, named "ShopDetail" plus
        // StringUtil.getPerformTime() and ".xlsx".
        requestCall.execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Beltabex", "ShopDetail" + StringUtil.getPerformTime() + ".xlsx") {
            @Override
            public void onError(Call call, Exception e, int id) {
                downLoadDialog.dismiss();
                System.out.println(e.getMessage());
                ToastUtils.showToast(context, "下载失败，请重新下载");
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress runs from 0 to 1 and is scaled to a whole percent, so 0.456 gives 45.
                progressBar.setProgress((int) (100 * progress));
                tv_progress.setText((int) (100 * progress) + "%");
                Log.e("downloadFile:", "inProgress" + (int) (100 * progress));
            }

            @Override
            public void onResponse(File file, int id) {
                Log.e("downloadFile:", "onResponse :" + file.getAbsolutePath());
                downLoadDialog.dismiss();
                progressBar.setVisibility(View.INVISIBLE);
                tv_progress.setVisibility(View.INVISIBLE);
                final String fileAbsolutePath = file.getAbsolutePath();

                //调用删除
                Map<String, Object> map = new HashMap<>();
                // The server copy is deleted, by the name the export returned, as soon as the
                // local file is saved and whether or not the user opens it. The local file keeps
                // its own timestamped name.
                map.put("token", AppConfig.Token);
                map.put("path", name);
                DeleteVendorClearingFile(map);

                // Only the open button has a listener; cancel is given null and just closes the
                // prompt.
                DialogUtils.showOneButton(context, "下载成功", "是否查看文件", "打开", "取消", new DialogUtils.OnButtonOkClickListener() {
                    @Override
                    public void OnButtonOkClick() {
                        try {
                            File file1 = new File(fileAbsolutePath);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From Android 7.0 a file:// URI may not leave the app; the viewer gets a
                            // content URI from the FileProvider with read permission instead.
                            Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                    ? FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file1)
                                    : Uri.fromFile(file1);
                            intent.setDataAndType(contentUri, "application/vnd.ms-excel");
                            // The read grant lets the receiving viewer open the content URI
                            // produced by the FileProvider.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (Exception ex) {
                            // Any failure lands here, such as no installed app for the spreadsheet
                            // MIME type or an authority FileProvider cannot resolve. The user is
                            // then told which storage folder holds the file.
                            ex.printStackTrace();
                            Toast.makeText(context, "请到《手机存储-Beltabex》下打开文件", Toast.LENGTH_LONG).show();
                        }
                    }
                }, null);
            }
        });
    }

    private void showDownLoadDialog() {
        // A new dialog is built for each download and cannot be closed by tapping outside or by
        // back, so only the cancel button or the end of the download dismisses it.
        downLoadDialog = new Dialog(context, R.style.downLoadApkDialogStyle);
        downLoadDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        downLoadDialog.setCancelable(false);
        downLoadDialog.setContentView(R.layout.dialog_down_load_view);
        progressBar = (ProgressBar) downLoadDialog.findViewById(R.id.pb_progress);
        tv_progress = (TextView) downLoadDialog.findViewById(R.id.tv_progress);
        TextView tv_down_load_tip = (TextView) downLoadDialog.findViewById(R.id.tv_down_load_tip);
        tv_down_load_tip.setText("文件下载中...");
        downLoadCancelBtn = (Button) downLoadDialog.findViewById(R.id.btn_down_load_cancel);
        downLoadDialog.show();
        downLoadCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestCall is null only before any download has started.
                if (requestCall != null) {
                    requestCall.cancel();
                }
                downLoadDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to delete its exported file. A reply is only logged, and only a network
     * failure is reported to the user.
     */
    public void DeleteVendorClearingFile(Map<String, Object> map) {
        startAnimation();
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/cwmOrder/cwmTrade/DeleteVendorClearingFile")
                .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopAnimation();
                System.out.println(e.toString());
                ToastUtils.showToast(context, "服务器链接失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                stopAnimation();
                System.out.println(id + "DeleteVendorClearingFile----" + response);
            }
        });
    }
}
