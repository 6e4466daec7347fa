/*
 * Shows a message-center screen with three entries, each opening MsgListActivity with an int
 * "type" extra chosen by the tapped view's id: 0 for system, 1 for audit and 2 for over. The left
 * icon closes the screen. ButterKnife binds the views and the click handler in onCreate, so both
 * need the layout to be set first.
 */
package com.beltabex.tingting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;

public class MsgActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_msg)
    ImageView mIvMsg;
    @BindView(R.id.iv_set)
    ImageView mIvSet;
    @BindView(R.id.system)
    TextView mSystem;
    @BindView(R.id.audit)
    TextView mAudit;
    @BindView(R.id.over)
    TextView mOver;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // bind has to come after setContentView so the ids resolve against the layout just
        // inflated; mTvTitle is used right after this.
        ButterKnife.bind(this);
        mTvTitle.setText("消息中心");



    }




    @OnClick({R.id.iv_left, R.id.audit, R.id.over,R.id.system})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // The type value sent here is read back by MsgListActivity to pick its title and is
            // passed on to its adapter; tapping audit, for example, sends 1.
            case R.id.system:
                startActivity(new Intent(context,MsgListActivity.class).putExtra("type",0));
                break;
           case R.id.audit:
                startActivity(new Intent(context,MsgListActivity.class).putExtra("type",1));
                break;
            case R.id.over:
                startActivity(new Intent(context,MsgListActivity.class).putExtra("type",2));
                break;
        }
    }
}
