/*
 * Lets a signed-in user change their password. The screen reads the old password, a new one and a
 * confirmation, and each field has an eye icon that switches it between masked and plain display.
 * Tapping OK checks the three fields on the device and only then calls setpw, which posts the
 * request as JSON and handles the reply in a callback. A spinner started by startAnimation is
 * stopped in both the error and the response path. On success the stored password is cleared, the
 * application's exit method is called and the login screen is opened.
 */
package com.beltabex.tingting.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.application.MyApplication;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.CommonBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.PrefUtils;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_msg)
    ImageView mIvMsg;
    @BindView(R.id.iv_set)
    ImageView mIvSet;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.input_old)
    EditText mInputOld;
    @BindView(R.id.iv_input_old)
    ImageView mIvInputOld;
    @BindView(R.id.input_new)
    EditText mInputNew;
    @BindView(R.id.iv_input_new)
    ImageView mIvInputNew;
    @BindView(R.id.confirm_new)
    EditText mConfirmNew;
    @BindView(R.id.iv_confirm_new)
    ImageView mIvConfirmNew;
    @BindView(R.id.ok)
    TextView mOk;
    @BindView(R.id.text)
    TextView mText;
    private Map<String, Object> mPw;
    /**
     * Visibility flags for the three password fields, where false means masked. They start false,
     * and each tap on the matching eye icon flips one, so the icon and transformation method are
     * set from the value after the flip.
     */
    private boolean isinputold = false;
    private boolean isinputnew = false;
    private boolean isConfirmNew = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);
        ButterKnife.bind(this);
        // Shows the back arrow, whose taps reach the iv_left case below and finish this screen.
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText("修改密码");
    }

    @OnClick({R.id.iv_confirm_new, R.id.iv_input_old, R.id.iv_input_new, R.id.iv_left, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_confirm_new:
                // Flip first, then apply. True selects HideReturnsTransformationMethod so the text
                // shows as typed, with the ic_show icon. False restores
                // PasswordTransformationMethod so the characters are masked, with ic_show_no.
                isConfirmNew = !isConfirmNew;
                if (isConfirmNew) {
                    mIvConfirmNew.setImageResource(R.mipmap.ic_show);
                    mConfirmNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvConfirmNew.setImageResource(R.mipmap.ic_show_no);
                    mConfirmNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_input_old:
                // Same flip-then-apply pattern as the case above, for the old-password field.
                isinputold = !isinputold;
                if (isinputold) {
                    mIvInputOld.setImageResource(R.mipmap.ic_show);
                    mInputOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvInputOld.setImageResource(R.mipmap.ic_show_no);
                    mInputOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_input_new:
                // Same flip-then-apply pattern, for the new-password field.
                isinputnew = !isinputnew;
                if (isinputnew) {
                    mIvInputNew.setImageResource(R.mipmap.ic_show);
                    mInputNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvInputNew.setImageResource(R.mipmap.ic_show_no);
                    mInputNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.ok:
                // All three values are trimmed, so leading or trailing spaces are never checked or
                // sent; for example "  abc123 " becomes "abc123", length 6, which passes the
                // length check.
                String inputold = mInputOld.getText().toString().trim();
                String inputnew = mInputNew.getText().toString().trim();
                String ConfirmNew = mConfirmNew.getText().toString().trim();
                // Checks run in order and each one breaks out on failure, so a tap shows at most
                // one toast. The new password must be 6 to 12 characters long.
                if (inputold.isEmpty()) {
                    ToastUtils.showToast(context, "请输入原密码");
                    break;
                }
                if (inputnew.isEmpty()) {
                    ToastUtils.showToast(context, "请输入6到12位新密码");
                    break;
                }
                // The length counts characters after trimming, so "abc12" (5) and a 13-character
                // entry both fail, while lengths 6 through 12 pass. The old password gets no
                // length check, only the emptiness check above.
                if (inputnew.length() < 6 || inputnew.length() > 12) {
                    ToastUtils.showToast(context, "新密码长度为6到12位");
                    break;
                }
                if (ConfirmNew.isEmpty()) {
                    ToastUtils.showToast(context, "请确认新密码");
                    break;
                }
                // The comparison is exact and case-sensitive, so "Abc123" and "abc123" are treated
                // as different.
                if (!inputnew.equals(ConfirmNew)) {
                    ToastUtils.showToast(context, "新密码两次输入不一致");
                    break;
                }
                // Request body. The username comes from preferences, with "" as the fallback when
                // none is stored. The password carries the old password. The newPassword carries
                // the confirmation, which equals inputnew once the check above has passed. The
                // token is read from AppConfig at the time of the tap.
                Map<String, Object> map = new HashMap<>();
                map.put("username", PrefUtils.getString(context, "username", ""));
                map.put("password", inputold);
                map.put("newPassword", ConfirmNew);
                map.put("token", AppConfig.Token);

                setpw(map);
                break;
        }
    }


    /**
     * Posts the map as a JSON string with a UTF-8 JSON content type. The call returns at once, and
     * a callback reports the outcome later, first stopping the spinner started here.
     */
    public void setpw(Map<String, Object> map) {
        startAnimation();
        OkHttpUtils.postString().url(HttpUrlConfig.URL + "/modules/carWash/consumer/UpdatePassword")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure path: only a general retry message is shown and the fields keep
                        // their contents, so the user can tap OK again.
                        stopAnimation();
                        System.out.println(e.toString());
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println(id + "Update----" + response);
                        // Gson returns null for an empty body, and the else branch below reports
                        // that case with a fixed message; a body that is not JSON gets the same.
                        CommonBean bean;
                        try {
                            bean = new Gson().fromJson(response, CommonBean.class);
                        } catch (JsonSyntaxException e) {
                            bean = null;
                        }
                        if (bean != null) {
                            // Success shows the server's message and then stores null under the
                            // "password" key in place of the saved value. After that it calls exit
                            // on the application object and starts LoginActivity from this
                            // activity's context.
                            if (bean.success) {
                                ToastUtils.showToast(context, bean.message);
                                PrefUtils.putString(context, "password", null);
                                MyApplication.getInstance().exit();
                                startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                // The server declined the change: its own message is shown and the
                                // screen stays open.
                                ToastUtils.showToast(context, bean.message);
                            }
                        } else {
                            ToastUtils.showToast(context, "修改密码失败e40001");
                        }

                    }
                });
    }

}
