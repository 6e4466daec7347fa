/*
 * Shows a parking-payment QR code built from a string the server returns. It also tells the user
 * whether automatic plate-based payment is enabled. onCreate raises the window brightness to full
 * and starts a background loop that, once a minute, asks the UI thread to fetch and redraw the
 * code. Lifecycle callbacks share the isRefreshErweima flag to pause and resume that loop, and
 * onDestroy ends it and restores the saved brightness. Each onResume re-queries the payment status
 * and switches the tip text and the "go enable" button accordingly.
 */
package com.beltabex.tingting.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.CarPlateListActivity;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.ParkingQRCodeBean;
import com.beltabex.tingting.bean.PlatePayStatusBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.ImgUtil;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.beltabex.tingting.utils.WindowUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 出示停车二维码
 */
public class ShowParkingQRCodeActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;//返回键
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.iv_show_parking_qrcode)
    ImageView ivShowParkingQrcode;
    @BindView(R.id.tv_show_tip)
    TextView tvShowTip;
    @BindView(R.id.tv_go_start)
    TextView tvGoStart;
    /**
     * Set only by startCountDownTime.
     */
    private CountDownTimer mTimer;
    /**
     * Brightness read before it is forced to 1f, so onDestroy can put back the user's previous
     * level.
     */
    private float screenLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_parking_qrcode);
        ButterKnife.bind(this);
        initView();
        //每分钟刷新一次二维码
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The flag is read only between one-minute sleeps. While the screen is paused the
                // loop skips the request, and it exits once the screen is destroyed.
                while (!isDestroyed()) {
                    // The fetch is posted to the UI thread because it starts the loading animation
                    // and later writes the image view. The first pass runs right away, so a code
                    // appears without waiting a minute.
                    if (isRefreshErweima) runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getStopCarErWeiMa();
                        }
                    });
                    try {
                        // An interrupt is only logged, and the loop simply checks isDestroyed
                        // again.
                        Thread.sleep(60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        // Reading must come before the write below; swapping them would save 1f and make onDestroy
        // restore full brightness.
        screenLight = WindowUtils.getActivityBrightness(this);
        WindowUtils.setActivityBrightness(1f, this);
    }

    /**
     * Puts the given string under the "content" extra.
     */
    public static Intent newIntent(Context context, String content) {
        Intent intent = new Intent(context, ShowParkingQRCodeActivity.class);
        intent.putExtra("content", content);
        return intent;
    }

    private void startCountDownTime(long time) {
        // time is in seconds. For example, 60 gives a 60 000 ms countdown that fetches a fresh
        // code roughly every 6 s; onFinish does nothing.
        mTimer = new CountDownTimer(time * 1000, 6000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getStopCarErWeiMa();
            }

            @Override
            public void onFinish() {

            }
        };
        mTimer.start();
    }

    /**
     * Cleared in onPause and set again in onRestart and onResume. The polling thread reads it only
     * between sleeps and skips the request while it is cleared.
     */
    private boolean isRefreshErweima = true;

    @Override
    protected void onPause() {
        super.onPause();
        isRefreshErweima = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isRefreshErweima = true;
    }

    //获取二维码
    private void getStopCarErWeiMa() {
        // Each call shows the loading animation, and both callbacks stop it. The minute loop
        // therefore briefly shows it on every refresh.
        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/ParkingQRCode")
                .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopAnimation();
                System.out.println(e.toString());
                ToastUtils.showToast(context, "服务器链接失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println(id + "getStopCarErWeiMa----" + response);
                stopAnimation();
                ParkingQRCodeBean parkingQRCodeBean = new Gson().fromJson(response, ParkingQRCodeBean.class);
                // A null bean, success == false and a null data string each get a different toast.
                // In all three cases the last drawn code stays on screen.
                if (parkingQRCodeBean != null) {
                    if (parkingQRCodeBean.success) {
                        if (parkingQRCodeBean.data != null) {
                            // The data string is rendered locally into a QR bitmap in the image
                            // view; no image is downloaded.
                            ImgUtil.createQRcodeImage(parkingQRCodeBean.data, ivShowParkingQrcode);
                        } else {
                            ToastUtil.showToast("二维码数据错误e10006");
                        }
                    } else {
                        ToastUtil.showToast("" + parkingQRCodeBean.message);
                    }
                } else {
                    ToastUtil.showToast("获取支付二维码失败20002");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is fetched on every resume, so returning from CarPlateListActivity after enabling
        // the feature updates the tip and hides the button.
        getPlatePayStatus();
        // A pause without a stop, such as a dialog over the screen, has no onRestart.
        isRefreshErweima = true;
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("停车费支付");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the level saved in onCreate. The polling thread ends on its next wake-up, when
        // isDestroyed returns true.
        WindowUtils.setActivityBrightness(screenLight, this);
    }

    @OnClick({R.id.iv_left, R.id.tv_go_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_go_start:
                // Opens the plate list, where the user can enable automatic payment. onResume then
                // refreshes the status on return.
                startActivity(new Intent(this, CarPlateListActivity.class));
                break;
        }
    }

    //判断停车是否开启无感缴费
    private void getPlatePayStatus() {
        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/GetPlatePayStatus")
                .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopAnimation();
                System.out.println(e.toString());
                ToastUtils.showToast(context, "服务器链接失败，请重试e51002");
            }

            @Override
            public void onResponse(String response, int id) {
                stopAnimation();
                System.out.println("getPlatePayStatus:" + response);
                PlatePayStatusBean payStatusBean = new Gson().fromJson(response, PlatePayStatusBean.class);
                if (payStatusBean != null) {
                    if (payStatusBean.success) {
                        // Only "0" and "1" change the views; any other data value leaves the tip
                        // and button as they were.
                        if ("0".equals(payStatusBean.data)) {
                            //0该停车未开启无感缴费
                            tvShowTip.setText("您尚未开启停车无感缴费功能，开启该功能后，停车管理员扫描车牌后将会自动从婷婷账户扣除停车费，您将无需出示二维码");
                            tvGoStart.setVisibility(View.VISIBLE);
                        } else if ("1".equals(payStatusBean.data)) {
                            //1该停车已开启无感缴费,
                            tvShowTip.setText("您已开启停车无感缴费功能，停车管理员扫描车牌后会自动从您的婷婷账户扣除停车费，您无需出示此二维码");
                            tvGoStart.setVisibility(View.GONE);
                        }
                    } else {
                        //服务器异常
                        ToastUtil.showToast("连接成功，无数据e50001");
                    }
                } else {
                    //服务器异常
                    ToastUtil.showToast("服务器链接失败，请重试e10101");
                }
            }
        });
    }
}
