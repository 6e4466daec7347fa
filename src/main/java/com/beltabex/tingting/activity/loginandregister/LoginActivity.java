/*
 * Drives the login screen: it restores the last saved phone number and password, checks the server
 * for a different app version at start-up, and logs in either with a password or with a one-time
 * text-message code. Each network call brackets itself with startAnimation and stopAnimation from
 * BaseActivity. A successful login stores the credentials and AppConfig.Token, then opens
 * MainActivity and finishes this screen. A version mismatch opens a non-cancelable progress
 * dialog, downloads the package, checks that its signatures match the installed app, and hands it
 * to the system installer. Five quick taps on the icon open SetIpActivity.
 */
package com.beltabex.tingting.activity.loginandregister;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.MainActivity;
import com.beltabex.tingting.activity.SetIpActivity;
import com.beltabex.tingting.activity.WebViewMainActivity;
import com.beltabex.tingting.activity.password.ForgetPasswordActivity;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.CheckVersionBean;
import com.beltabex.tingting.bean.CommonBean;
import com.beltabex.tingting.bean.LoginBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.PrefUtils;
import com.beltabex.tingting.utils.StringUtil;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.bt_login)
    Button mBtLogin;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_verson_name)
    TextView mTvVersonName;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.et_username)
    EditText mEtUsername;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.ll_input_password_layout)
    RelativeLayout llInputPasswordLayout;
    @BindView(R.id.et_msg_code)
    EditText etMsgCode;
    @BindView(R.id.tv_msg_code)
    TextView btSendMsg;
    @BindView(R.id.ll_input_msg_code_layout)
    AutoLinearLayout llInputMsgCodeLayout;
    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;
    private static final String TAG = "LoginActivity";
    /**
     * 点击图标判断是否进入IP设置界面
     */
    private long[] mHints = new long[5];
    /**
     * These four fields are filled by showDownLoadDialog and are used by the download callbacks,
     * so they are only valid once a download has started.
     */
    private Button downLoadCancelBtn;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private Dialog downLoadDialog;
    /**
     * Holds the running download call so that the dialog's cancel button can abort it.
     */
    private RequestCall requestCall;
    private int mLogin;
    /**
     * Set only when a code has been sent; onDestroy cancels it so that its ticks stop touching
     * this screen's views.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Must run before the next line and before checkApkVersion, because both read versionName,
        // which stays "" if the package lookup fails.
        getVersionName();
        mTvVersonName.setText("版本号:" + versionName);

        //用户协议 下划线
        tv_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_user_agreement.getPaint().setAntiAlias(true);

        // These keys are written only after a successful login, so on first launch both boxes
        // start empty.
        String lastUserPhone = PrefUtils.getString(context, "username", "");
        String lastLogPassWord = PrefUtils.getString(context, "password", "");
        mEtPassword.setText(lastLogPassWord);
        mEtUsername.setText(lastUserPhone);
        //检测版本
        checkApkVersion();
    }

    @OnClick({R.id.bt_login, R.id.bt_register, R.id.tv_login_type, R.id.tv_msg_code, R.id.tv_user_agreement, R.id.tv_forget_pw, R.id.iv_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                String userName = mEtUsername.getText().toString().trim();
                if (userName.isEmpty()) {
                    ToastUtils.showToast(context, "请输入账号");
                    return;
                }
                // The phone format check runs before the mode branch, so it applies to both
                // password and code login.
                if (!StringUtil.isMobileNO1(userName)) {
                    ToastUtils.showToast(context, "手机号格式不正确");
                    return;
                }
                // The login mode is read from the toggle label: when it reads "手机号密码登录", the code
                // input is the visible one and a code login is sent.
                if (tvLoginType.getText().toString().equals("手机号密码登录")) {
                    //验证码登录
                    String authCode = etMsgCode.getText().toString().trim();
                    if (authCode.isEmpty()) {
                        ToastUtils.showToast(context, "请输入验证码");
                        return;
                    }
                    verifyCodeLogin(userName, authCode);
                } else {
                    //密码登录
                    String passWord = mEtPassword.getText().toString().trim();
                    if (passWord.isEmpty()) {
                        ToastUtils.showToast(context, "请输入密码");
                        return;
                    }
                    // A trimmed password shorter than six characters is rejected here; for
                    // example, " 12345 " trims to five characters and stops.
                    if (passWord.length() < 6) {
                        ToastUtils.showToast(context, "请输入6到12位密码");
                        return;
                    }

                    // Login serialises this map to a JSON body, so these keys are the field names
                    // the server receives.
                    Map<String, Object> map = new HashMap<>();
                    map.put("phoneNumber", userName);
                    map.put("password", passWord);
                    Login(map);
                }
                break;

            case R.id.bt_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            //点击图标判断是否进入设置界面
            case R.id.iv_icon:
                //获取系统开机到现在的时间，毫秒为单位
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                // Worked example: taps at 10000, 10200, 10400, 10600 and 10800 ms leave
                // mHints[0]=10000, and 10800-10000=800 is at most 1000, so the IP screen opens; a
                // gap of 1001 ms or more between the first and fifth tap does not open it.
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                //连续5次点击发生在1秒内时，进入IP设置界面
                if (SystemClock.uptimeMillis() - mHints[0] <= 1000) {
                    startActivity(new Intent(context, SetIpActivity.class));
                }
                break;
            case R.id.tv_forget_pw:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            case R.id.tv_login_type:
                // Flips both the visible input layout and the label together, so the label text
                // and the layout that is shown stay in step with what bt_login checks.
                if (tvLoginType.getText().toString().equals("手机号密码登录")) {
                    llInputPasswordLayout.setVisibility(View.VISIBLE);
                    llInputMsgCodeLayout.setVisibility(View.GONE);
                    tvLoginType.setText("短信验证码登录");
                } else {
                    llInputPasswordLayout.setVisibility(View.GONE);
                    llInputMsgCodeLayout.setVisibility(View.VISIBLE);
                    tvLoginType.setText("手机号密码登录");
                }
                break;
            case R.id.tv_msg_code:
                // Only emptiness is checked before sending a code; the mobile-number format is
                // checked only when logging in.
                String phoneNum = mEtUsername.getText().toString().trim();
                if (phoneNum.isEmpty()) {
                    ToastUtils.showToast(context, "请输入手机号");
                    return;
                }
                sendMsg(phoneNum);
                break;

            case R.id.tv_user_agreement:
                startActivity(WebViewMainActivity.newIntent(
                        context,
                        HttpUrlConfig.URL + "/cwm/user_rule.html",
                        "用户协议"));
                break;
        }
    }

    /**
     * 登录请求
     *
     * @param map
     */
    private void Login(Map<String, Object> map) {
        // Every path out of this request calls stopAnimation, in onError and at the start of
        // onResponse, so the loading indicator never stays up.
        startAnimation();
        OkHttpUtils.postString()
                .url(HttpUrlConfig.URL + "/modules/carWash/consumer/ConsumerLogin")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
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
                        System.out.println(id + "Login----");
                        LoginBean loginBean;
                        try {
                            // Malformed JSON and a null parse result both end in the same toast,
                            // with no navigation.
                            loginBean = new Gson().fromJson(response, LoginBean.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showToast(context, "服务器链接失败，请重试e000001");
                            return;
                        }
                        if (loginBean != null) {
                            if (loginBean.success) {
                                String userName = mEtUsername.getText().toString().trim();
                                String passWord = mEtPassword.getText().toString().trim();
                                // The saved values are re-read from the boxes at response time
                                // rather than taken from the map that was sent.
                                PrefUtils.putString(context, "username", userName);
                                PrefUtils.putString(context, "password", passWord);
                                // Later requests presumably read this static token, so it must be
                                // set before MainActivity starts.
                                AppConfig.Token = loginBean.token;
                                startActivity(new Intent(context, MainActivity.class));
                                activity.finish();
                            } else {
                                if (loginBean.message != null) {
                                    ToastUtils.showToast(context, loginBean.message);
                                }
                            }

                        } else {
                            ToastUtils.showToast(context, "服务器链接失败，请重试e000001");
                        }
                    }
                });

    }

    /**
     * 获取版本名称
     */
    String versionName = "";

    /**
     * Reads this package's own versionName; on NameNotFoundException the field keeps its initial
     * "".
     */
    private void getVersionName() {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测服务器的apk版本
     */
    private void checkApkVersion() {
        startAnimation();
        // Posts the fixed app code as a form parameter; onCreate calls this once, so the check
        // happens only when the screen is created.
        OkHttpUtils.post()
                .url(HttpUrlConfig.URL + "/modules/web/version/getAppByAppCode")
                .addParams("appCodes", "tt_android_App")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        ToastUtils.showToast(context, "系统异常，操作失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("check_apk_version_json:", response);
                        stopAnimation();
                        CheckVersionBean bean;
                        try {
                            bean = new Gson().fromJson(response, CheckVersionBean.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showToast(context, "获取版本失败e80001");
                            return;
                        }
                        if (bean != null) {
                            if ("SUCCESS".equals(bean.result)) {
                                if (bean.content != null && bean.content.appVersion != null) {
                                    String serverVersion = bean.content.appVersion;
                                    System.out.println("currentVersion:" + versionName + "_____serverVersion:" + serverVersion);
                                    // Any difference in the strings triggers a download, not only
                                    // a higher server version; with versionName "" any non-null
                                    // server version counts as different.
                                    if (!versionName.equals(serverVersion)) {
                                        String downLoadApkUrl = bean.content.appUrl;
                                        // With no download URL, a mismatch is silently ignored and
                                        // login goes on as normal.
                                        if (!TextUtils.isEmpty(downLoadApkUrl)) {
                                            downLoadApk(downLoadApkUrl);
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast("无版本信息");
                                }
                            } else {
                                ToastUtil.showToast("" + bean.resultMessage);
                            }
                        } else {
                            ToastUtils.showToast(context, "获取版本失败e80001");
                        }
                    }
                });
    }

    private void showDownLoadDialog() {
        // The dialog cannot be dismissed by back or by an outside touch, so the cancel button, an
        // error or completion are the only ways it closes.
        downLoadDialog = new Dialog(context, R.style.downLoadApkDialogStyle);
        downLoadDialog.setCanceledOnTouchOutside(false);
        downLoadDialog.setCancelable(false);
        downLoadDialog.setContentView(R.layout.dialog_down_load_view);
        progressBar = (ProgressBar) downLoadDialog.findViewById(R.id.pb_progress);
        tv_progress = (TextView) downLoadDialog.findViewById(R.id.tv_progress);
        downLoadCancelBtn = (Button) downLoadDialog.findViewById(R.id.btn_down_load_cancel);
        downLoadDialog.show();
        downLoadCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消下载
                if (requestCall != null) {
                    requestCall.cancel();
                }
                downLoadDialog.dismiss();
            }
        });
    }

    /**
     * 下载服务器的apk文件
     */
    private void downLoadApk(String url) {
        // The dialog must exist before the request starts, because inProgress writes to
        // progressBar and tv_progress.
        showDownLoadDialog();
        System.out.println(url);
        requestCall = OkHttpUtils
                .get()
                .url(url)
                .build();
        // Saves to a fixed file name in the root of external storage, so each download overwrites
        // the previous one.
        requestCall.execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "release.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                downLoadDialog.dismiss();
                System.out.println(e.getMessage());
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress runs from 0 to 1 and is scaled to a whole percent; for example, 0.437
                // becomes 43.7 and is cast down to 43.
                progressBar.setProgress((int) (100 * progress));
                tv_progress.setText((int) (100 * progress) + "%");
            }

            @Override
            public void onResponse(File file, int id) {
                downLoadDialog.dismiss();
                progressBar.setVisibility(View.INVISIBLE);
                tv_progress.setVisibility(View.INVISIBLE);
                // The file is installed only if isSignedLikeThisApp accepts it; a rejected file is
                // deleted and the user stays on this screen.
                if (!isSignedLikeThisApp(file)) {
                    file.delete();
                    ToastUtils.showToast(context, "安装包校验失败");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                //Android 7.0起不能把file://交给别的应用，经FileProvider授权读取
                Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file)
                        : Uri.fromFile(file);
                // The package-archive MIME type makes the system route the intent to the package
                // installer.
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive"); //打开APK的程序
                // Needed for the content URI used from Android 7.0 onward, so that the installer
                // may read a file owned by this app; the authority above must match a FileProvider
                // declared for this package.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                // Finishing leaves the installer in front; the app does not come back to this
                // screen by itself.
                activity.finish();
            }
        });
    }


    /**
     * Accepts a downloaded package only if it parses, has at least one signature, declares this
     * app's own package name, and carries exactly the same signature set as the installed app. Any
     * missing piece returns false.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing HashSets ignores the order of the signatures; both sides must hold the
            // same distinct signatures, so a package with an extra or a different signature fails.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void startCountDownTime(long time) {
        // time is in seconds; 60 gives a 60000 ms timer that ticks every 1000 ms.
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔countDownInterval秒会回调一次onTick()方法
                btSendMsg.setEnabled(false);
                // Integer division truncates, so a tick at 59999 ms left shows "(59s)"; the button
                // stays disabled until onFinish re-enables it.
                btSendMsg.setText("(" + millisUntilFinished / 1000 + "s) 可重新发送");
            }

            @Override
            public void onFinish() {
                btSendMsg.setText("重新获取");
                btSendMsg.setEnabled(true);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    /**
     * Sends the phone number as a JSON body; the countdown starts only after the server reports
     * success, so a failed send leaves the button usable at once.
     */
    private void sendMsg(String phoneNum) {
        startAnimation();
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNum);
        OkHttpUtils.postString()
                .url(HttpUrlConfig.URL + "/modules/carWash/consumer/SendCodeByWXOA")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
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
                        System.out.println(response);
                        CommonBean commonBean;
                        try {
                            commonBean = new Gson().fromJson(response, CommonBean.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showToast(context, "服务器链接失败，请重试");
                            return;
                        }
                        if (commonBean != null && commonBean.success) {
                            ToastUtil.showToast("验证码已发送");
                            startCountDownTime(60);
                        } else if (commonBean != null) {
                            // A null bean after parsing shows nothing here, unlike the parse-error
                            // path, which shows a toast.
                            ToastUtil.showToast(commonBean.message);
                        }
                    }
                });

    }
    /**
     * 验证码登录
     * @param phoneNum
     * @param authCode
     */
    private void verifyCodeLogin(String phoneNum, String authCode) {
        // Unlike Login, this sends the phone number and code as form parameters rather than as a
        // JSON body.
        startAnimation();
        OkHttpUtils
                .post()
                .url(HttpUrlConfig.URL + "/modules/carWash/consumer/ConsumerLoginSMS")
                .addParams("phoneNumber", phoneNum)
                .addParams("verifyCode", authCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        e.printStackTrace();
                        ToastUtils.showToast(context, "服务器链接失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopAnimation();
                        System.out.println("-----verifyCodeLogin");
                        System.out.println(id + "Login----");
                        LoginBean loginBean;
                        try {
                            loginBean = new Gson().fromJson(response, LoginBean.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showToast(context, "服务器链接失败，请重试e000001");
                            return;
                        }
                        if (loginBean != null) {
                            if (loginBean.success) {
                                // Saves the same two keys as Login, so the stored password is
                                // whatever the hidden password box holds at that moment.
                                String userName = mEtUsername.getText().toString().trim();
                                String passWord = mEtPassword.getText().toString().trim();
                                PrefUtils.putString(context, "username", userName);
                                PrefUtils.putString(context, "password", passWord);
                                AppConfig.Token = loginBean.token;
                                startActivity(new Intent(context, MainActivity.class));
                                activity.finish();
                            } else {
                                if (loginBean.message != null) {
                                    ToastUtils.showToast(context, loginBean.message);
                                }
                            }

                        } else {
                            ToastUtils.showToast(context, "服务器链接失败，请重试e000001");
                        }
                    }
                });
    }
}
