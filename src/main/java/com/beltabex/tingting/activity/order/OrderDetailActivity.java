/*
 * Shows one consumption order fetched by id and lets the user pay for it or cancel it. newIntent
 * stores the id under "_id"; onCreate reads it back and calls getOrderDetail, which stores the
 * parsed response in orderDetailBean and renders it through setData. setData fills the order
 * fields, then switches on the status to reveal optional sections; status "2" also calls
 * getHeXiaoMa to load an image into ivHexiaoma. The pay and cancel handlers read orderDetailBean,
 * so they depend on the detail request having completed successfully. goPay opens the payment
 * screen and closes this one, and cancelOrder closes it once the server reports success.
 */
package com.beltabex.tingting.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.pay.PayActivity;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.CommonBean2;
import com.beltabex.tingting.bean.HeXiaoMaBean;
import com.beltabex.tingting.bean.OrderDetailBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.DateUtil;
import com.beltabex.tingting.utils.ImgUtil;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_hexiaoma_title)
    TextView tvHexiaomaTitle;
    @BindView(R.id.hexiaoma_line)
    View hexiaoma_line;
    @BindView(R.id.iv_hexiaoma)
    ImageView ivHexiaoma;
    @BindView(R.id.ll_hexiaoma_layout)
    AutoLinearLayout llHexiaomaLayout;
    @BindView(R.id.ll_pay_type_layout)
    AutoLinearLayout llPayTypeLayout;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_start_order_time)
    TextView tvStartOrderTime;
    @BindView(R.id.ll_hexiao_time_layout)
    AutoLinearLayout llHexiaoTimeLayout;
    @BindView(R.id.tv_order_info_title)
    TextView tvOrderInfoTitle;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.iv_goods_img)
    ImageView ivGoodsImg;
    @BindView(R.id.tv_goods_detail)
    TextView tvGoodsDetail;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_price)
    TextView tvShopPrice;
    @BindView(R.id.tv_platform_price)
    TextView tvPlatformPrice;
    @BindView(R.id.ll_go_pay_layout)
    AutoLinearLayout llGoPayLayout;
    @BindView(R.id.ll_cancel_order_layout)
    AutoLinearLayout llCancelOrderLayout;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_finish_order_time)
    TextView tvFinishOrderTime;
    /**
     * Null until the first detail response arrives; getOrderDetail assigns every parsed response
     * here, including ones whose success flag is false. goPay and the cancel button read its data
     * directly, so they expect a successful load first.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * Each field is guarded on its own, so a response missing commodity, comBusiness or data still
     * fills whatever parts are present.
     */
    private void setData(OrderDetailBean orderDetailBean) {
        // The image URL is the base URL, a slash and picturePath; if loading fails, Glide shows
        // the iv_empty_small placeholder.
        if (orderDetailBean.data != null && orderDetailBean.data.commodity != null && orderDetailBean.data.commodity.picturePath != null)
            Glide.with(this)
                    .load(HttpUrlConfig.URL + "/" + orderDetailBean.data.commodity.picturePath)
                    .error(R.mipmap.iv_empty_small)
                    .into(ivGoodsImg);
        if (orderDetailBean.data != null && orderDetailBean.data.comBusiness != null)
            tvShopName.setText(orderDetailBean.data.comBusiness.name);
        if (orderDetailBean.data != null && orderDetailBean.data.commodity != null)
            tvGoodsName.setText(orderDetailBean.data.commodity.name);
        // Prices arrive in hundredths and are divided by a double. For example, a shopPrice of
        // 1990 displays as "￥19.9", because the double's string form drops the trailing zero.
        if (orderDetailBean.data != null && orderDetailBean.data.commodity != null)
            tvShopPrice.setText("￥" + orderDetailBean.data.commodity.shopPrice / 100.00);
        if (orderDetailBean.data != null && orderDetailBean.data.commodity != null)
            tvPlatformPrice.setText("￥" + orderDetailBean.data.commodity.platformPrice / 100.00);
        if (orderDetailBean.data != null)
            tvOrderNum.setText(orderDetailBean.data._id);
        // createTime is concatenated into a string and passed to DateUtil.msec2Date for display.
        if (orderDetailBean.data != null && orderDetailBean.data.consumeCustomer != null)
            tvStartOrderTime.setText(DateUtil.msec2Date("" + orderDetailBean.data.createTime));
        if (orderDetailBean.data != null && orderDetailBean.data.commodity != null && orderDetailBean.data.commodity.description != null)
            tvGoodsDetail.setText(orderDetailBean.data.commodity.description);
        // Optional rows stay at their layout visibility unless a case below shows them. A missing
        // status, or one outside "1" to "4", only leaves the status text unset.
        switch (orderDetailBean.data != null && orderDetailBean.data.status != null ? orderDetailBean.data.status : "") {
            case "1"://待支付
                tvOrderStatus.setText("待支付");
                llCancelOrderLayout.setVisibility(View.VISIBLE);
                llGoPayLayout.setVisibility(View.VISIBLE);
                break;
            case "2"://待服务
                tvOrderStatus.setText("待服务");
                tvHexiaomaTitle.setVisibility(View.VISIBLE);
                hexiaoma_line.setVisibility(View.VISIBLE);
                llHexiaomaLayout.setVisibility(View.VISIBLE);
                // The switch only reaches this case with non-null data, so _id can be read here.
                // The code image is fetched only for orders in this status.
                getHeXiaoMa(orderDetailBean.data._id);
                llCancelOrderLayout.setVisibility(View.VISIBLE);
                llPayTypeLayout.setVisibility(View.VISIBLE);
                // Only the first payment record's method is shown.
                if (orderDetailBean.data != null && orderDetailBean.data.payList != null && orderDetailBean.data.payList.size() != 0)
                    tvPayType.setText(orderDetailBean.data.payList.get(0).payMethod);
                break;
            case "3"://已完成
                tvOrderStatus.setText("已完成");
                llHexiaoTimeLayout.setVisibility(View.VISIBLE);
                if (orderDetailBean.data != null)
                    tvFinishOrderTime.setText(DateUtil.msec2Date("" + orderDetailBean.data.writeOffTime));
                llPayTypeLayout.setVisibility(View.VISIBLE);
                if (orderDetailBean.data != null && orderDetailBean.data.payList != null && orderDetailBean.data.payList.size() != 0)
                    tvPayType.setText(orderDetailBean.data.payList.get(0).payMethod);
                break;
            case "4"://已取消
                tvOrderStatus.setText("已取消");
                break;
        }
    }

    /**
     * The "_id" key must match the one onCreate reads back with getStringExtra.
     */
    public static Intent newIntent(Context mContext, String _id) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("_id", _id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initView();
        // The id is read after initView, and the request starts immediately; the screen stays
        // mostly empty until the response arrives.
        String _id = getIntent().getStringExtra("_id");
        getOrderDetail(_id);
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("订单详情");
    }

    /**
     * A single handler for the back arrow and the two order buttons, dispatched on view id.
     */
    @OnClick({R.id.iv_left, R.id.btn_go_pay, R.id.btn_cancel_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_go_pay:
                goPay();
                break;
            case R.id.btn_cancel_order:
                // This dereferences orderDetailBean.data, so it relies on a completed, successful
                // detail load.
                cancelOrder(orderDetailBean.data._id);
                break;
        }
    }

    /**
     * Reads commodity and comBusiness without the guards setData uses, so it expects a fully
     * populated order. The price is converted from hundredths to a string, for example 2500
     * becomes "25.0".
     */
    private void goPay() {
        Intent intent = PayActivity.newIntent(OrderDetailActivity.this,
                orderDetailBean.data._id,
                orderDetailBean.data.commodity.platformPrice / 100.0 + "",
                orderDetailBean.data.comBusiness.name,
                orderDetailBean.data.commodity.name,
                orderDetailBean.data.commodity.description,
                orderDetailBean.data.commodity.picturePath);
        startActivity(intent);
        // Closes this screen after starting the payment screen, so this detail screen with the
        // pre-payment status is not returned to.
        finish();
    }

    /**
     * Starts the loading animation, which both callbacks stop before doing anything else.
     */
    private void getOrderDetail(String orderId) {
        startAnimation();//开启动画
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/query/consumeOrder/QueryConsumeOrderById")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();//结束动画
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试e50002");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println(id + "getOrderDetail----" + response);
                        stopAnimation();//结束动画
                        // Assigned before the success check, so the field holds even an
                        // unsuccessful response.
                        orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                        if (orderDetailBean != null) {
                            // The two failure toasts tell an unparseable or empty body (e60001)
                            // apart from a server-reported failure (e60002).
                            if (orderDetailBean.success) {
                                setData(orderDetailBean);
                            } else {
                                ToastUtil.showToast("获取订单详情失败e60002");
                            }
                        } else {
                            ToastUtil.showToast("获取订单详情失败e60001");
                        }
                    }
                });
    }

    /**
     * Sends the token with the order id. On success the screen closes, and OrderActivity's
     * onResume then reloads the list. On failure the server's message is shown.
     */
    private void cancelOrder(String consumeOrderId) {
        startAnimation();//开启动画
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("consumeOrderId", consumeOrderId);
        System.out.println("cancelOrder_consumeOrderId:" + consumeOrderId);
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/consumeOrder/consume/CancelConsumeOrder")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();//结束动画
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试e50003");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println(id + "cancelOrder----" + response);
                        stopAnimation();//结束动画
                        CommonBean2 commonBean2 = new Gson().fromJson(response, CommonBean2.class);
                        if (commonBean2 != null) {
                            if (commonBean2.success) {
                                finish();
                            } else {
                                // Prefixing an empty string turns a null message into the text
                                // "null" instead of passing null to the toast.
                                ToastUtil.showToast("" + commonBean2.message);
                            }
                        } else {
                            ToastUtil.showToast("取消失败e70001");
                        }
                    }
                });
    }

    /**
     * Requests a 400 by 400 code image for the order. It starts its own animation, because
     * getOrderDetail has already stopped the previous one before setData calls this method.
     */
    private void getHeXiaoMa(String consumeOrderId) {
        startAnimation();//开启动画
        Map<String, Object> map = new HashMap<>();
        map.put("consumeOrderId", consumeOrderId);
        map.put("width", 400);
        map.put("height", 400);
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/consumeOrder/consume/MakeWriteOffCode")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();//结束动画
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试1005");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println(id + "pay----" + response);
                        stopAnimation();//结束动画
                        if (response != null) {
                            HeXiaoMaBean heXiaoMaBean = new Gson().fromJson(response, HeXiaoMaBean.class);
                            if (heXiaoMaBean != null && heXiaoMaBean.success) {
                                if (heXiaoMaBean.data != null && heXiaoMaBean.data.code != null) {
                                    // The code arrives as a string and is turned into a bitmap by
                                    // ImgUtil.stringToBitmap before it is shown.
                                    ivHexiaoma.setImageBitmap(ImgUtil.stringToBitmap(heXiaoMaBean.data.code));
                                } else {
                                    // Each of the three failure toasts here uses a different code,
                                    // so a missing code, an unsuccessful response and a null body
                                    // can be told apart.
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
}
