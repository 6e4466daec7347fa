/*
 * Base for screens built on TabActivity. onCreate records the activity with MyApplication and
 * builds a non-cancelable loading dialog with a spinning icon. startAnimation shows that dialog
 * and stopAnimation hides it; onDestroy hides it again and unregisters the activity. As a
 * ViewPager page listener, it recolours the titles and underlines held in two parallel lists when
 * a page is selected. Unlike BaseActivity, it leaves the status bar alone.
 */
package com.beltabex.tingting.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.application.MyApplication;
import com.beltabex.tingting.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//有tab的activity
public class BaseTableActivity extends TabActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set to this in onCreate for subclasses and callbacks that need the activity.
     */
    public Context context;
    public Activity activity;

    /**
     * Spin state shared by createLoadingDialog, startAnimation and stopAnimation.
     */
    private ImageView spaceshipImage;
    private RotateAnimation animation;

    public Dialog loadingDialog;


    //tab布局
    public LinearLayout tabContainer;
    public NoScrollViewPager mViewPager;

    public View tabContainerLine;
    // Empty until tabs are built into them, so a page change before that changes nothing.
    private List<TextView> tabTextViewList = new ArrayList<>();
    private List<View> tabLineViewList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;

        //管理activity
        MyApplication.getInstance().addActivity(this);

        //loading的初始化
        createLoadingDialog();
    }

    /**
     * 新建一个loading的dialog
     */
    private void createLoadingDialog() {
        // The null guard builds the dialog once per activity, with its tip set to a fixed loading
        // message.
        if (loadingDialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.loading_dialog,
                    null);// 得到加载view
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
            spaceshipImage = (ImageView) v.findViewById(R.id.img);
            // loading_dialog.xml中的ImageView
            TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
            // 提示文字

            animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//第一个旋转角度，第二个旋转角度，其余数值确定旋转中点
            animation.setDuration(1000);//一个循环的时间
            animation.setRepeatCount(Animation.INFINITE);//设置旋转次数
            animation.setInterpolator(new LinearInterpolator());//插值器为匀速
            spaceshipImage.setAnimation(animation);
            tipTextView.setText("努力加载中");// 设置加载信息

            loadingDialog = new Dialog(this, R.style.loading_dialog);// 创建自定义样式dialog
            // With back disabled, only stopAnimation, also run in onDestroy, closes it.
            loadingDialog.setCancelable(false);// 不可以用“返回键”取消
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        }
    }

    public void startAnimation(){
        // Re-attaching and startNow restart the spin from 0 degrees each time the dialog is shown.
        if(loadingDialog!=null) {
            loadingDialog.show();
            if(animation!=null&&spaceshipImage!=null) {
                spaceshipImage.setAnimation(animation);
                animation.startNow();
            }
        }
    }

    public void stopAnimation(){
        // Dismisses and cancels only while showing, so repeated or early calls do nothing.
        if(loadingDialog!=null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if(animation!=null) {
                animation.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing would leak its window and this activity.
        stopAnimation();
        // Undoes the addActivity call made in onCreate.
        MyApplication.getInstance().removeActivity(this);
        //系统自动回收
        System.gc();
    }



    /**
     * Only page selection matters for the tabs; scroll callbacks are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every change of page, including ones made through setCurrentItem.
        setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads tabTextViewList and tabLineViewList, which must hold equal-length lists; while they are
     * empty nothing changes. An out-of-range position leaves every tab unselected.
     */
    private void setCurrentTab(int position) {
        for (int i = 0; i < tabTextViewList.size(); i++) {
            TextView tv = tabTextViewList.get(i);
            View lineView = tabLineViewList.get(i);
            if (i == position) {
                // 设置当前分页选中状态
                tv.setTextColor(getResources().getColor(R.color.black_33));
                lineView.setVisibility(View.VISIBLE);
            } else {
                // 未选中
                tv.setTextColor(getResources().getColor(R.color.black_88));
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
