/*
 * Shows one commodity fetched by its id and lets the user order it. newIntent stores the id, and
 * onCreate binds the views and posts that id to the commodity endpoint. The response fills the
 * name, description, sold count, price, merchant address, opening time and picture. The parsed
 * reply stays in goodsDetailBean, which the commit button reads later. Pressing it posts the token
 * and commodity id to create an order, and a successful reply opens PayActivity with the order
 * data and the commodity's details before this screen closes.
 */
package com.beltabex.tingting.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.beltabex.tingting.bean.CreateOrderBean;
import com.beltabex.tingting.bean.GoodsDetailBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class GoodsDetailActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.goods_img)
    ImageView goodsImg;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_money)
    TextView goodsMoney;
    @BindView(R.id.goods_detail)
    TextView goodsDetail;
    @BindView(R.id.btn_commit_money)
    Button btnCommitMoney;
    @BindView(R.id.tv_has_shell)
    TextView tvHasShell;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    @BindView(R.id.tv_store_open_time)
    TextView tvStoreOpenTime;


    /**
     * Null until the detail request answers, and replaced by every parsed response after that.
     */
    private GoodsDetailBean goodsDetailBean;//详情数据

    /**
     * Builds the launch intent and stores the id under the "_id" extra that onCreate reads back.
     */
    public static Intent newIntent(Context context, String _id) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("_id", _id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Binding must come before initView touches the views and before the request callback
        // fills them.
        ButterKnife.bind(this);
        initView();
        String _id = getIntent().getStringExtra("_id");
        getGoodsDetail(_id);
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("商品详情");
    }


    /**
     * The back arrow closes the screen, and the commit button orders the loaded commodity.
     */
    @OnClick({R.id.iv_left, R.id.btn_commit_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_commit_money:
                // Ordering needs a detail that loaded successfully. While the request is still
                // pending, or after it failed, goodsDetailBean is null or unsuccessful, so a toast
                // is shown instead.
                if (goodsDetailBean != null && goodsDetailBean.success && goodsDetailBean.data._id != null) {
                    createOrder(goodsDetailBean.data._id);
                } else {
                    ToastUtil.showToast("未获取到商品ID");
                }

                break;
        }
    }

    /**
     * Posts the id as the JSON body {"id": ...} and fills the views from the answer. The loading
     * animation started here is stopped in both the error callback and the response callback.
     */
    private void getGoodsDetail(String _id) {

        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("id", _id);


        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/carWash/commodity/AppGetCommodityById")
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
                        System.out.println(id + "getGoodsDetail----" + response);
                        stopAnimation();
                        // Kept in the field so that the commit button can reach the commodity id,
                        // and so that, after ordering, the details can be passed to the payment
                        // screen.
                        goodsDetailBean = new Gson().fromJson(response, GoodsDetailBean.class);
                        if (goodsDetailBean != null && goodsDetailBean.success) {

                            if (goodsDetailBean.data != null && goodsDetailBean.data.name != null)
                                goodsName.setText(goodsDetailBean.data.name + "");
                            if (goodsDetailBean.data != null && goodsDetailBean.data._description != null)
                                goodsDetail.setText(goodsDetailBean.data._description + "");
                            if (goodsDetailBean.data != null)
                                tvHasShell.setText("已售" +
                                        goodsDetailBean.data.soldCount);
                            // The price is platformPrice divided by 100.0, so 1990 shows as ￥19.9
                            // and 2000 as ￥20.0.
                            if (goodsDetailBean.data != null)
                                goodsMoney.setText("￥" +
                                        (goodsDetailBean.data.platformPrice) / 100.0);
                            if (goodsDetailBean.data != null && goodsDetailBean.data.merchant != null && goodsDetailBean.data.merchant.address != null)
                                tvStoreAddress.setText(goodsDetailBean.data.merchant.address);
                            if (goodsDetailBean.data != null && goodsDetailBean.data.merchant != null && goodsDetailBean.data.merchant.openTime != null)
                                tvStoreOpenTime.setText(goodsDetailBean.data.merchant.openTime);
                            // The picture path is relative, so it is prefixed with the server URL.
                            // A failed load shows the small empty placeholder.
                            Glide.with(GoodsDetailActivity.this).load(HttpUrlConfig.URL + "/" + goodsDetailBean.data.picturePath).error(R.mipmap.iv_empty_small).into(goodsImg);
                        } else {


                            // Also reached when the body parses to null or when success is false.
                            ToastUtil.showToast("服务器链接失败，请重试");
                        }


                    }
                });

    }

    /**
     * Sends the user token with the commodity id. A successful reply's order data goes to
     * PayActivity together with the details already on screen.
     */
    private void createOrder(String commodityId) {

        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("commodityId", commodityId);


        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/consumeOrder/consume/CreateConsumeOrder")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试1005");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println(id + "createOrder----" + response);
                        stopAnimation();
                        CreateOrderBean createOrderBean = new Gson().fromJson(response, CreateOrderBean.class);
                        if (createOrderBean != null && createOrderBean.success) {

                            if (createOrderBean.data != null) {
                                // The price is formatted the same way as on screen, e.g. 2550
                                // becomes "25.5". The "" + prefix turns a null name into the text
                                // "null"; a detail without a merchant passes an empty shop name.
                                startActivity(PayActivity.newIntent(GoodsDetailActivity.this, createOrderBean.data,
                                        "" + goodsDetailBean.data.platformPrice / 100.0,
                                        goodsDetailBean.data.merchant != null ? "" + goodsDetailBean.data.merchant.name : "",
                                        "" + goodsDetailBean.data.name,
                                        goodsDetailBean.data._description,
                                        goodsDetailBean.data.picturePath));
                                // Closing after starting the payment screen keeps this page out of
                                // the back stack.
                                finish();
                            }
                        } else {

                            ToastUtil.showToast("创建订单失败10007");
                        }
                    }
                });

    }

}
