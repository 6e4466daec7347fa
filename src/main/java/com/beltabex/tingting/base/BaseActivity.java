/*
 * Base screen for FragmentActivity subclasses. onCreate styles the status bar by API level,
 * records the activity with MyApplication and builds one loading dialog with a spinning icon;
 * startAnimation shows that dialog and stopAnimation hides it. initTabView turns titles and a
 * same-sized fragment list into equal-width tabs over a NoScrollViewPager. Tab clicks move the
 * pager, and this activity, as page listener, recolours the tabs. out posts a logout request
 * behind the loading dialog and, on success, clears the stored password and opens LoginActivity.
 * initEditTextWithKB and closeKB swap the system keyboard for a KeyboardUtil one.
 */
package com.beltabex.tingting.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.adapter.ViewPagerAdapter;
import com.beltabex.tingting.application.MyApplication;
import com.beltabex.tingting.bean.CommonBean;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.KeyboardUtil;
import com.beltabex.tingting.utils.PrefUtils;
import com.beltabex.tingting.utils.ToastUtils;
import com.beltabex.tingting.utils.WindowUtils;
import com.beltabex.tingting.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class BaseActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{
    /**
     * Fetched from the system on the first closeKB call that finds a decor view, then reused.
     */
    private InputMethodManager imm;
    /**
     * Decor view last read by closeKB; null before its first call or while the window has no decor
     * yet.
     */
    private View inputView;

    /**
     * Both are set to this in onCreate, so anonymous callbacks such as those in out can reach the
     * activity.
     */
    public Context context;
    public Activity activity;

    /**
     * Kept after the dialog is built so startAnimation can restart the spin and stopAnimation can
     * cancel it.
     */
    private ImageView spaceshipImage;
    private RotateAnimation animation;

    /**
     * Built once in onCreate and reused for every load, so each show and dismiss acts on the same
     * dialog.
     */
    public Dialog loadingDialog;


    //tab布局
    public LinearLayout tabContainer;
    /**
     * Filled by initTabView from the layout's pubic_* ids; null if it is never called or returns
     * before its lookups.
     */
    public NoScrollViewPager mViewPager;

    public View tabContainerLine;
    /**
     * Parallel lists: the title and underline of tab i sit at index i. Both are null until
     * initTabView builds them.
     */
    private List<TextView> tabTextViewList;
    private List<View> tabLineViewList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 6.0以上系统设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowUtils.setWindowStatusBarColor(this, R.color.white);
            // 设置状态栏字体颜色
            WindowUtils.setStatusBarTextColor(this, true);
            //添加marginTop
            WindowUtils.setActLayoutMarginTop(this);

        } else {
            WindowUtils.setWindowStatusBarColor(this, R.color.gray1);
        }
        context = this;
        activity = this;

        //管理activity
        MyApplication.getInstance().addActivity(this);

        //loading的初始化
        initLoadingDialog();
    }

    /**
     * Builds the dialog from loading_dialog1 on the first call only; later calls keep the existing
     * dialog, icon and animation.
     */
    private void initLoadingDialog(){
        if (loadingDialog == null) {
            View v = View.inflate(this, R.layout.loading_dialog1, null); // 得到加载view
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_loading_dialog); // 加载布局
            spaceshipImage = (ImageView) v.findViewById(R.id.iv_loading_img);
            TextView view = (TextView) v.findViewById(R.id.tv_loading_tip);

            animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//第一个旋转角度，第二个旋转角度，其余数值确定旋转中点
            animation.setDuration(1000);//一个循环的时间
            animation.setRepeatCount(Animation.INFINITE);//设置旋转次数
            animation.setInterpolator(new LinearInterpolator());//插值器为匀速

            // startAnimation attaches this animation again and restarts it each time the dialog is
            // shown.
            spaceshipImage.setAnimation(animation);

            loadingDialog = new Dialog(this, R.style.loading_dialog);// 创建自定义样式dialog
            // With back disabled, the dialog closes through stopAnimation, which out's callbacks
            // and onDestroy call.
            loadingDialog.setCancelable(false);// 不可以用“返回键”取消
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        }
    }
    /**
     * 新建一个loading的dialog
     */
    private void createLoadingDialog() {
        // Builds the same kind of dialog from the loading_dialog layout, with its tip text set.
        // The null guard makes it do nothing once either builder has run.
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
            loadingDialog.setCancelable(false);// 不可以用“返回键”取消
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        }
    }

    /**
     * Shows the dialog and re-attaches and restarts the rotation on spaceshipImage, the icon of
     * whichever builder made the dialog.
     */
    public void startAnimation(){
        // Does nothing when no dialog exists. A second call while shown restarts the spin from 0
        // degrees, because startNow resets its start time.
        if(loadingDialog!=null) {
            loadingDialog.show();
            if(animation!=null&&spaceshipImage!=null) {
                spaceshipImage.setAnimation(animation);
                animation.startNow();
            }
        }
    }

    public void stopAnimation(){
        // Dismisses and cancels only while showing, so calling it twice, or before any
        // startAnimation, does nothing.
        if(loadingDialog!=null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if(animation!=null) {
                animation.cancel();
            }
        }
    }

    /**
     * 退出登录, from the about and profile screens.
     */
    protected void out(Map<String, Object> map) {
        // The dialog is shown before the request goes out, and each callback below hides it first,
        // so it does not stay up after either outcome.
        startAnimation();
        // The whole map becomes the JSON request body, sent with a UTF-8 JSON content type to
        // HttpUrlConfig.URL plus the logout path.
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/ConsumerLogout")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        stopAnimation();
                        System.out.println(e.toString());
                        // Transport failures land here; the user sees only a generic retry
                        // message.
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        stopAnimation();
                        System.out.println(i + "out----" + s);
                        CommonBean commonBean;
                        // A body that is not valid JSON for CommonBean becomes null, so it takes
                        // the same failure branch as an empty body.
                        try {
                            commonBean = new Gson().fromJson(s, CommonBean.class);
                        } catch (JsonSyntaxException e) {
                            commonBean = null;
                        }
                        if (commonBean != null) {
                            // success picks the branch; the server's message is shown either way.
                            if (commonBean.success) {
                                ToastUtils.showToast(context, commonBean.message);
                                // The stored password is overwritten with null. Then
                                // MyApplication's exit runs and the login screen is started from
                                // this activity's context, in that order.
                                PrefUtils.putString(context, "password", null);
                                MyApplication.getInstance().exit();
                                startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                ToastUtils.showToast(context, commonBean.message);
                            }
                        } else {
                            // Reached when the response body is empty or not JSON.
                            ToastUtils.showToast(context, "退出失败e50001");
                        }
                    }
                });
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

    //初始化tab布局
    public void initTabView(String[] tabArr, List<Fragment> tabFragmentList) {
        // The fragment list must be non-null. The method returns without touching any view when
        // the titles are null, the list is empty or the sizes differ, e.g. 3 titles with 2
        // fragments.
        if (tabArr == null || tabFragmentList.isEmpty() || tabArr.length != tabFragmentList.size()) {
            return;
        }
        //tab设置
        tabContainer = (LinearLayout) findViewById(R.id.pubic_tabContainer);
        mViewPager = (NoScrollViewPager) findViewById(R.id.pubic_viewPager);
        tabContainerLine = findViewById(R.id.pubic_tabContainerLine);
        if (tabContainer == null || mViewPager == null) {
            return;
        }

        // Fresh lists on every call, together with removeAllViews below, so repeated calls leave
        // only the newest tabs.
        tabTextViewList = new ArrayList<>();
        tabLineViewList = new ArrayList<>();

        // 每次初始化，清空之前
        tabContainer.removeAllViews();

        for (int i = 0; i < tabArr.length; i++) {
            // 监听参数
            final int position = i;
            // 初始化控件
            View view = View.inflate(this, R.layout.item_tab_order, null);
            // 布局容器
            LinearLayout tabLayout = (LinearLayout) view.findViewById(R.id.item_order_layout);
            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, onPageSelected recolours the tabs.
                    mViewPager.setCurrentItem(position);
                }
            });
            // 标题
            TextView textView = (TextView) view.findViewById(R.id.item_order_tv);
            textView.setText(tabArr[i]);
            // 添加控件进分类菜单布局
            tabContainer.addView(view);
            // 监听记录
            tabTextViewList.add(textView);
            // Added at the same index as its title, keeping both lists in step for setCurrentTab.
            tabLineViewList.add(view.findViewById(R.id.item_order_line));
        }
        /**
         * 实现tab分类占满屏幕宽度
         */
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Width 0 with weight 1 on every tab splits the row evenly: 4 tabs on a 1080 px row
            // get 270 px each. The casts need item_tab_order's root to be a LinearLayout; addView
            // without params gives each child LinearLayout.LayoutParams.
            LinearLayout tabChildContainer = (LinearLayout) tabContainer.getChildAt(i);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tabChildContainer.getLayoutParams();
            linearParams.width = 0;
            linearParams.weight = 1;
            tabChildContainer.setLayoutParams(linearParams);
        }
        // 设置viewpager
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), tabFragmentList));
        // Registering this activity routes page changes to onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        // 禁止滑动
        mViewPager.setNoScroll(true);
        //初始化第一个
        setCurrentTab(0);
    }

    /**
     * Scroll callbacks are left empty; only page selection changes the tabs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Colours every tab in one pass. The tab at position gets black_33 and a visible underline;
     * the rest get black_88 and an INVISIBLE underline, which keeps its space so the row does not
     * shift. For position 1 of 3, tab 1 is lit and tabs 0 and 2 dimmed. The lists exist by then,
     * since initTabView fills them before registering the listener.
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


    /**
     * 封装该方法
     *
     * @param rootView 顶层布局
     * @param editText 轮询控制的EditText的
     *
     * @return KB 弹出对象
     */
    public KeyboardUtil initEditTextWithKB(View rootView, Context context, EditText... editText) {
        // One KeyboardUtil serves all the given EditTexts and is returned so the caller can drive
        // it further.
        final KeyboardUtil keyboardUtil = new KeyboardUtil(rootView, context, editText);
        for (final EditText et : editText) {
            // Each field starts with the same fixed one-character text, with the cursor after it.
            et.setText("黑");
            et.setSelection(et.length());
            // Up to API 10 the system keyboard is blocked by clearing the input type. Later levels
            // hide it for the whole window and switch off show-on-focus.
            if (Build.VERSION.SDK_INT <= 10) {
                et.setInputType(InputType.TYPE_NULL);
            } else {
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Class<EditText> cls = EditText.class;
                    Method setShowSoftInputOnFocus;
                    //API>=21
                    setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(et, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hides any system keyboard, focuses this field and shows the custom keyboard.
                    // Returning false leaves the touch to the EditText's own handling afterwards.
                    closeKB();//关闭原有的KB
                    et.setCursorVisible(true);
                    et.setFocusable(true);
                    et.requestFocus();//原有的键盘未挪掉时，需要重新获取焦点
                    keyboardUtil.showKeyboard();
                    et.setSelection(et.length());
                    return false;
                }
            });
        }
        return keyboardUtil;
    }

    /**
     * 隐藏键盘
     */
    public void closeKB() {
        // peekDecorView does not create the decor, so this does nothing when the window has none
        // yet. Flags 0 hides the keyboard whatever way it was shown.
        inputView = getWindow().peekDecorView();//input其实是view，这里得到一个view
        if (inputView != null) {
            if (imm == null) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            //隐藏软件盘
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }
}
