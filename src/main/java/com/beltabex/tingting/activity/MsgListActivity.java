/*
 * Shows a titled list for one notification type taken from the launching Intent, filled with a
 * fixed set of twenty integer rows through MsglistAdapter. Pull-to-refresh and load-more gestures
 * on the SmartRefreshLayout are answered by one-shot Timers. After two seconds each Timer ends its
 * gesture on the UI thread without changing the list. onCreate calls setRefresh before setData,
 * and both rely on ButterKnife.bind having run.
 */
package com.beltabex.tingting.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.beltabex.tingting.R;
import com.beltabex.tingting.adapter.MsglistAdapter;
import com.beltabex.tingting.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MsgListActivity extends BaseActivity {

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
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.list)
    ListView mList;


    /**
     * Set once in onCreate from the "type" extra and handed to the adapter; only 0, 1 and 2 get a
     * title of their own.
     */
    private int type;
    // type   0 系统通知 1 审核通知 2 结算通知

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msglist);
        ButterKnife.bind(this);

        // A missing extra falls back to 0, so the screen opens as type 0. A value outside 0 to 2
        // leaves the title as the layout set it, but it still reaches the adapter.
        type = getIntent().getIntExtra("type", 0);

        switch (type) {
            case 0:
                mTvTitle.setText("系统通知");
                break;
            case 1:
                mTvTitle.setText("审核通知");
                break;
            case 2:
                mTvTitle.setText("结算通知");
                break;

        }

        setRefresh();
        setData();


    }

    private void setData() {

        // Rows are the integers 0 through 19, so what each row shows is decided by the adapter
        // from its position value and the type.
        List<Integer> rows=new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add(i);
        }
        MsglistAdapter adapter=new MsglistAdapter(context,rows,type);
        mList.setAdapter(adapter);


    }

    private void setRefresh() {


        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

               // A new Timer is made for each gesture, each with its own background thread, and
               // the task below cancels it after its single run.
               final Timer timer = new Timer();
               final TimerTask task = new TimerTask() {
                    public void run() {
                        // The timer runs this one task only, so its thread is ended here.
                        timer.cancel();
                        // The TimerTask runs on the Timer's thread, and finishLoadMore touches the
                        // view, so the call is posted to the UI thread.
                        runOnUiThread(new Runnable(){
                            public void run() {
                                // 更新UI
                                mRefresh.finishLoadMore();

                            }
                        });
                    }
                };

                // The load-more indicator closes after 2000 ms; no rows are added.
                timer.schedule(task, 2000);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Same pattern as onLoadMore: a one-shot timer, then finishRefresh on the UI
                // thread after 2000 ms, with nothing reloaded.
                final Timer timer = new Timer();
                final TimerTask task = new TimerTask() {
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable(){
                            public void run() {

                                // 更新UI
                             mRefresh.finishRefresh();
                            }
                        });
                    }
                };

                timer.schedule(task, 2000);
            }
        });
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
