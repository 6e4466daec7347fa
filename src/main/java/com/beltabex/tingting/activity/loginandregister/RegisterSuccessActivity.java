/*
 * Shows the registration-success screen with its title set in code; its one button opens the login
 * screen and finishes this screen, so Back from login does not return here.
 */
package com.beltabex.tingting.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;

/**
 * 注册成功页面
 */
public class RegisterSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        // Binding must follow setContentView, since tvTitle is looked up in the inflated layout
        // and stays null before that.
        ButterKnife.bind(this);
        tvTitle.setText("注册成功");
    }

    @OnClick(R.id.bt_go_login)
    public void onViewClicked() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
