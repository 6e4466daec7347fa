/*
 * Registers a new account from a phone number, password and text-message code. Requesting a code
 * starts a 60-second countdown that disables the send button straight away, before the server
 * answers; if the request fails or the reply is not a success, the countdown is cancelled and
 * onFinish is called by hand to restore the button. Registering checks the three inputs in order
 * and posts them as JSON; on success it opens RegisterSuccessActivity and closes this screen.
 * onDestroy stops any running countdown.
 */
package com.beltabex.tingting.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.beltabex.tingting.utils.StringUtil;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.tv_msg_code)
    TextView getMsgCodeBtn;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.message_code)
    EditText messageCode;
    /**
     * Created fresh on each code request; getMsgCode's callbacks cancel whichever timer was
     * assigned last.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Shows the back arrow that iv_left's click handler uses to finish this screen.
     */
    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("注册");
    }

    @OnClick({R.id.btn_register, R.id.tv_msg_code, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_msg_code:
                getMsgCode();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Takes seconds; the timer runs for time*1000 ms and ticks once per second, so 60 gives ticks
     * from about 60 down to 1.
     */
    private void startCountDownTime(long time) {
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔countDownInterval秒会回调一次onTick()方法
                Log.d("RegisterActivity", "onTick  " + millisUntilFinished / 1000);
                getMsgCodeBtn.setEnabled(false);
                // Integer division truncates, so 59999 ms left is shown as "(59s)".
                getMsgCodeBtn.setText("(" + millisUntilFinished / 1000 + "s) 重新发送");
            }

            @Override
            public void onFinish() {
                Log.d("RegisterActivity", "onFinish -- 倒计时结束");
                // Also called directly from getMsgCode's failure paths, where it resets the label
                // and re-enables the button immediately.
                getMsgCodeBtn.setText("获取验证码");
                getMsgCodeBtn.setEnabled(true);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so that they no longer update the button after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        // Only emptiness is checked before a code is requested; the number's format is checked at
        // registration.
        String phoneNumber = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast("请输入手机号");
        } else {
            // Starting the countdown before the request disables the button at once, which blocks
            // repeat taps while the request is in flight.
            startCountDownTime(60);
            Map<String, Object> map = new HashMap<>();
            map.put("phoneNumber", phoneNumber);
            startAnimation();
            OkHttpUtils.postString()
                    .url(HttpUrlConfig.URL + "/modules/carWash/consumer/SendMessageCode")
                    .content(new Gson().toJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            stopAnimation();
                            System.out.println(e.toString());
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                            // cancel alone would leave the button disabled with its countdown
                            // text, so onFinish is called to restore it.
                            mTimer.cancel();
                            mTimer.onFinish();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            stopAnimation();
                            CommonBean commonBean;
                            try {
                                commonBean = new Gson().fromJson(response, CommonBean.class);
                            } catch (JsonSyntaxException e) {
                                // A parse failure is mapped to null, so it takes the same reset
                                // path as a missing bean.
                                commonBean = null;
                            }
                            // A successful reply leaves the countdown running; the user waits for
                            // it before asking again.
                            if (commonBean == null || !commonBean.success) {
                                ToastUtils.showToast(context, commonBean == null ? "服务器链接失败，请重试" : commonBean.message);
                                mTimer.cancel();
                                mTimer.onFinish();
                            }
                        }
                    });
        }


    }

    /**
     * 注册
     */
    private void register() {
        // Inputs are checked in order (number present, number format, password, code) and the
        // first failure stops with a toast.
        String phoneNumber = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast("请输入手机号");
            return;
        } else if (!StringUtil.isMobileNO1(phoneNumber)) {
            ToastUtils.showToast(context, "手机号格式不正确");
            return;
        }

        String password_text = password.getText().toString().trim();
        if (TextUtils.isEmpty(password_text)) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        String messageCode_text = messageCode.getText().toString().trim();
        if (TextUtils.isEmpty(messageCode_text)) {
            ToastUtil.showToast("验证码");
            return;
        }
        // These keys become the JSON field names sent to the server.
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        map.put("password", password_text);
        map.put("code", messageCode_text);
        startAnimation();
        OkHttpUtils.postString()
                .url(HttpUrlConfig.URL + "/modules/carWash/consumer/AddConsumer")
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
                        System.out.println(id + "getMsgCode----" + response);
                        CommonBean commonBean;
                        try {
                            commonBean = new Gson().fromJson(response, CommonBean.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                            return;
                        }
                        // A null bean shows nothing and leaves the user on this screen.
                        if (commonBean != null) {
                            if (commonBean.success) {
                                ToastUtil.showToast("恭喜您，注册成功！");
                                // Finishing after the start means back from the success screen
                                // does not return to this form.
                                startActivity(new Intent(RegisterActivity.this, RegisterSuccessActivity.class));
                                finish();
                            } else {
                                ToastUtil.showToast("" + commonBean.message);
                            }
                        }
                    }
                });

    }

}
