/*
 * Lets the user recharge the wallet by Alipay or WeChat Pay. The user picks or types an amount and
 * taps a payment row, which sets payType. The pay button sends both to the server, and the signed
 * parameters in the reply go to aliPay or wxPay. Alipay's result comes back through mHandler and
 * WeChat's through a local broadcast caught by MyReceiver; both end in goSuccess or goFailure,
 * which open PaySuccessActivity for result. When that screen returns RESULT_OK, this activity sets
 * RESULT_OK and finishes, and WalletActivity then reloads the balance.
 */
package com.beltabex.tingting.activity.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.pay.PaySuccessActivity;
import com.beltabex.tingting.adapter.ChargeGridViewAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.LoginBean;
import com.beltabex.tingting.bean.RechargeAliBean;
import com.beltabex.tingting.bean.RechargeWeiXinBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.Constant;
import com.beltabex.tingting.utils.PayResult;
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

public class WalletChargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.gv_charge)
    GridView gridView;
    @BindView(R.id.et_input_money)
    EditText etInputMoney;

    @BindView(R.id.iv_check_ali)
    ImageView ivCheckAli;
    @BindView(R.id.iv_check_wx)
    ImageView ivCheckWx;


    /**
     * 支付宝需要
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 微信需要
     */
    private MyReceiver myReceiver;
    /**
     * Created and registered with the WeChat app id in initWxPay, which runs in onCreate before
     * any wxPay call can use it.
     */
    private IWXAPI api;
    /**
     * Amount text taken when the pay button is tapped; reused as the amount shown on the result
     * screen.
     */
    private String payMoney;
    /**
     * Empty until a payment row is tapped; the pay button will not proceed while it is empty.
     */
    public String payType;
    /**
     * Request code for the result screen, checked in onActivityResult.
     */
    private final int GO_RESULT_VIEW = 220;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_charge);
        ButterKnife.bind(this);

        // Registers the WeChat API and the receiver; onDestroy unregisters the receiver, so the
        // two must stay paired.
        initWxPay();

        initView();
        initGridView();
    }


    private void initWxPay() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(getResources().getString(R.string.WX_APP_ID));

        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_ACTION_WXPAY);
        // A local broadcast stays inside this app, so the WeChat result reaches MyReceiver only if
        // it is sent through LocalBroadcastManager with RECEIVER_ACTION_WXPAY.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, intentFilter);
    }


    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("钱包充值");
    }


    private void initGridView() {

        // The six preset amounts in grid order, matching positions 0 to 5 handled in onItemClick.
        String[] amounts = {"10", "30", "50", "100", "200", "300"};
        String[] from = {"text"};
        int[] to = {R.id.tv_recharge_item};
        List data = new ArrayList<>();

        for (int i = 0; i < amounts.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("text", amounts[i]);
            data.add(map);
        }

        ChargeGridViewAdapter adapter = new ChargeGridViewAdapter(this);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
    }


    @OnClick({R.id.iv_left, R.id.rl_wx_pay, R.id.rl_ali_pay, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_wx_pay:
                // Choosing a method updates the check marks and records the string later sent as
                // both rechargeType and payType.
                changeViewBg(ivCheckWx);
                payType = "micropay";
                break;
            case R.id.rl_ali_pay:
                changeViewBg(ivCheckAli);
                payType = "alipay";
                break;
            case R.id.btn_pay:
                // The trimmed text is sent as the amount string; an empty field stops here before
                // any request.
                payMoney = etInputMoney.getText().toString().trim();
                if (TextUtils.isEmpty(payMoney)) {
                    ToastUtil.showToast("请输入金额");
                    return;
                }
                if (TextUtils.isEmpty(payType)) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                // Values other than the two known methods fall through without a request.
                switch (payType) {
                    case "alipay":
                        recharge("alipay");
                        break;
                    case "micropay":
                        recharge("micropay");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clearing first means a position outside 0 to 5 leaves the field empty.
        etInputMoney.setText("");
        switch (position) {
            case 0:
                etInputMoney.setText("10");
                // The selection index equals the text length, which puts the cursor at the end: 2
                // for two-digit amounts and 3 for three-digit ones.
                etInputMoney.setSelection(2);
                break;
            case 1:
                etInputMoney.setText("30");
                etInputMoney.setSelection(2);
                break;
            case 2:
                etInputMoney.setText("50");
                etInputMoney.setSelection(2);
                break;
            case 3:
                etInputMoney.setText("100");
                etInputMoney.setSelection(3);
                break;
            case 4:
                etInputMoney.setText("200");
                etInputMoney.setSelection(3);
                break;
            case 5:
                etInputMoney.setText("300");
                etInputMoney.setSelection(3);
                break;
            default:
                break;
        }
    }


    private void changeViewBg(ImageView view) {
        // Both indicators are reset before the chosen one is turned on, so at most one method
        // shows as checked.
        ivCheckAli.setImageDrawable(getResources().getDrawable(R.mipmap.check_off));
        ivCheckWx.setImageDrawable(getResources().getDrawable(R.mipmap.check_off));

        view.setImageDrawable(getResources().getDrawable(R.mipmap.check_on));
    }


    /**
     * Posts the token, amount and method to the recharge endpoint, with the method string in both
     * rechargeType and payType. The parameter, not the field, decides which bean the reply is
     * parsed into.
     */
    private void recharge(final String payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("amount", payMoney);
        map.put("rechargeType", payType);
        map.put("payType", payType);
        startAnimation();
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/consumeOrder/recharge/rechargeTradeNewForUser")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        stopAnimation();
                        System.out.println(i + "recharge----" + s);
                        if (s != null) {
                            // An Alipay reply must carry data.sign, whose alipayForm goes to the
                            // SDK; a WeChat reply must carry data.sign.weixinAppPay. If a piece is
                            // missing, a toast is shown and no payment starts.
                            if (payType.equals("alipay")) {
                                RechargeAliBean payAliBean = new Gson().fromJson(s, RechargeAliBean.class);
                                if (payAliBean.data == null || payAliBean.data.sign == null) {
                                    ToastUtils.showToast(context, "获取数据失败10002");
                                } else {
                                    aliPay(payAliBean.data.sign);
                                }
                            } else if (payType.equals("micropay")) {
                                RechargeWeiXinBean payWeiXinBean = new Gson().fromJson(s, RechargeWeiXinBean.class);
                                if (payWeiXinBean.data == null || payWeiXinBean.data.sign == null || payWeiXinBean.data.sign.weixinAppPay == null) {
                                    ToastUtils.showToast(context, "获取数据失败10003");
                                } else {
                                    wxPay(payWeiXinBean.data.sign.weixinAppPay);
                                }
                            }
                        } else {
                            ToastUtils.showToast(context, "获取数据失败10001");
                        }
                        LoginBean bean = new Gson().fromJson(s, LoginBean.class);
                    }
                });
    }


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the result string
     * is posted to mHandler so it is handled on the UI thread.
     */
    public void aliPay(RechargeAliBean.DataBean.SignBean aliBean) {
        final String aliPayParams = aliBean.alipayForm;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                final PayTask alipay = new PayTask(WalletChargeActivity.this);
                String result = alipay.pay(aliPayParams, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity, the
     * main thread; goSuccess and goFailure therefore start activities from there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult exposes the status and result text from the raw SDK string; any
                    // status other than the success code, including a cancel, leads to goFailure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.i("ChoosePayTypeActivity", "支付宝支付回调 resultInfo --> " + resultInfo + "\n" + "resultStatus --> " + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        goSuccess();
                    } else {
                        goFailure();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 调起微信支付
     */
    public void wxPay(RechargeWeiXinBean.DataBean.SignBean.WeixinAppPayBean wxPayBean) {
        // Every field is copied unchanged from the server reply, including sign.
        PayReq request = new PayReq();
        request.appId = wxPayBean.appId;
        request.partnerId = wxPayBean.partnerId;
        request.prepayId = wxPayBean.prepayId;
        request.packageValue = wxPayBean.packageValue;
        request.nonceStr = wxPayBean.nonceStr;
        request.timeStamp = wxPayBean.timeStamp;
        request.sign = wxPayBean.sign;

        // sendReq only reports whether the request was handed to WeChat; the payment outcome
        // arrives later through MyReceiver.
        boolean wxPay_result = api.sendReq(request);
        System.out.println("wxPay_result:" + wxPay_result);
        System.out.println("request.checkArgs():" + request.checkArgs());
    }

    /**
     * 微信支付回调
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("--------已收到广播-------PayActivity_MyReceiver_onReceive-------------errCode:");
            // A missing errCode defaults to -1, so a broadcast without it counts as a failure;
            // only 0 leads to goSuccess.
            int errCode = intent.getIntExtra("errCode", -1);
            if (errCode == 0) {  //支付成功
                goSuccess();
            } else {  //支付失败
                goFailure();
            }
        }
    }

    private void goSuccess() {
        // Success and failure use the same request code, so onActivityResult treats both result
        // screens alike.
        startActivityForResult(PaySuccessActivity.newIntent(context, true, payMoney, "充值成功"), GO_RESULT_VIEW);
    }

    private void goFailure() {
        startActivityForResult(PaySuccessActivity.newIntent(context, false, payMoney, "充值失败"), GO_RESULT_VIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the result screen closes this activity and passes RESULT_OK on to
        // WalletActivity; otherwise the user stays here and can pay again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_RESULT_VIEW:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initWxPay; without it the receiver would outlive the
        // activity and could still call goSuccess or goFailure on it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
    }

}
