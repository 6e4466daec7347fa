/*
 * Lets the user set the server base URL held in the static HttpUrlConfig.URL, which is shown in
 * mTvIp when the screen opens. A preset button or a typed address sets that field, saves it with
 * PrefUtils under the "url" key, then closes the screen. The back icon opens LoginActivity
 * instead. Since the field is static, requests built after the change, such as MyGoodsActivity's
 * goods call, use the new base.
 */
package com.beltabex.tingting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.PrefUtils;
import com.beltabex.tingting.utils.ToastUtils;

public class SetIpActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_ip)
    TextView mTvIp;
    @BindView(R.id.bt_1)
    Button mBt1;
    @BindView(R.id.bt_2)
    Button mBt2;
    @BindView(R.id.bt_3)
    Button mBt3;
    @BindView(R.id.bt_4)
    Button mBt4;
    @BindView(R.id.et_IP)
    EditText mEtIP;
    @BindView(R.id.bt_ok)
    Button mBtOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setip);
        ButterKnife.bind(this);

        // Shows the value current when the screen opens; it is not updated after a choice, because
        // each choice closes the screen.
        mTvIp.setText(HttpUrlConfig.URL);
        mTvTitle.setText("设置IP");


    }

    @OnClick({R.id.bt_1, R.id.iv_left, R.id.bt_2, R.id.bt_3, R.id.bt_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_1:
                HttpUrlConfig.URL = "https://server-a.example";
                // Every choice writes the same "url" key, so the last one made is the one stored.
                PrefUtils.putString(this, "url", HttpUrlConfig.URL);
                finish();
                break;
            case R.id.bt_2:
                HttpUrlConfig.URL = "https://server-b.example";
                PrefUtils.putString(this, "url", HttpUrlConfig.URL);
                finish();
                break;
            case R.id.bt_3:
                HttpUrlConfig.URL = "http://203.0.113.10:9000";
                PrefUtils.putString(this, "url", HttpUrlConfig.URL);
                finish();
                break;
            case R.id.bt_4:
                break;
            case R.id.iv_left:
                // Back opens LoginActivity explicitly before finishing, rather than returning to
                // the screen underneath.
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
        }
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {

        // Trimming drops surrounding spaces, so input made only of spaces counts as empty and
        // shows the toast below.
        String trim = mEtIP.getText().toString().trim();
        if (trim!=null&&!trim.isEmpty()){
            // Full-width colons become ASCII ones, so "host：9000" becomes "host:9000"; the rest of
            // the text is stored as typed.
            String replace = trim.replace("：", ":");
            HttpUrlConfig.URL = replace;
            PrefUtils.putString(this, "url", HttpUrlConfig.URL);
            finish();
        }else {
            ToastUtils.showToast(context,"请输入正确的IP地址");
        }

    }
}
