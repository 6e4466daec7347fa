/*
 * Hosts HomeActivity, OrderActivity and MineActivity as tabs of a TabHost, switched by a row of
 * radio buttons. onCreate registers the RadioGroup listener. It then adds the tabs in the order 0,
 * 1, 2, which onCheckedChanged relies on when it calls setCurrentTab. On each check change the
 * listener switches the tab and then restyles all three buttons, so the chosen one gets orange
 * text and its pressed icon. A back press must be repeated within two seconds to finish the
 * activity.
 */
package com.beltabex.tingting.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.order.OrderActivity;
import com.beltabex.tingting.base.BaseTableActivity;

public class MainActivity extends BaseTableActivity {

    /**
     * Looked up in onCreate and read by changeTextColor, so they must be set before the first
     * check change arrives.
     */
    private RadioButton tabIconWashCar, tabIconStopCar, tabIconMine;
    /**
     * Holds three tabs whose indices 0, 1 and 2 match the radio button ids handled in
     * onCheckedChanged.
     */
    private TabHost tabhost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // 这里得到RadioGroup 之后，添加监听器
        RadioGroup mainRadiogroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        mainRadiogroup.setOnCheckedChangeListener(new checkListener());
        tabIconWashCar = (RadioButton) findViewById(R.id.tab_icon_wash_car);
        tabIconStopCar = (RadioButton) findViewById(R.id.tab_icon_stop_car);
        tabIconMine = (RadioButton) findViewById(R.id.tab_icon_mine);
        tabhost = this.getTabHost(); // 获得TabHost对象
        // Tab order fixes the indices used by setCurrentTab: HomeActivity is 0, OrderActivity 1
        // and MineActivity 2.
        tabhost.addTab(tabhost.newTabSpec("tag1").setIndicator("0").setContent(
                new Intent(this, HomeActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("tag2").setIndicator("1").setContent(
                new Intent(this, OrderActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("tag3").setIndicator("2").setContent(
                new Intent(this, MineActivity.class)));
    }

    /**
     * All three buttons are reset to the grey color and then the chosen one is painted orange, so
     * only one tab stands out. After that each case gives all three buttons new icons, with only
     * the chosen one using its press image.
     */
    private void changeTextColor(RadioButton tab) {
        tabIconWashCar.setTextColor(getResources().getColor(R.color.black_44));
        tabIconStopCar.setTextColor(getResources().getColor(R.color.black_44));
        tabIconMine.setTextColor(getResources().getColor(R.color.black_44));
        tab.setTextColor(getResources().getColor(R.color.orange_ff));
        // 必须调用下面这个Bounds设置,否则不显示图标
        switch (tab.getId()) {
            case R.id.tab_icon_stop_car:
                Drawable drawableWashCarSecond = getResources().getDrawable(R.mipmap.scan_icon_normal);
                // Bounds span the drawable's minimum width and height, so each icon is drawn at
                // its own natural size.
                drawableWashCarSecond.setBounds(0, 0, drawableWashCarSecond.getMinimumWidth(), drawableWashCarSecond.getMinimumHeight());
                tabIconWashCar.setCompoundDrawables(null, drawableWashCarSecond, null, null);
                Drawable drawableStopCarFirst = getResources().getDrawable(R.mipmap.order_press);
                drawableStopCarFirst.setBounds(0, 0, drawableStopCarFirst.getMinimumWidth(), drawableStopCarFirst.getMinimumHeight());
                tabIconStopCar.setCompoundDrawables(null, drawableStopCarFirst, null, null);
                Drawable drawableMineSecond = getResources().getDrawable(R.mipmap.mine_normal);
                drawableMineSecond.setBounds(0, 0, drawableMineSecond.getMinimumWidth(), drawableMineSecond.getMinimumHeight());
                tabIconMine.setCompoundDrawables(null, drawableMineSecond, null, null);
                break;
            case R.id.tab_icon_wash_car:
                Drawable drawableWashCarFirst = getResources().getDrawable(R.mipmap.scan_icon_press);
                drawableWashCarFirst.setBounds(0, 0, drawableWashCarFirst.getMinimumWidth(), drawableWashCarFirst.getMinimumHeight());
                tabIconWashCar.setCompoundDrawables(null, drawableWashCarFirst, null, null);
                Drawable drawableStopCarSecond = getResources().getDrawable(R.mipmap.order);
                drawableStopCarSecond.setBounds(0, 0, drawableStopCarSecond.getMinimumWidth(), drawableStopCarSecond.getMinimumHeight());
                tabIconStopCar.setCompoundDrawables(null, drawableStopCarSecond, null, null);
                Drawable drawableMineSecond1 = getResources().getDrawable(R.mipmap.mine_normal);
                drawableMineSecond1.setBounds(0, 0, drawableMineSecond1.getMinimumWidth(), drawableMineSecond1.getMinimumHeight());
                tabIconMine.setCompoundDrawables(null, drawableMineSecond1, null, null);
                break;
            case R.id.tab_icon_mine:
                Drawable scan_icon_normal = getResources().getDrawable(R.mipmap.scan_icon_normal);
                scan_icon_normal.setBounds(0, 0, scan_icon_normal.getMinimumWidth(), scan_icon_normal.getMinimumHeight());
                tabIconWashCar.setCompoundDrawables(null, scan_icon_normal, null, null);
                Drawable order = getResources().getDrawable(R.mipmap.order);
                order.setBounds(0, 0, order.getMinimumWidth(), order.getMinimumHeight());
                tabIconStopCar.setCompoundDrawables(null, order, null, null);
                Drawable mine_press = getResources().getDrawable(R.mipmap.mine_press);
                mine_press.setBounds(0, 0, mine_press.getMinimumWidth(), mine_press.getMinimumHeight());
                tabIconMine.setCompoundDrawables(null, mine_press, null, null);
                break;
        }
    }

    // 继承RadioGroup状态变化接口的监听器，实现回调方法
    public class checkListener implements RadioGroup.OnCheckedChangeListener {  // 内部类

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 在方法中，根据不同的CheckedID，将TabHost中的标签设置成用户单击的
            System.out.println("checkedId:" + checkedId);
            // An id that is none of the three buttons falls to default and changes neither the tab
            // nor the styling.
            switch (checkedId) {
                case R.id.tab_icon_wash_car:
                    tabhost.setCurrentTab(0);
                    changeTextColor(tabIconWashCar);
                    break;
                case R.id.tab_icon_stop_car:
                    tabhost.setCurrentTab(1);
                    changeTextColor(tabIconStopCar);
                    break;

                case R.id.tab_icon_mine:
                    tabhost.setCurrentTab(2);
                    changeTextColor(tabIconMine);
                    break;

                default:
                    break;
            }
        }
    }

    //捕获两次退出事件
    private long exitTime = 0;

    /**
     * Overrides key dispatch so that a single back press only warns instead of leaving.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press is handled here; all other key events go to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // exitTime starts at 0, so the first press always shows the toast. A second press 1500
            // ms later finishes the activity, while one 2500 ms later shows the toast again and
            // restarts the two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();

            }
            // Consuming the event keeps the default back handling from also closing the activity
            // on the first press.
            return true;
        }

        return super.dispatchKeyEvent(event);

    }
}
