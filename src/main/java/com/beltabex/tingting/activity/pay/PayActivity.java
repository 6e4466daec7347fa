/*
 * Shows one consume order's shop, goods and amount, lets the user pick WeChat Pay, Alipay or a
 * parking card, and posts that choice to the server's ConsumePay endpoint. The reply is parsed
 * according to the selected payType. WeChat and Alipay replies carry signed parameters that are
 * handed to their SDKs, while a parking-card reply settles the payment directly. Each success
 * route ends in paySuccess: parking-card status 1, an Alipay status of 9000 delivered through
 * mHandler, or errCode 0 broadcast locally under Constant.RECEIVER_ACTION_WXPAY. paySuccess then
 * fetches a 400 by 400 write-off code and swaps the payment panel for it.
 */
package com.beltabex.tingting.activity.pay;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.HeXiaoMaBean;
import com.beltabex.tingting.bean.PayAlipayBean;
import com.beltabex.tingting.bean.PayParkingCardBean;
import com.beltabex.tingting.bean.PayWeixinBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.Constant;
import com.beltabex.tingting.utils.ImgUtil;
import com.beltabex.tingting.utils.PayResult;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class PayActivity extends BaseActivity {
    /**
     * These three values are sent to the server as paySupport, and they also pick, in onResponse,
     * which bean class the reply is parsed into.
     */
    public static final String WXPAY_TYPE = "micropay";
    public static final String APLIPAY_TYPE = "alipay";
    public static final String PARKING_CARD = "parkingCard";
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.goods_detail)
    TextView goodsDetail;
    @BindView(R.id.goods_img)
    ImageView goodsImg;
    @BindView(R.id.iv_check_ali)
    ImageView ivCheckAli;
    @BindView(R.id.iv_check_wx)
    ImageView ivCheckWx;
    @BindView(R.id.iv_bo_che_ka)
    ImageView ivBoCheKa;
    @BindView(R.id.goods_company)
    TextView goodsCompany;
    @BindView(R.id.ll_pay_layout)
    AutoLinearLayout llPayLayout;
    @BindView(R.id.iv_hexiaoma)
    ImageView ivHexiaoma;
    @BindView(R.id.ll_hexiao_layout)
    AutoLinearLayout llHexiaoLayout;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    /**
     * Read from the launching Intent and sent with both the pay request and the write-off code
     * request.
     */
    private String consumeOrderId;
    /**
     * Kept as the yuan string from the Intent; pay() converts it to integer cents.
     */
    private String orderMoney;
    /**
     * Stays empty until a payment row is tapped, and btn_pay refuses to call pay() while it is
     * empty; the last row tapped wins.
     */
    private String payType = "";
    /**
     * Created and registered with the app id in initWxPay; wxPay sends its request through it.
     */
    private IWXAPI api;
    /**
     * Tag on the Message the Alipay thread posts, so mHandler can recognise the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Builds the launch Intent; the extra keys must match those read back in initView, where _id
     * becomes consumeOrderId.
     */
    public static Intent newIntent(Context context, String _id, String orderMoney, String shopName, String goodsName, String goodsDetail, String shopLogoUrl) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("_id", _id);
        intent.putExtra("orderMoney", orderMoney);
        intent.putExtra("shopName", shopName);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("goodsDetail", goodsDetail);
        intent.putExtra("shopLogoUrl", shopLogoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Binding must come before initView touches the views; initWxPay registers the receiver
        // that onDestroy later unregisters.
        ButterKnife.bind(this);
        initView();
        initWxPay();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("支付");
        consumeOrderId = getIntent().getStringExtra("_id");
        String shopName = getIntent().getStringExtra("shopName");
        orderMoney = getIntent().getStringExtra("orderMoney");
        String goodsName = getIntent().getStringExtra("goodsName");
        String goodsDetail = getIntent().getStringExtra("goodsDetail");
        String shopLogoUrl = getIntent().getStringExtra("shopLogoUrl");
        // Concatenating with an empty string makes a missing extra show as the text null instead
        // of passing null to setText.
        goodsCompany.setText(shopName + "");
        tvOrderMoney.setText("￥" + orderMoney);
        tvGoodsName.setText(goodsName + "");
        this.goodsDetail.setText(goodsDetail + "");
        // The logo path is relative to HttpUrlConfig.URL; a failed load shows the small empty
        // placeholder.
        Glide.with(this).load(HttpUrlConfig.URL + "/" + shopLogoUrl).error(R.mipmap.iv_empty_small).into(goodsImg);
    }

    /**
     * 微信支付
     */
    private void initWxPay() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(getResources().getString(R.string.WX_APP_ID));
        // wxPay only prints what sendReq returns, so the WeChat payment outcome reaches this
        // activity only through the broadcast this receiver listens for.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_ACTION_WXPAY);
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, intentFilter);
    }

    @OnClick({R.id.iv_left, R.id.rl_wx_pay, R.id.rl_ali_pay, R.id.rl_bo_che_ka, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_wx_pay:
                // Each payment row both moves the check mark and sets payType, which keeps the
                // icon and the value sent to the server in step.
                changeViewBg(ivCheckWx);
                payType = WXPAY_TYPE;
                break;
            case R.id.rl_ali_pay:
                changeViewBg(ivCheckAli);
                payType = APLIPAY_TYPE;
                break;
            case R.id.rl_bo_che_ka:
                changeViewBg(ivBoCheKa);
                payType = PARKING_CARD;
                break;
            case R.id.btn_pay:
                if (TextUtils.isEmpty(payType)) {
                    ToastUtil.showToast("请选择支付方式");
                } else {
                    pay();
                }
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void changeViewBg(ImageView view) {
        ivCheckAli.setImageDrawable(getResources().getDrawable(R.mipmap.check_off));
        ivCheckWx.setImageDrawable(getResources().getDrawable(R.mipmap.check_off));
        ivBoCheKa.setImageDrawable(getResources().getDrawable(R.mipmap.check_off));
        view.setImageDrawable(getResources().getDrawable(R.mipmap.check_on));
    }

    private void pay() {
        // Both callbacks call stopAnimation, so the loading state ends whether or not the request
        // succeeds.
        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("consumeOrderId", consumeOrderId);
        map.put("paySupport", payType);
        // Converts yuan to integer cents and rounds to absorb float error: "12.34" parses to about
        // 12.34f, times 100 gives about 1233.9999, and Math.round yields 1234.
        map.put("payMoney", Math.round(Float.parseFloat(orderMoney) * 100));
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/consumeOrder/pay/ConsumePay").content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopAnimation();
                System.out.println(e.toString());
                ToastUtils.showToast(context, "服务器链接失败，请重试1005");
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println(id + "pay----" + response);
                stopAnimation();
                if (response != null) {
                    // Each payment method returns a differently shaped data block, so payType
                    // decides the bean class; a failed check shows a toast with its own code and
                    // makes no SDK call.
                    switch (payType) {
                        case WXPAY_TYPE:
                            PayWeixinBean payWeixinBean = new Gson().fromJson(response, PayWeixinBean.class);
                            if (payWeixinBean.data != null && payWeixinBean.success && payWeixinBean.data.sign != null) {
                                wxPay(payWeixinBean.data.sign);
                            } else {
                                ToastUtil.showToast("支付失败10011");
                            }

                            break;
                        case APLIPAY_TYPE:
                            PayAlipayBean payAliBean = new Gson().fromJson(response, PayAlipayBean.class);
                            if (payAliBean.data != null && payAliBean.success && payAliBean.data.sign != null) {
                                aliPay(payAliBean.data);
                            } else {
                                ToastUtil.showToast("支付失败10010");
                            }
                            break;
                        case PARKING_CARD:
                            PayParkingCardBean payParkingCardBean = new Gson().fromJson(response, PayParkingCardBean.class);
                            if (payParkingCardBean != null) {
                                if (payParkingCardBean.success) {
                                    // Parking-card payments finish on the server, so status 1
                                    // counts as paid at once; any other status, or success false,
                                    // shows the server's message instead.
                                    if (payParkingCardBean.data.status == 1) {
                                        paySuccess();
                                    } else {
                                        ToastUtil.showToast(payParkingCardBean.message);
                                    }
                                } else {
                                    ToastUtil.showToast(payParkingCardBean.message);
                                }

                            } else {
                                ToastUtil.showToast("支付失败10012");
                            }
                            break;
                        default:
                    }
                } else {
                    ToastUtil.showToast("支付失败10009");
                }

            }
        });
    }

    /**
     * Copies the server-signed fields one for one into a PayReq and hands it to the WeChat SDK;
     * completion is reported later through MyReceiver, not here.
     */
    public void wxPay(PayWeixinBean.DataBean.SignBean wxPayBean) {
        //创建支付请求对象
        PayReq request = new PayReq();
        //设置参数
        request.appId = wxPayBean.appId;
        request.partnerId = wxPayBean.partnerId;
        request.prepayId = wxPayBean.prepayId;
        request.packageValue = wxPayBean.packageValue;
        request.nonceStr = wxPayBean.nonceStr;
        request.timeStamp = wxPayBean.timeStamp;
        request.sign = wxPayBean.sign;
        boolean result = api.sendReq(request);
        System.out.println("wxPay_result:" + result);
        System.out.println("request.checkArgs():" + request.checkArgs());
    }

    public void aliPay(PayAlipayBean.DataBean dataBean) {

        // Only the sign string from the reply is passed to PayTask as the order parameters.
        final String ALPAYParams = dataBean.sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow returns, which is why it runs on a new
                // thread and sends its result string back through mHandler to reach the UI thread.
                PayTask alipay = new PayTask(PayActivity.this);
//                    获取阿里回调信息
                String result = alipay.pay(ALPAYParams, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during activity construction on the main thread's Looper, so handleMessage runs
     * there and may update views and start the next request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string into result and resultStatus; any status
                    // other than 9000 is only logged, with no message to the user.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.i("ChoosePayTypeActivity", "支付宝支付回调 resultInfo --> " + resultInfo + "\n" + "resultStatus --> " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    }
                    break;
                }
                default:
            }
        }
    };

    /**
     * The shared end point for all three payment methods: it confirms with a toast and then
     * requests the write-off code.
     */
    private void paySuccess() {
        ToastUtil.showToast("支付成功");
        getHeXiaoMa();
    }

    //获取核销二维码
    private void getHeXiaoMa() {
        // Asks the server for a 400 by 400 code image for this order, with the same loading and
        // error handling as pay().
        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("consumeOrderId", consumeOrderId);
        map.put("width", 400);
        map.put("height", 400);
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/consumeOrder/consume/MakeWriteOffCode").content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopAnimation();
                System.out.println(e.toString());
                ToastUtils.showToast(context, "服务器链接失败，请重试1005");
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println(id + "pay----" + response);
                stopAnimation();
                if (response != null) {
                    HeXiaoMaBean heXiaoMaBean = new Gson().fromJson(response, HeXiaoMaBean.class);
                    if (heXiaoMaBean != null && heXiaoMaBean.success) {
                        // On success the payment panel is hidden and the write-off panel shown
                        // even if the code is missing, in which case only a toast follows.
                        tvPayType.setText("核销码");
                        llPayLayout.setVisibility(View.GONE);
                        llHexiaoLayout.setVisibility(View.VISIBLE);
                        if (heXiaoMaBean.data != null && heXiaoMaBean.data.code != null) {
                            // The code arrives as a string that ImgUtil.stringToBitmap turns into
                            // the bitmap that is displayed.
                            ivHexiaoma.setImageBitmap(ImgUtil.stringToBitmap(heXiaoMaBean.data.code));
                        }else {
                            ToastUtil.showToast("未获取到核销码10012");
                        }
                    } else {
                        ToastUtil.showToast("未获取到核销码10011");
                    }
                } else {
                    ToastUtil.showToast("服务器错误20001");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initWxPay; without it the receiver, and through it this
        // activity, would stay registered after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
    }

    /**
     * Assigned in initWxPay before it is registered, and used again in onDestroy to unregister.
     */
    private MyReceiver myReceiver;//声明全局变量接收者

    //广播接收者
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            System.out.println("--------已收到广播-------PayActivity_MyReceiver_onReceive-------------errCode:");
            // errCode falls back to -1 when the extra is absent; only 0 leads to paySuccess, and
            // every other code is ignored without feedback.
            int errCode = intent.getIntExtra("errCode", -1);
            switch (errCode) {
                case 0:
                    paySuccess();
                    break;
            }
        }
    }
}
