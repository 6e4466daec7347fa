/*
 * Shows the user's bound licence plates, lets them bind a new plate with a colour and SMS code,
 * unbind a plate, and switch automatic payment on or off. onCreate builds the list and its
 * add-plate footer, then starts the plate-list request and the auto-pay status request, neither
 * waiting for the other. Each server call posts a JSON body, most with the login token, to a path
 * under HttpUrlConfig.URL, wraps the call in startAnimation/stopAnimation, and parses the reply
 * with Gson. A bind or unbind that succeeds calls getPlateData(), which refills the beanList the
 * adapter shows. Turning auto pay on first checks that at least one plate is bound, and the
 * auto-pay switch is only ever set from code through restoreAutoPaySwitch().
 */
package com.beltabex.tingting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.beltabex.tingting.R;
import com.beltabex.tingting.adapter.CarListAdapter;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.AddCarPlateBean;
import com.beltabex.tingting.bean.PlatePayStatusBean;
import com.beltabex.tingting.bean.SetPlatePayStatusBean;
import com.beltabex.tingting.bean.ShowCarPlateBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.PrefUtils;
import com.beltabex.tingting.utils.StringUtil;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class CarPlateListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.auto_pay_switch)
    Switch autoPaySwitch;
    @BindView(R.id.tv_auto_pay)
    TextView tvAutoPay;

    /**
     * Reassigned each time showAddCarDialog() inflates a dialog, so onClick reads the plate and
     * code from the most recently opened dialog; both stay null until that dialog has been shown
     * once.
     */
    private EditText dialog_add_car_et;
    private TextView message_code;

    /**
     * Holds whichever dialog was created last, delete or add. Opening one replaces the reference,
     * and closeDialog() acts only on that one.
     */
    private Dialog dialog;
    private CarListAdapter adapter;
    private View footView;
    /**
     * The adapter keeps this same list object, so it is cleared and refilled in place and never
     * replaced; notifyDataSetChanged() then shows the new rows.
     */
    private List<ShowCarPlateBean.DataBean> beanList;
    private TextView getMsgCodeBtn;//获取验证码
    /**
     * Kept so a new countdown and onDestroy() can cancel the running one.
     */
    private CountDownTimer mTimer;

    //车牌颜色的选择
    private TextView tv_plate_color_blue; //蓝色
    private TextView tv_plate_color_yellow;//黄色
    private TextView tv_plate_color_white;//白色
    private TextView tv_plate_color_black;//黑色
    private TextView tv_plate_color_green;//绿色
    /**
     * The colour sent as "colour" when binding. It is set by the colour buttons and is not reset
     * when the add dialog is opened again, so the last choice carries over to a later dialog.
     */
    private String choicePlateColor = "蓝";
    /**
     * True while the switch is set to the server's state or put back after a refused change, so
     * the listener sends nothing.
     */
    private boolean restoringAutoPaySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_plate_list);
        ButterKnife.bind(this);
        initView();
        // Must be created before initArgs(), which hands this list to the adapter.
        beanList = new ArrayList<>();
        initArgs();
        // The footer is added before any data arrives, so the add-plate row shows even while the
        // list is empty.
        refreshListFooterView();
        // Both requests run at once; their replies may arrive in either order because they touch
        // different views.
        getPlateData();
        getPlatePayStatus();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("我的车辆");
        // Only a change the user makes reaches the server: getPlatePayStatus() and a refused change
        // set the switch through restoreAutoPaySwitch(), which this listener ignores.
        autoPaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("isChecked:"+isChecked);
                if (restoringAutoPaySwitch) {
                    return;
                }
                // Switching on does not send "1" straight away: the plate check runs first and may
                // turn the switch back off. Switching off sends "0" at once.
                if (isChecked) {
                    getPlateDataForAutoPay(); //自动付款控制开关
                } else {
                    setPlatePayStatus("0");
                }
            }
        });
    }

    /**
     * The adapter's delete callback passes the plate and colour of the tapped row, which are later
     * sent as-is to the unbind request.
     */
    public void initArgs() {
        adapter = new CarListAdapter(this, beanList, R.layout.item_car_list, new CarListAdapter.IDeleteCarListener() {
            @Override
            public void onDelete(final String licencePlate, final String color) {
                showDeleteDialog(licencePlate, color);
            }
        });
        listView.setAdapter(adapter);

    }

    /**
     * Asks for confirmation before unbinding. The dialog cannot be cancelled with back or an
     * outside tap, so only its two buttons close it; OK closes it first and then sends the
     * request.
     */
    private void showDeleteDialog(final String licencePlate, final String color) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_car, null);
        final TextView numberTv = view.findViewById(R.id.dialog_delete_car_numberTv);
        final TextView okBtn = view.findViewById(R.id.dialog_delete_car_okBtn);
        final TextView cancelBtn = view.findViewById(R.id.dialog_delete_car_cancelBtn);
        numberTv.setText(licencePlate);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                deleteCarNumber(licencePlate, color);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Safe to call when no dialog exists or it is already closed; it does nothing then.
     */
    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the switch without sending anything to the server.
     */
    private void restoreAutoPaySwitch(boolean checked) {
        // setChecked() calls the change listener synchronously when the state changes, so the flag
        // must be raised before the call and lowered right after it for the listener to skip this
        // change.
        restoringAutoPaySwitch = true;
        autoPaySwitch.setChecked(checked);
        restoringAutoPaySwitch = false;
    }

    /**
     * 自动付款状态
     * When the change is refused or fails, the switch goes back to where it was.
     */
    private void setPlatePayStatus(final String platePay) {
        // Body is {"token": ..., "platePay": "0" or "1"}, serialised to JSON by Gson.
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("platePay", platePay);
        startAnimation();
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/plate/UpdatePlatePay").
                content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试e00001");
                        // Puts the switch back to the opposite of the requested value: a failed
                        // "1" leaves it off and a failed "0" leaves it on.
                        restoreAutoPaySwitch(!"1".equals(platePay));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println(id + "setPlatePayStatus----" + response);
                        SetPlatePayStatusBean setPlatePayStatusBean = new Gson().fromJson(response, SetPlatePayStatusBean.class);
                        // Gson returns null for an empty reply, which is handled like a failed
                        // connection. On success nothing else is done, since the switch already
                        // shows the new state.
                        if (setPlatePayStatusBean == null) {
                            ToastUtil.showToast("服务器链接失败，请重试e10122");
                            restoreAutoPaySwitch(!"1".equals(platePay));
                        } else if (!setPlatePayStatusBean.success) {
                            ToastUtil.showToast("" + setPlatePayStatusBean.message);
                            restoreAutoPaySwitch(!"1".equals(platePay));
                        }
                    }
                });
    }


    /**
     * Unbinds one plate, identified by both its plate text and colour. On success the whole list
     * is reloaded from the server rather than the row being removed locally.
     */
    private void deleteCarNumber(String carPlate, String color) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("plate", carPlate);
        map.put("colour", color);
        startAnimation();
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/plate/UnbindConsumerPlate").
                content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println(id + "deleteCarNumber----" + response);
                        AddCarPlateBean addCarPlateBean = new Gson().fromJson(response, AddCarPlateBean.class);
                        if (addCarPlateBean != null) {
                            if (addCarPlateBean.success) {
                                getPlateData();
                            } else {
                                ToastUtil.showToast("" + addCarPlateBean.message);
                            }

                        } else {
                            ToastUtil.showToast("服务器链接失败，请重试e10122");
                        }
                    }
                });
    }

    /**
     * Reloads the bound plates into beanList. A reply without success leaves the list untouched
     * and only shows a toast, and so does a success with null data.
     */
    private void getPlateData() {
        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);

        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/plate/GetBindPlate").
                content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试e50001");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println("getPlateData:" + response);
                        ShowCarPlateBean showCarPlateBean = new Gson().fromJson(response, ShowCarPlateBean.class);
                        if (showCarPlateBean != null && showCarPlateBean.success) {
                            if (showCarPlateBean.data != null) {
                                beanList.clear();
                                // Copies the rows over one by one; the adapter keeps beanList
                                // itself, so the server's list is not assigned in its place.
                                for (ShowCarPlateBean.DataBean dataBean : showCarPlateBean.data) {
                                    beanList.add(dataBean);
                                }
                                // The header unbind button only appears when there is something to
                                // unbind. Example: two plates show it labelled 解绑, zero plates
                                // hide it; the label is reset to 解绑 even if delete mode was on.
                                if(beanList.size() >0){
                                    tvRight.setVisibility(View.VISIBLE);
                                    tvRight.setText("解绑");
                                }else {
                                    tvRight.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast("连接成功，无数据e50001");
                            }

                        } else {
                            ToastUtil.showToast("服务器链接失败，请重试e10100");
                        }
                    }
                });
    }

    /**
     * Fetches the bound plates only to decide whether auto pay may be enabled. It does not touch
     * beanList or the adapter. With zero plates, or when the lookup fails, the request to "1" is
     * never sent and the switch goes back off.
     */
    private void getPlateDataForAutoPay() {
        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/plate/GetBindPlate").
                content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试e50001");
                        restoreAutoPaySwitch(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println("getPlateData:" + response);
                        ShowCarPlateBean showCarPlateBean = new Gson().fromJson(response, ShowCarPlateBean.class);
                        if (showCarPlateBean != null && showCarPlateBean.success) {
                            if (showCarPlateBean.data != null) {
                                if (showCarPlateBean.data.size() > 0) {
                                    // The actual enable request. If it fails, setPlatePayStatus
                                    // restores the switch to !"1".equals("1"), which is off.
                                    setPlatePayStatus("1");
                                } else {
                                    ToastUtil.showToast("没有绑定任何车牌，不能开启此功能");
                                    restoreAutoPaySwitch(false);
                                }
                            } else {
                                ToastUtil.showToast("连接成功，无数据e50001");
                                restoreAutoPaySwitch(false);
                            }

                        } else {
                            ToastUtil.showToast("服务器链接失败，请重试e10100");
                            restoreAutoPaySwitch(false);
                        }
                    }
                });
    }

    /**
     * 是否自动付款
     */
    private void getPlatePayStatus() {
        // Reads the stored auto-pay flag and shows it on the switch without sending anything back.
        // Data "0" turns the switch off and "1" turns it on; any other value, including null,
        // leaves the switch as it is.
        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/GetPlatePayStatus").
                content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试e51002");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println("getPlatePayStatus:" + response);
                        PlatePayStatusBean payStatusBean = new Gson().fromJson(response, PlatePayStatusBean.class);
                        if (payStatusBean != null) {

                            if (payStatusBean.success) {
                                if ("0".equals(payStatusBean.data)) {
                                    restoreAutoPaySwitch(false);
                                } else if ("1".equals(payStatusBean.data)) {
                                    restoreAutoPaySwitch(true);
                                }
                            } else {
                                // A reply with success false is reported with a toast and the
                                // switch keeps its current position.
                                ToastUtil.showToast("连接成功，无数据e50001");
                            }

                        } else {
                            ToastUtil.showToast("服务器链接失败，请重试e10101");
                        }
                    }
                });
    }

    /**
     * Rebuilds the add-plate footer. The previous footer is removed first, so calling this again
     * does not stack a second footer under the list.
     */
    private void refreshListFooterView() {
        if (footView != null) {
            listView.removeFooterView(footView);
        }
        footView = View.inflate(this, R.layout.item_car_add, null);
        RelativeLayout addLayout = footView.findViewById(R.id.item_car_addLayout);
        final TextView addTv = footView.findViewById(R.id.item_car_addTv);
        final ImageView hintIv = footView.findViewById(R.id.item_car_add_hintIv);
        final ImageView desIv = footView.findViewById(R.id.item_car_add_desIv);
        // The hint icon shows and hides the description image. Its own click listener takes the
        // tap, so tapping the icon does not also open the add dialog.
        hintIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (desIv.getVisibility() == View.VISIBLE) {
                    desIv.setVisibility(View.GONE);
                } else {
                    desIv.setVisibility(View.VISIBLE);
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = addLayout.getLayoutParams();
        // The footer row is forced to 80 dp, converted to pixels for the current screen density by
        // StringUtil.dip2px.
        layoutParams.height = StringUtil.dip2px(context, 80);
        addLayout.setLayoutParams(layoutParams);
        addLayout.setBackgroundResource(R.mipmap.add_car_bg);
        // A tap anywhere else on the footer opens the add-plate dialog.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddCarDialog();
            }
        });
        hintIv.setImageResource(R.drawable.car_add_hint_white);
        listView.addFooterView(footView);
    }

    /**
     * Builds the add-plate dialog. Its close, confirm, SMS-code and five colour buttons all go to
     * this activity's onClick(View), which tells them apart by view id. Unlike the delete dialog,
     * this one can be cancelled by back or an outside tap.
     */
    private void showAddCarDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_car, null);
        dialog_add_car_et = view.findViewById(R.id.dialog_add_car_et);
        message_code = view.findViewById(R.id.message_code);
        TextView okTv = view.findViewById(R.id.dialog_add_car_okTv);
        RelativeLayout cancel = view.findViewById(R.id.dialog_add_car_closeLayout);
        okTv.setOnClickListener(this);
        cancel.setOnClickListener(this);
        getMsgCodeBtn = view.findViewById(R.id.tv_msg_code);
        getMsgCodeBtn.setOnClickListener(this);
        //获取车牌颜色的填写
        tv_plate_color_blue = view.findViewById(R.id.tv_plate_color_blue);
        tv_plate_color_blue.setOnClickListener(this);
        tv_plate_color_yellow = view.findViewById(R.id.tv_plate_color_yellow);
        tv_plate_color_yellow.setOnClickListener(this);
        tv_plate_color_white = view.findViewById(R.id.tv_plate_color_white);
        tv_plate_color_white.setOnClickListener(this);
        tv_plate_color_black = view.findViewById(R.id.tv_plate_color_black);
        tv_plate_color_black.setOnClickListener(this);
        tv_plate_color_green = view.findViewById(R.id.tv_plate_color_green);
        tv_plate_color_green.setOnClickListener(this);
        initEditTextWithKB(view, this, dialog_add_car_et);
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setCancelable(true);
        dialog.setContentView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();

        // 获取Dialog窗口
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Handles the add-plate dialog's buttons; the title-bar views use onViewClicked instead.
        switch (v.getId()) {
            case R.id.dialog_add_car_closeLayout:
                closeDialog();
                break;
            case R.id.dialog_add_car_okTv:
                String plate = dialog_add_car_et.getText().toString().trim();
                //判断加限定
                String messageCode = message_code.getText().toString().trim();
                // Checks run in order: plate format, then colour, then code. The first one that
                // fails shows a toast and returns with the dialog still open, so the user can
                // correct the input; only when all pass is the dialog closed and the bind sent.
                if (!StringUtil.isPlateAvailable(plate)) {
                    ToastUtil.showToast("请输入正确的车牌号码");
                    return;
                }
                if (TextUtils.isEmpty(choicePlateColor)) {
                    ToastUtil.showToast("请选择车牌颜色");
                    return;
                }
                if(TextUtils.isEmpty(messageCode)){
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                closeDialog();
                addPlate(plate, choicePlateColor, messageCode);
                break;
            case R.id.tv_plate_color_blue: //蓝色
                // Each colour button stores its single-character colour value and then updates the
                // labels so only the chosen one is marked.
                this.choicePlateColor = "蓝";
                choicePlateColor(tv_plate_color_blue);
                break;
            case R.id.tv_plate_color_yellow: //黄色
                this.choicePlateColor = "黄";
                choicePlateColor(tv_plate_color_yellow);
                break;
            case R.id.tv_plate_color_white: //白色
                this.choicePlateColor = "白";
                choicePlateColor(tv_plate_color_white);
                break;
            case R.id.tv_plate_color_black: //黑色
                this.choicePlateColor = "黑";
                choicePlateColor(tv_plate_color_black);
                break;
            case R.id.tv_plate_color_green: //绿色
                this.choicePlateColor = "绿";
                choicePlateColor(tv_plate_color_green);
                break;
            case R.id.tv_msg_code: //验证码
                getMsgCode();
                break;
            default:
                break;
        }
    }

    //车牌颜色显示
    private void choicePlateColor(TextView textView) {
        tv_plate_color_blue.setText("");
        tv_plate_color_yellow.setText("");
        tv_plate_color_white.setText("");
        tv_plate_color_black.setText("");
        tv_plate_color_green.setText("");
        textView.setText("已选");
    }

    //获取验证码
    private void getMsgCode() {
        // The phone number comes from the saved "username" preference, with an empty string when
        // none is stored, and is sent without the token.
        String phoneNumber = PrefUtils.getString(this, "username", "");
        // The countdown starts before the request is sent, so the button stays disabled for 60
        // seconds even when the request fails.
        startCountDownTime(60);
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        startAnimation();
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/SendMessageCode")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only stops the animation; the reply body is not read.
                        stopAnimation();
                    }
                });
    }

    //倒计时进度
    private void startCountDownTime(long time) {
        // Counts down from time * 1000 ms and ticks every second. The button stays disabled while
        // the timer runs. An earlier countdown is stopped so only one drives the button.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getMsgCodeBtn.setEnabled(false);
                // Seconds shown are the remaining milliseconds divided by 1000 in whole numbers.
                // Example: 45300 ms left shows "(45s) 重新发送".
                getMsgCodeBtn.setText("(" + millisUntilFinished / 1000 + "s) 重新发送");
            }

            @Override
            public void onFinish() {
                // Re-enables the button so the user can ask for another code.
                getMsgCodeBtn.setText("获取验证码");
                getMsgCodeBtn.setEnabled(true);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from calling back into the dialog's button after the activity
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * The back icon closes the activity. The right header text switches delete mode, and its label
     * is the state: 解绑 means off and 取消 means on.
     */
    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                if(tvRight.getText().toString().equals("解绑")){
                    tvRight.setText("取消");
                    // Every row gets the same flag. The adapter shows or hides each row's delete
                    // button from isShowDeletePlateBtn once it is refreshed below.
                    for (ShowCarPlateBean.DataBean bean : beanList) {
                        bean.isShowDeletePlateBtn = true;
                    }
                }else {
                    tvRight.setText("解绑");
                    for (ShowCarPlateBean.DataBean bean : beanList) {
                        bean.isShowDeletePlateBtn = false;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * 上传
     */
    private void addPlate(String plate, String colour, String code) {
        // Binds a plate. The body carries the token, plate, colour and the SMS code the user
        // typed, and a successful reply reloads the list through getPlateData().
        startAnimation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.Token);
        map.put("plate", plate);
        map.put("colour", colour);
        map.put("code", code);
        System.out.println("addPlate_inValue:" + plate + "," + colour);
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/plate/BindConsumerPlate").
                content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试e50001");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println("addPlate:" + response);
                        AddCarPlateBean addCarPlateBean = new Gson().fromJson(response, AddCarPlateBean.class);
                        if (addCarPlateBean != null) {
                            if (addCarPlateBean.success) {
                                getPlateData();
                            } else {
                                // The server's message is shown as-is. Prefixing "" turns a null
                                // message into the text "null" instead of passing null to the
                                // toast.
                                ToastUtil.showToast("" + addCarPlateBean.message);
                            }

                        } else {
                            ToastUtil.showToast("服务器链接失败，请重试e10122");
                        }
                    }
                });


    }

}
