/*
 * Shows a splash screen with a five-second countdown and then opens the login screen, finishing
 * itself. Both the countdown's end and taps on the skip or start views reach goMain, whose
 * isGoMain flag lets the login screen open only once, and onDestroy cancels the timer. The class
 * also holds a delayed-launch thread, a version check that posts the installed version name, and
 * an APK download that shows a progress dialog and hands the finished file to the system
 * installer.
 */
package com.beltabex.tingting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltabex.tingting.R;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.WindowUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the countdown text; onTick rewrites it each second.
     */
    @BindView(R.id.tv_main_skip)
    TextView tvMainSkip;


    private TextView tv_progress;
    private ProgressBar progressBar;
    private Dialog downLoadDialog;
    private Button downLoadCancelBtn;
    private RequestCall requestCall;
    /**
     * Set by the first goMain call; both the taps and the timer's own onFinish can call goMain,
     * and this keeps the login screen from being started twice.
     */
    private boolean isGoMain = false;
    /**
     * Created in onCreate; the click handler and onDestroy use it without a null check, so
     * startCountDownTime must run first.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setWindowStatusBarColor(this,R.color.black_28);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // 5 seconds gives a 5000 ms timer that ticks every 1000 ms.
        startCountDownTime(5);
    }

    @OnClick({R.id.tv_main_skip, R.id.tv_start_app})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_main_skip:
                // Calling onFinish directly does not stop the timer, so its own onFinish may still
                // fire before onDestroy cancels it; the flag in goMain turns that call into a no-op.
                mTimer.onFinish();
                break;
            // The start view takes the same path as skip: an early onFinish, with goMain's flag
            // absorbing the timer's later call.
            case R.id.tv_start_app:
                mTimer.onFinish();
                break;
        }
    }

    private void startCountDownTime(long time) {
        mTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled again on every tick, so while the countdown runs a tap on the skip
                // label is not delivered and the start view is the way to leave early.
                tvMainSkip.setEnabled(false);
                // Integer division truncates, e.g. 4980 ms left shows "(4s) 跳过".
                tvMainSkip.setText("(" + millisUntilFinished / 1000 + "s) 跳过");
            }

            @Override
            public void onFinish() {
                goMain();
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A user who left during the countdown must not be sent to the login screen afterwards.
        mTimer.cancel();
    }

    /**
     * The first call sets the flag, opens LoginActivity and finishes; every later call does
     * nothing.
     */
    private void goMain() {
        if (!isGoMain) {
            isGoMain = true;
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            // Finishing removes the splash from the back stack, so Back on the login screen does
            // not return here.
            finish();
        }
    }

    /**
     * Waits 3000 ms on a background thread, then opens the login screen; unlike goMain it has no
     * flag guarding a second launch.
     */
    private void ComeingApp() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    // Starting an activity and finishing are posted to the main thread because the
                    // sleep runs on a worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void checkApkVersion() {

        // Stays an empty string if the package lookup throws, and that empty value is then posted
        // as the version.
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .post()
                .url(HttpUrlConfig.URL + "/modules/web/version/getAppByAppCode")
                .addParams("version", versionName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopAnimation();
                        System.out.println("login:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is only printed; nothing is parsed or acted on.
                        System.out.println("check_apk_version_json:" + response);
                    }
                });
    }

    /**
     * The dialog cannot be cancelled by Back or by an outside touch, so the cancel button is its
     * only exit; its views are kept in fields for the download callbacks to update.
     */
    private void showDownLoadDialog() {
        downLoadDialog = new Dialog(this, R.style.downLoadApkDialogStyle);
        downLoadDialog.setCanceledOnTouchOutside(false);
        downLoadDialog.setCancelable(false);
        downLoadDialog.setContentView(R.layout.dialog_down_load_view);
        progressBar = (ProgressBar) downLoadDialog.findViewById(R.id.pb_progress);
        tv_progress = (TextView) downLoadDialog.findViewById(R.id.tv_progress);
        downLoadCancelBtn = (Button) downLoadDialog.findViewById(R.id.btn_down_load_cancel);
        downLoadDialog.show();

        downLoadCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestCall is assigned only after this dialog is shown, so the check covers a
                // tap that comes before the request exists.
                if (requestCall != null) {
                    requestCall.cancel();
                }
                downLoadDialog.dismiss();
            }
        });

    }

    private void downLoadApk(String url) {

        // Must come before execute, because inProgress and onResponse write to progressBar and
        // tv_progress, which are assigned here.
        showDownLoadDialog();
        requestCall = OkHttpUtils
                .get()
                .url(url)
                .build();

        // The file is written as release.apk in the external storage root, replacing an earlier
        // download with that name.
        requestCall.execute(new FileCallBack(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "release.apk") {

            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("downloadFile:", "onError :" + e.getMessage());
                downLoadDialog.dismiss();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction from 0 to 1; 0.437 becomes 43 after the cast truncates.
                progressBar.setProgress((int) (100 * progress));
                tv_progress.setText((int) (100 * progress) + "%");
                Log.e("downloadFile:", "inProgress" + (int) (100 * progress));

            }

            @Override
            public void onResponse(File file, int i) {
                Log.e("downloadFile:", "onResponse :" + file.getAbsolutePath());
                downLoadDialog.dismiss();
                progressBar.setVisibility(View.INVISIBLE);
                tv_progress.setVisibility(View.INVISIBLE);
                // 跳转到自动安装界面
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // From Android 7.0 a file:// URI may not leave the app; the installer gets a
                // content URI from the FileProvider with read permission instead.
                Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(SplashActivity.this, getPackageName() + ".fileprovider", file)
                        : Uri.fromFile(file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // Lets the installer read the content URI built above; it has no effect on the
                // file URI path.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);


            }
        });


    }


}
