/*
 * Robolectric tests of the account screens, run against the test server. They cover registering
 * with an SMS code, the field checks on the register and password screens, resetting a forgotten
 * password, changing the password from the mine screen, logging out, and the about screen's update
 * check. Each test drives views with AppTest's click and type helpers, then idles the main looper
 * until the toast or started screen produced by the HTTP answer appears. The checks helper runs a
 * table of inputs against one screen in order, and each row names the toast it must raise.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.beltabex.tingting.activity.AboutActivity;
import com.beltabex.tingting.activity.MineActivity;
import com.beltabex.tingting.activity.loginandregister.LoginActivity;
import com.beltabex.tingting.activity.loginandregister.RegisterActivity;
import com.beltabex.tingting.activity.loginandregister.RegisterSuccessActivity;
import com.beltabex.tingting.activity.password.ChangePasswordActivity;
import com.beltabex.tingting.activity.password.ForgetPasswordActivity;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {
    /**
     * A number that registration accepts as new, unlike PHONE, which the server refuses as already
     * registered.
     */
    static final String NEW_PHONE = "13911112222";

    /**
     * Each row holds one text per id, in the order of ids, followed by the expected toast at index
     * ids.length. For example, with three ids the row {"", "abcdef", "1", "请输入手机号"} fills three
     * fields, clicks button and waits for c[3]. Every row sets all the fields, so nothing carries
     * over from the previous row.
     */
    static void checks(Activity a, int button, String[][] cases, int... ids) {
        for (String[] c : cases) {
            for (int i = 0; i < ids.length; i++) type(a, ids[i], c[i]);
            click(a, button);
            waitForToast(c[ids.length]);
        }
    }

    @Test
    public void registerWithCodeThenLogIn() {
        RegisterActivity reg = open(start(LoginActivity.class), R.id.bt_register, RegisterActivity.class);
        type(reg, R.id.phone_num, NEW_PHONE);
        click(reg, R.id.tv_msg_code);
        // Sending the code is asynchronous. Waiting until the server has recorded a code and the
        // loading dialog has closed keeps the later lastCode read from being null.
        waitFor(() -> server.lastCode(NEW_PHONE) != null && !reg.loadingDialog.isShowing());
        type(reg, R.id.password, "abcdef");
        type(reg, R.id.message_code, server.lastCode(NEW_PHONE));
        open(reg, R.id.btn_register, RegisterSuccessActivity.class);
        assertTrue(reg.isFinishing());
        login(NEW_PHONE, "abcdef");
    }

    @Test
    public void registerFieldChecksAndServerRefusal() {
        RegisterActivity reg = start(RegisterActivity.class);
        click(reg, R.id.tv_msg_code);
        waitForToast("请输入手机号");
        type(reg, R.id.phone_num, "1391111222");
        click(reg, R.id.tv_msg_code);
        waitForToast("请输入正确的手机号");
        checks(reg, R.id.btn_register, new String[][]{{"", "abcdef", "1", "请输入手机号"},
                {"1391111222", "abcdef", "1", "手机号格式不正确"}, {NEW_PHONE, "", "1", "请输入密码"},
                {NEW_PHONE, "abcdef", "", "验证码"}, {NEW_PHONE, "abcdef", "000000x", "验证码错误"},
                {PHONE, "abcdef", "1", "该手机号已注册"}}, R.id.phone_num, R.id.password, R.id.message_code);
        // With the base URL pointed at a page that is not JSON, the register request cannot be
        // parsed. The test expects that failure to show the connection toast and open no screen.
        HttpUrlConfig.URL = url() + "/app"; // an address that answers something other than JSON
        click(reg, R.id.btn_register);
        waitForToast("服务器链接失败，请重试");
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordResetThenNewPasswordLogsIn() {
        ForgetPasswordActivity forget = open(start(LoginActivity.class), R.id.tv_forget_pw, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.bt_send_msg);
        waitForToast("验证码已发送");
        assertFalse(forget.findViewById(R.id.bt_send_msg).isEnabled());
        // The last row's code is read from the server when the array is built, which is after the
        // send above has been acknowledged.
        checks(forget, R.id.btn_confirm, new String[][]{{"", "654321", "请输入验证码"}, {"1", "", "请输入新密码"},
                {"000000x", "654321", "验证码错误"}, {server.lastCode(PHONE), "654321", "密码修改成功"}},
                R.id.et_auth_code, R.id.et_password);
        assertTrue(forget.isFinishing());
        login(PHONE, "654321");
    }

    @Test
    public void changePasswordFromMineClearsSavedPasswordAndShowsLogin() {
        login();
        MineActivity mine = start(MineActivity.class);
        ChangePasswordActivity change = open(mine, R.id.rl_set_password, ChangePasswordActivity.class);
        // Each pair is an eye icon and the field it toggles. The first click shows the text
        // plainly and the second masks it again, each checked by the singleton transformation that
        // state uses.
        for (int[] eye : new int[][]{{R.id.iv_input_old, R.id.input_old}, {R.id.iv_input_new, R.id.input_new}, {R.id.iv_confirm_new, R.id.confirm_new}}) {
            EditText field = change.findViewById(eye[1]);
            click(change, eye[0]);
            assertSame(HideReturnsTransformationMethod.getInstance(), field.getTransformationMethod());
            click(change, eye[0]);
            assertSame(PasswordTransformationMethod.getInstance(), field.getTransformationMethod());
        }
        checks(change, R.id.ok, new String[][]{{"", "654321", "654321", "请输入原密码"}, {PASSWORD, "", "654321", "请输入6到12位新密码"},
                {PASSWORD, "65432", "65432", "新密码长度为6到12位"}, {PASSWORD, "654321", "", "请确认新密码"},
                {PASSWORD, "654321", "654322", "新密码两次输入不一致"}, {"111111", "654321", "654321", "原密码错误"},
                {PASSWORD, "654321", "654321", "密码修改成功"}}, R.id.input_old, R.id.input_new, R.id.confirm_new);
        // A successful change removes the saved password, so the login screen opened next cannot
        // prefill the old one.
        assertNull(PrefUtils.getString(change, "password", null));
        assertTrue(mine.isFinishing() && change.isFinishing());
        nextStarted(change, LoginActivity.class);
    }

    @Test
    public void aboutShowsVersionAndLogsOut() {
        login();
        MineActivity mine = start(MineActivity.class);
        AboutActivity about = open(mine, R.id.rl_about, AboutActivity.class);
        assertEquals("版本号:1.0", text(about, R.id.verson));
        click(about, R.id.out);
        nextStarted(about, LoginActivity.class);
        assertTrue(mine.isFinishing() && about.isFinishing());
    }

    @Test
    public void mineLogoutButtonLogsOut() {
        login();
        MineActivity mine = start(MineActivity.class);
        click(mine, R.id.bt_out);
        nextStarted(mine, LoginActivity.class);
        assertTrue(mine.isFinishing());
        assertNull(PrefUtils.getString(mine, "password", null));
    }

    /** After the 更新 prompt the file downloads; one signed like this app goes to the installer. */
    @Test
    public void aboutUpdateCheckInstallsAnotherSignedVersion() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        click(about, R.id.check_verson);
        waitFor(() -> !about.loadingDialog.isShowing());
        // The server's version matches the app's, so the check shows no prompt and the latest
        // dialog is still the loading dialog.
        assertSame(about.loadingDialog, ShadowDialog.getLatestDialog());

        server.setAppVersion("2.0", "/app/release.apk");
        checkAndUpdate(about);
        // The downloaded file is not signed like the installed app, so the check fails, the toast
        // shows and the file is gone.
        waitForToast("安装包校验失败，请重试");
        assertFalse(LoginTest.apk().exists());

        LoginTest.signDownloadLikeThisApp();
        checkAndUpdate(about);
        LoginTest.assertInstallerOpened(about);
    }

    /** Clicks check_verson and 更新 on its prompt; the download dialog shows. */
    static void checkAndUpdate(AboutActivity about) {
        click(about, R.id.check_verson);
        // The prompt is a new dialog shown once the version answer arrives. Waiting for its tv_ok
        // view keeps the test from reading the earlier loading dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok);
        assertEquals("更新", ok.getText().toString());
        ok.performClick();
        // Clicking 更新 must bring up the download dialog with its progress bar visible.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pb_progress).isShown());
    }
}
