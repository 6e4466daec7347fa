/*
 * Shows the wallet balance and links to recharge and transaction history. The balance is fetched
 * on creation. It is fetched again when the recharge screen, started for result, finishes with
 * RESULT_OK. WalletChargeActivity sets that result only after its own result screen returns
 * RESULT_OK. getAccountBalance shows the loading animation while the request runs and writes
 * data.currBal into tvMoney.
 */
package com.beltabex.tingting.activity.wallet;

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

public class WalletActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    /**
     * Request code that pairs the recharge launch with the balance refresh in onActivityResult.
     */
    private final int GO_RECHARGE_VIEW = 301;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        initView();

        getAccountBalance();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("我的钱包");


    }

    @OnClick({R.id.iv_left, R.id.rl_balance_charge, R.id.rl_trade_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_balance_charge:
                // Started for result so that a completed recharge can trigger a new balance
                // request.
                startActivityForResult(new Intent(WalletActivity.this, WalletChargeActivity.class), GO_RECHARGE_VIEW);
                break;
            case R.id.rl_trade_detail:
                // Plain start: the history screen returns nothing this activity acts on.
                startActivity(new Intent(WalletActivity.this,TradeDetailActivity.class));
                break;
            default:
                break;
        }
    }


    private void getAccountBalance() {
        Map<String, Object> map = new HashMap<>();
        // Returns before startAnimation, so a missing token leaves no animation to stop.
        if (AppConfig.Token == null) {
            ToastUtil.showToast("请重新登录");
            return;
        }
        map.put("token", AppConfig.Token);
        startAnimation();
        OkHttpUtils
                .postString()
                .url(HttpUrlConfig.URL + "/modules/carWash/consumer/GetConsumerBalance")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Both callbacks stop the animation first, so it is cleared whatever the
                        // outcome.
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        stopAnimation();
                        System.out.println(i + "getAccountBalance----" + s);
                        GetAccountBalanceBean balanceBean = new Gson().fromJson(s, GetAccountBalanceBean.class);
                        // Three failure branches (nothing parsed, success not true, data missing)
                        // each show a different toast text so they can be told apart; only the
                        // success path updates tvMoney.
                        if (balanceBean != null) {
                            if (balanceBean.success == true) {
                                if (balanceBean.data != null) {
                                    // Appending an empty string turns currBal into text for
                                    // setText.
                                    tvMoney.setText(balanceBean.data.currBal + "");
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled recharge, leaves the shown balance as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_RECHARGE_VIEW:
                    System.out.println("------WalletChargeActivity返回刷余额-------");
                    getAccountBalance();
                    break;
            }
        }
    }

}
