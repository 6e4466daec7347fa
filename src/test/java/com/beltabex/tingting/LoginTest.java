/*
 * Robolectric tests of the login screen and what it starts: the update check that runs when the
 * screen opens, password and SMS-code login, the hidden server-address screen and the user
 * agreement page. AccountTest's update test also uses apk, signDownloadLikeThisApp and
 * assertInstallerOpened. apk names where the download lands, signDownloadLikeThisApp makes the
 * package manager accept that file, and assertInstallerOpened checks the install intent and the
 * screen afterwards.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltabex.tingting.activity.MainActivity;
import com.beltabex.tingting.activity.SetIpActivity;
import com.beltabex.tingting.activity.WebViewMainActivity;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.application.MyApplication;
import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class LoginTest extends AppTest {
    static File apk() {
        // The download is expected as release.apk at the root of external storage.
        return new File(Environment.getExternalStorageDirectory(), "release.apk");
    }

    /** Makes the package manager read the downloaded file as this app with the installed app's signature. */
    static void signDownloadLikeThisApp() {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        PackageInfo archive = new PackageInfo();
        archive.packageName = MyApplication.getInstance().getPackageName();
        archive.signatures = new Signature[]{new Signature("0102")};
        // The installed package and the archive are given the same signatures, so comparing them
        // matches. Without this archive info, the download fails the check.
        shadowOf(pm).getInternalMutablePackageInfo(archive.packageName).signatures = archive.signatures;
        shadowOf(pm).setPackageArchiveInfo(apk().getAbsolutePath(), archive);
    }

    /** The download dialog ran to 100% and closed, the installer may read the file through the app's provider, the screen closed. */
    static void assertInstallerOpened(Activity screen) throws Exception {
        Intent install = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install goes through the app's FileProvider under the download root, and the read
        // grant flag lets the installer open that uri.
        assertEquals(Uri.parse("content://com.beltabex.tingting.fileprovider/download/release.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the uri through the resolver and comparing sizes shows that the provider maps it
        // to the file on disk.
        assertEquals(apk().length(), screen.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(progress.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherVersionSignedLikeThisAppGoesToTheInstaller() throws Exception {
        // A server version that differs from the app's starts the update as soon as LoginActivity
        // opens, with no click needed.
        server.setAppVersion("2.0", "/app/release.apk");
        signDownloadLikeThisApp();
        assertInstallerOpened(start(LoginActivity.class));
    }

    @Test
    public void sameVersionShowsNothingAndAnUnsignedFileIsDeleted() {
        LoginActivity same = start(LoginActivity.class);
        // With the server's default version, the check closes the loading dialog and shows no
        // prompt or toast.
        waitFor(() -> !same.loadingDialog.isShowing());
        assertSame(same.loadingDialog, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // 0.9 also differs from the app's version, so the download still runs. Without signing,
        // the file fails the check, is deleted and nothing is started.
        server.setAppVersion("0.9", "/app/release.apk");
        LoginActivity login = start(LoginActivity.class);
        waitForToast("安装包校验失败");
        assertFalse(apk().exists());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordLoginSavesBothFieldsForNextTime() {
        login();
        assertTrue(AppConfig.Token != null && !AppConfig.Token.isEmpty());
        LoginActivity next = start(LoginActivity.class);
        assertEquals(PHONE, text(next, R.id.et_username));
        assertEquals(PASSWORD, text(next, R.id.et_password));
    }

    @Test
    public void passwordLoginFieldChecksAndWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        // Each row holds username, password and expected toast. A lone space counts as no account,
        // ten digits fail the phone format, five characters fail the 6 to 12 length check, and the
        // server refuses the wrong password.
        String[][] cases = {{" ", PASSWORD, "请输入账号"}, {"1380000000", PASSWORD, "手机号格式不正确"},
                {PHONE, "", "请输入密码"}, {PHONE, "12345", "请输入6到12位密码"}, {PHONE, "654321", "手机号或密码错误"}};
        for (String[] c : cases) {
            type(login, R.id.et_username, c[0]);
            type(login, R.id.et_password, c[1]);
            click(login, R.id.bt_login);
            waitForToast(c[2]);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        // No case logs in, so the token that AppTest clears before each test stays null.
        assertNull(AppConfig.Token);
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = start(LoginActivity.class);
        // tv_login_type switches between password and SMS-code modes by swapping which input row
        // is visible.
        click(login, R.id.tv_login_type);
        assertEquals(View.GONE, login.findViewById(R.id.ll_input_password_layout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_input_msg_code_layout).getVisibility());
        type(login, R.id.et_username, PHONE);
        click(login, R.id.bt_login);
        waitForToast("请输入验证码");
        click(login, R.id.tv_msg_code);
        waitForToast("验证码已发送");
        // The countdown reads 59 s right after the send. Idling the looper for a simulated minute
        // runs it out and re-enables the button.
        assertEquals("(59s) 可重新发送", text(login, R.id.tv_msg_code));
        assertFalse(login.findViewById(R.id.tv_msg_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(login, R.id.tv_msg_code));
        assertTrue(login.findViewById(R.id.tv_msg_code).isEnabled());
        type(login, R.id.et_msg_code, server.lastCode(PHONE));
        click(login, R.id.bt_login);
        nextStarted(login, MainActivity.class);
        click(login, R.id.tv_login_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_input_password_layout).getVisibility());
    }

    /** Five taps within 1 s open SetIpActivity; five spread over more than 1 s do not. */
    @Test
    public void typedServerAddressIsUsedAtOnceAndAfterRestart() {
        LoginActivity login = start(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS); // a device is up for more than 1 s
        // Four taps, a pause of over 1 s, then four more: the pause breaks the run, so these eight
        // taps open nothing, and the next tap within 1 s opens SetIpActivity.
        for (int i = 0; i < 4; i++) click(login, R.id.iv_icon);
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 4; i++) click(login, R.id.iv_icon);
        assertNull(shadowOf(login).getNextStartedActivity());
        SetIpActivity setIp = open(login, R.id.iv_icon, SetIpActivity.class);
        type(setIp, R.id.et_IP, " ");
        click(setIp, R.id.bt_ok);
        waitForToast("请输入正确的IP地址");
        assertFalse(setIp.isFinishing());
        String address = "http://localhost:" + server.port();
        // The typed address has a full-width colon before the port. The assertion below shows the
        // screen stores it with an ASCII colon.
        type(setIp, R.id.et_IP, "http://localhost：" + server.port());
        click(setIp, R.id.bt_ok);
        assertTrue(setIp.isFinishing());
        assertEquals(address, HttpUrlConfig.URL);
        login();
        HttpUrlConfig.URL = "https://server.example";
        // Re-running onCreate after overwriting URL shows that the typed address was saved and is
        // restored at startup.
        MyApplication.getInstance().onCreate();
        assertEquals(address, HttpUrlConfig.URL);
    }

    @Test
    public void userAgreementOpensTheServersPageTitled() {
        WebViewMainActivity web = open(start(LoginActivity.class), R.id.tv_user_agreement, WebViewMainActivity.class);
        assertEquals("用户协议", text(web, R.id.tv_title));
        // The page is loaded from the current base URL, which here is the test server.
        assertEquals(url() + "/cwm/user_rule.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
