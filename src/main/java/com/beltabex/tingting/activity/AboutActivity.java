/*
 * Shows the app's installed version and, on request, asks the server for the current app version.
 * If the server's version string differs, it offers a download of the APK into external storage.
 * The downloaded file is checked against this app's package name and signing certificates before
 * it is handed to the system installer. Control runs from onViewClicked to checkApkVersion, then
 * through the update dialog to downLoadApk. The download's FileCallBack then calls
 * isSignedLikeThisApp. The download dialog fields and requestCall are shared state between
 * downLoadApk, its callbacks and the cancel button.
 */
package com.beltabex.tingting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;
import com.beltabex.tingting.bean.CheckVersionBean;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.DialogUtils;
import com.beltabex.tingting.utils.ToastUtil;
import com.beltabex.tingting.utils.ToastUtils;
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

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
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
    @BindView(R.id.out)
    TextView mOut;
    @BindView(R.id.verson)
    TextView mVerson;
    @BindView(R.id.check_verson)
    TextView mCheckVerson;
    /**
     * Filled by checkApkVersion just before each server query and compared there with the server's
     * appVersion; it stays "" if the package lookup fails on the first check.
     */
    String versionName = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText("关于");
        // A local variable, so the field above is not set here; if the lookup throws, the label
        // shows "版本号:" with nothing after it.
        String versionName="";
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        mVerson.setText("版本号:"+versionName);
    }


    @OnClick({R.id.iv_left, R.id.out, R.id.check_verson})
    public void onViewClicked(View view) {
        // ButterKnife routes clicks on the back arrow, the exit label and the check-version label
        // here. The exit branch passes a map holding only the current AppConfig.Token to out().
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.out:
                //退出操作
                Map<String, Object> map = new HashMap<>();
                map.put("token", AppConfig.Token);
                out(map);
                break;
            case R.id.check_verson:
                checkApkVersion();
                break;
        }
    }

    /**
     * 获得版本信息
     */

    private void checkApkVersion() {
        startAnimation();
        try {
            // Read again on every check so the comparison in onResponse uses the installed name;
            // on NameNotFoundException the field keeps its previous value.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The request is asynchronous, and both onError and onResponse call stopAnimation, so
        // every completion ends the animation started above.
        OkHttpUtils.post()
                .url(HttpUrlConfig.URL + "/modules/web/version/getAppByAppCode")
                .addParams("appCodes", "tt_android_App")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        stopAnimation();
                        ToastUtils.showToast(context, "系统异常，操作失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i("check_apk_version_json:", s);
                        stopAnimation();
                        CheckVersionBean parsed;
                        // Malformed JSON is turned into null, so it takes the same "获取版本失败" toast
                        // branch as a null parse result instead of throwing out of the callback.
                        try {
                            parsed = new Gson().fromJson(s, CheckVersionBean.class);
                        } catch (JsonSyntaxException e) {
                            parsed = null;
                        }
                        final CheckVersionBean bean = parsed;
                        if (bean != null) {
                            if ("SUCCESS".equals(bean.result)) {
                                // A plain string inequality, not an ordering. Installed "1.0.2"
                                // against server "1.0.3" shows the dialog, and so would a server
                                // value of "1.0.1"; only an identical string shows nothing.
                                if (!versionName.equals(bean.content.appVersion)) {
                                    DialogUtils.showOneButton(context, null, "软件有新版本了，快来更新体验新功能吧~", "更新", null, new DialogUtils.OnButtonOkClickListener() {
                                        @Override
                                        public void OnButtonOkClick() {
                                            String downLoadApkUrl = bean.content.appUrl;
                                            // The download starts only from the dialog's OK button
                                            // and only when the server sent a non-empty appUrl;
                                            // otherwise the tap does nothing.
                                            if (!TextUtils.isEmpty(downLoadApkUrl)) {
                                                downLoadApk(downLoadApkUrl);
                                            }
                                        }
                                    }, null);
                                }
                            } else {
                                ToastUtil.showToast("" + bean.resultMessage);
                            }
                        } else {
                            ToastUtils.showToast(AboutActivity.this.context, "获取版本失败e80001");
                        }
                    }
                });
    }
    /**
     * Created by showDownLoadDialog and read by the FileCallBack methods in downLoadApk, so the
     * dialog must be built before the request starts.
     */
    private Dialog downLoadDialog;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private Button downLoadCancelBtn;
    /**
     * Kept so the cancel button can abort the running download; it is null until the first
     * downLoadApk call.
     */
    private RequestCall requestCall;
    private void showDownLoadDialog() {

        downLoadDialog = new Dialog(context, R.style.downLoadApkDialogStyle);
        // Outside touches and the back key cannot close the dialog, so the cancel button is the
        // only way to dismiss it during a download.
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
                if(requestCall != null){
                    requestCall.cancel();
                }
                downLoadDialog.dismiss();
            }
        });
    }

    private void downLoadApk(String url) {
        // Shown first so that progressBar and tv_progress exist before inProgress can fire.
        showDownLoadDialog();
        System.out.println(url);
        requestCall = OkHttpUtils.get()
                .url(url)
                .build();
        // Every download writes to the same path: release.apk in the external storage root.
        requestCall.execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "release.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                downLoadDialog.dismiss();
                System.out.println(e.getMessage());
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction from 0 to 1. For example, 0.473 gives (int) 47.3 = 47 and
                // the label "47%"; the cast truncates, so 0.999 reads 99.
                progressBar.setProgress((int) (progress * 100));
                tv_progress.setText((int) (progress * 100) + "%");
                Log.e("downloadFile:", "inProgress" + (int) (progress * 100));
            }

            @Override
            public void onResponse(File file, int id) {
                Log.e("downloadFile:", "onResponse :" + file.getAbsolutePath());
                downLoadDialog.dismiss();
                progressBar.setVisibility(View.INVISIBLE);
                tv_progress.setVisibility(View.INVISIBLE);
                // The file reaches the installer only after the package name and signature check
                // passes. A failing file is deleted, and the user is asked to retry.
                if (!isSignedLikeThisApp(file)) {
                    file.delete();
                    ToastUtils.showToast(context, "安装包校验失败，请重试");
                    return;
                }
                Intent intent = new Intent();
                //执行动作
                intent.setAction(Intent.ACTION_VIEW);
                //执行的数据类型
                // From Android 7.0 a file:// URI may not leave the app; the installer gets a
                // content URI from the FileProvider with read permission instead.
                Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file)
                        : Uri.fromFile(file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // This read grant lets the installer open the FileProvider content URI chosen
                // above for Android 7.0 and later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                activity.finish();
            }


        });
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and both the
     * archive and the installed app carry at least one signature. The two signature sets must also
     * be equal. Any exception, such as an unreadable file, also gives false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // The installed package's own signatures, fetched with GET_SIGNATURES, are the
            // reference set for the comparison.
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates. An archive signed [A, B] matches an
            // installed [B, A], but [A] against [A, B] fails, so every signing certificate must
            // match.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            Log.e("downloadFile:", "verify", e);
            return false;
        }
    }
}
