/*
 * Shows the user's coupon balance. onCreate sets the title bar and posts the shared
 * AppConfig.Token as a JSON body to the balance endpoint. The reply is parsed into
 * GetAccountBalanceBean, and its couponCurrBal fills tvMoney, while each failure case shows its
 * own toast code. The back icon finishes the screen and the trade-detail row opens
 * CouponTradeDetailActivity.
 */
package com.beltabex.tingting.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.GetAccountBalanceBean;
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

public class CouponActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;


    private final int GO_RECHARGE_VIEW = 301;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);
        initView();
        getMyCouponBalance();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("我的优惠券");
    }


    @OnClick({R.id.iv_left, R.id.btn_new_coupon, R.id.rl_trade_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_trade_detail:
                startActivity(new Intent(this,CouponTradeDetailActivity.class));
                break;
        }
    }

    /*
     * 查询用户余额
     *
     * */
    private void getMyCouponBalance() {
        // Serialized by Gson into the JSON request body, e.g. {"token":"..."}.
        Map<String, Object> map = new HashMap<>();

        // Without a token no request is sent and tvMoney keeps its layout text.
        if (AppConfig.Token == null) {
            ToastUtil.showToast("请重新登录");
        } else {
            map.put("token", AppConfig.Token);

            // Paired with stopAnimation in both callbacks, so the loading indicator closes whether
            // the request succeeds or fails.
            startAnimation();
            OkHttpUtils
                    .postString()
                    .url(HttpUrlConfig.URL + "/modules/carWash/consumer/GetConsumerBalance")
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
                            System.out.println(id + "getAccountBalance----" + response);
                            // Gson returns null for an empty body, which reaches the last else
                            // branch; malformed JSON throws instead.
                            GetAccountBalanceBean balanceBean = new Gson().fromJson(response, GetAccountBalanceBean.class);
                            if (balanceBean != null) {
                                // Each failure shows a distinct toast: no data gives error10022,
                                // an unsuccessful reply gives the server message plus e10021, and
                                // an unparsed reply gives 20021.
                                if (balanceBean.success) {
                                    if (balanceBean.data != null) {
                                        // Concatenating with an empty string turns the value into
                                        // a String, so setText takes it as text.
                                        tvMoney.setText(""+balanceBean.data.couponCurrBal);
                                    } else {
                                        ToastUtil.showToast("error10022");
                                    }
                                } else {
                                    ToastUtil.showToast(balanceBean.message + "e10021");
                                }

                            } else {
                                ToastUtil.showToast("获取余额失败20021");
                            }
                        }
                    });
        }
    }

}
