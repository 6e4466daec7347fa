/*
 * Resets a forgotten password by phone verification. The user enters a phone number and taps the
 * send button, and sendMsg asks the server to send a code. On success, startCountDownTime locks
 * the button for 60 seconds and shows a countdown. The user then enters the code and a new
 * password, and resetPassword submits phone, code and password as form fields, closing the screen
 * when the server reports success. The running timer is kept in mTimer so that onDestroy can
 * cancel it.
 */
package com.beltabex.tingting.activity.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.CommonBean;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.beltabex.tingting.view.ExtendEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    ExtendEditText etPhone;
    @BindView(R.id.et_auth_code)
    ExtendEditText etAuthCode;
    @BindView(R.id.et_password)
    ExtendEditText etPassword;
    @BindView(R.id.bt_send_msg)
    Button btSendMsg;
    /**
     * Phone number last read from the field; it is set when a code is requested and again at
     * submit.
     */
    private String phoneNum;
    /**
     * Current countdown: null until the first successful code request, and replaced on each later
     * success.
     */
    private CountDownTimer mTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {//创建
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("重置密码");
    }


    @OnClick({R.id.bt_send_msg, R.id.btn_confirm, R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_send_msg:
                // Only emptiness is checked here. The number's format is not checked on the
                // device, and a refusal from the server shows the server's message.
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showToast("请输入手机号");
                } else {
                    // 60 is the cooldown in seconds, passed on to startCountDownTime once the
                    // server confirms the send.
                    sendMsg(60, phoneNum);

                }
                break;
            case R.id.btn_confirm:
                // Unlike the phone number, the code and password are not trimmed, so any spaces
                // typed in them are sent. The checks run in order, so a tap shows at most one
                // toast.
                String authCode = etAuthCode.getText().toString();
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtil.showToast("请输入验证码");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("请输入新密码");
                } else {
                    // The phone number is read again at submit and trimmed as when sending, so any
                    // edit made after sending the code is the one used.
                    phoneNum = etPhone.getText().toString().trim();
                    resetPassword(phoneNum, authCode, password);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Posts {"phoneNumber": ...} as a JSON string. The countdown starts only in the success
     * branch, so a failed or declined send leaves the button unchanged and the user can retry at
     * once.
     */
    private void sendMsg(final int time, String phoneNum) {
        startAnimation();
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNum);
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/SendMessageCode")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println(response);
                        CommonBean commonBean;
                        try {
                            // A body that is not JSON reports a general failure. A body that
                            // parses to null matches neither branch below and shows nothing.
                            commonBean = new Gson().fromJson(response, CommonBean.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                            return;
                        }
                        if (commonBean != null && commonBean.success) {
                            ToastUtil.showToast("验证码已发送");
                            btSendMsg.setBackgroundResource(R.drawable.shape_login_btn_bg2);
                            startCountDownTime(time);
                        } else if (commonBean != null) {
                            ToastUtil.showToast(commonBean.message);
                        }
                    }
                });
    }

    private void startCountDownTime(long time) {
        //参数1，millisInFuture ：
        // 总的倒计时时间（毫秒）
        //参数2，countDownInterval：
        // 自定义的时间间隔（设置为1秒，即1000毫秒）
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {// 计时过程
                // Disabling the button on every tick keeps it locked for the whole countdown, and
                // the tick restyles the button each time.
                btSendMsg.setTextSize(15);
                btSendMsg.setEnabled(false);
                btSendMsg.setBackgroundResource(R.drawable.shape_login_btn_bg2);
                btSendMsg.setText("(" + millisUntilFinished / 1000 + "s) 重新发送");
            }

            @Override
            public void onFinish() {// 计时完毕后的用户体验
                Log.d("修改密码", "onFinish -- 倒计时结束");
                btSendMsg.setTextSize(18);
                btSendMsg.setText("获取验证码");
                btSendMsg.setEnabled(true);
                btSendMsg.setBackgroundResource(R.drawable.selector_login_btn_bg);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks and onFinish from changing the button after the
        // screen is destroyed. The null check covers a screen closed before any code was sent.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void resetPassword(String phoneNum, String authCode, String password) {
        System.out.println("phoneNumber:" + phoneNum);
        startAnimation();
        // Unlike the code request, this call sends form-encoded parameters through
        // post().addParams rather than a JSON body.
        OkHttpUtils.post().url(HttpUrlConfig.URL + "/modules/carWash/consumer/ForgetPassword")
                .addParams("phoneNumber", phoneNum)
                .addParams("newPassword", password)
                .addParams("code", authCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println(response);
                        CommonBean commonBean;
                        try {
                            commonBean = new Gson().fromJson(response, CommonBean.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                            return;
                        }
                        // Success shows a fixed confirmation and closes this screen. Otherwise the
                        // server's message is shown and the fields stay filled so they can be
                        // corrected.
                        if (commonBean.success) {
                            ToastUtil.showToast("密码修改成功");
                            finish();
                        } else {
                            ToastUtil.showToast(commonBean.message);
                        }
                    }
                });
    }
}
