/*
 * Displays a payment result screen whose title and amount come from the Intent built by newIntent.
 * onCreate reads the extras, hides the back arrow and shows the amount in float form, and bt_back
 * finishes with RESULT_OK so the caller can react.
 */
package com.beltabex.tingting.activity.pay;

import android.annotation.SuppressLint;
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

import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.bt_back)
    Button mBtBack;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_msg)
    ImageView mIvMsg;
    @BindView(R.id.iv_set)
    ImageView mIvSet;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    private boolean isSuccess;
    private String money;
    private String title;
    @BindView(R.id.tv_what_get_money)
    TextView tvWhatGetMoney;
    @BindView(R.id.tv_pay_success)
    TextView tvPaySuccess;

    /**
     * The extra keys written here must match those read in initArgs.
     */
    public static Intent newIntent(Context context,
                                   boolean isSuccess,
                                   String money,
                                   String title) {

        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("money", money);
        intent.putExtra("title", title);
        return intent;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        ButterKnife.bind(this);
        // Must run before the views are filled, since title and money are read from the Intent
        // here.
        initArgs();
        // With the arrow hidden, bt_back is the on-screen way out, and it is the one that sets
        // RESULT_OK.
        mIvLeft.setVisibility(View.GONE);
        mTvTitle.setText(title);
        // money must parse as a float, and it is shown in float form: "5" becomes ￥5.0 and "12.5"
        // stays ￥12.5.
        tvWhatGetMoney.setText("￥" + Float.parseFloat(money)*1f);
        tvPaySuccess.setText(title);
    }

    public void initArgs() {
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        money = getIntent().getStringExtra("money");
        title = getIntent().getStringExtra("title");
    }

    @OnClick({R.id.iv_left, R.id.bt_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Only this button reports RESULT_OK; leaving through iv_left finishes without setting
            // a result.
            case R.id.bt_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
