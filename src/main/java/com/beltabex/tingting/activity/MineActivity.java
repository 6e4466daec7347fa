/*
 * Shows the signed-in user's profile screen. The name is read from saved preferences once at
 * creation, while the account balance is fetched from the server each time the screen resumes, so
 * it is refreshed after returning from the wallet or any other screen opened here. Taps on the
 * listed rows each start another screen or the phone dialer, and the logout button passes the
 * current token to out. The balance request reads the shared static AppConfig.Token and shows a
 * loading animation that both of its callbacks stop.
 */
package com.beltabex.tingting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.coupon.CouponActivity;
import com.beltabex.tingting.activity.order.OrderActivity;
import com.beltabex.tingting.activity.password.ChangePasswordActivity;
import com.beltabex.tingting.activity.wallet.WalletActivity;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.GetAccountBalanceBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.PrefUtils;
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
 * Profile screen: shows the saved user name and opens a separate screen for each tapped row; its
 * button logs out.
 */
public class MineActivity extends BaseActivity {
    @BindView(R.id.tv_act_user_name)
    TextView tvActUserName;
    @BindView(R.id.set_password)
    TextView setPassword;
    @BindView(R.id.rl_set_password)
    RelativeLayout rlSetPassword;
    @BindView(R.id.bt_out)
    Button mBtOut;
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_logout)
    RelativeLayout rlLogout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        WindowUtils.fullScreen(this);//设置透明状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        WindowUtils.setActLayoutMarginTop(this);
        // ButterKnife.bind must run after setContentView so the @BindView fields can find their
        // views, and tvActUserName is used on the very next line.
        ButterKnife.bind(this);
        // Falls back to an empty string when no name has been saved, so the field shows blank text
        // rather than the word null.
        tvActUserName.setText(PrefUtils.getString(context, "username", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the balance on first display and again
        // on every return to this screen, so a change made in the wallet shows up without a
        // restart.
        getAccountBalance();
    }

    @OnClick({R.id.bt_out, R.id.rl_set_password, R.id.rl_about, R.id.rl_card_detail, R.id.rl_order, R.id.rl_wallet, R.id.rl_my_service, R.id.rl_my_car_plate, R.id.rl_my_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wallet://钱包
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.rl_order://订单
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.rl_my_car_plate://车牌
                startActivity(new Intent(this, CarPlateListActivity.class));
                break;
            case R.id.rl_set_password://修改密码
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
            case R.id.rl_my_coupon://优惠券
                startActivity(new Intent(this, CouponActivity.class));
                break;
            case R.id.rl_my_service://客服
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.rl_about://关于
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.bt_out://退出登录
                // The logout request body carries only the current token.
                Map<String, Object> map = new HashMap<>();
                map.put("token", AppConfig.Token);
                out(map);
                break;
            default:
                break;
        }
    }

    /**
     * 获取余额
     */
  private void getAccountBalance() {
      Map<String, Object> map = new HashMap<>();
      // Without a token no request is sent and the user is asked to log in again, and the balance
      // text keeps whatever it showed before.
      if (AppConfig.Token == null) {
          ToastUtil.showToast("请重新登录");
      } else {
          map.put("token", AppConfig.Token);
          startAnimation();
          // The token map is sent as a JSON body such as {"token":"..."} to the balance endpoint.
          OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/GetConsumerBalance")
                  .content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {
                  // Both callbacks stop the animation first, so a failure does not leave the
                  // loading indicator on screen.
                  stopAnimation();
                  System.out.println(e.toString());
                  ToastUtils.showToast(MineActivity.this.context, "服务器链接失败，请重试");
              }

              @Override
              public void onResponse(String response, int id) {
                  stopAnimation();
                  System.out.println(id + "getAccountBalance----" + response);
                  // Gson returns null for an empty response body, and that case falls through to
                  // the outer else branch.
                  GetAccountBalanceBean balanceBean = new Gson().fromJson(response, GetAccountBalanceBean.class);
                  if (balanceBean != null) {
                      if (balanceBean.success) {
                          if (balanceBean.data != null) {
                              // currBal is appended after a yen sign as it comes, with no scaling,
                              // so a currBal of 12.5 shows as ￥12.5.
                              tvAccountBalance.setText("￥" + balanceBean.data.currBal);
                          } else {
                              // Each failure branch shows its own code, so missing data, a refusal
                              // carrying the server's message and an unparsed body can be told
                              // apart.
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
