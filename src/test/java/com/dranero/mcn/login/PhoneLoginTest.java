/*
 * Tests phone login on the app's phone login screen: code login, password login, and inputs that
 * are refused. phoneLogin opens the screen through LoginFlow, and requestCode switches it to code
 * mode and passes the slider captcha. It then reads the code back from the server's store once the
 * success toast shows. Each test uses its own phone number because the server and its store are
 * shared by every test in the class. Server state such as stored users, tokens and the list of
 * calls is checked next to the app's state in McnApplication.
 */
package com.dranero.mcn.login;

import static com.dranero.mcn.login.LoginFlow.follow;
import static com.dranero.mcn.login.LoginFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.view.ImageVerifyDialog;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Phone login from the login screen: SMS code (then a first password), password, and refusals. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @BeforeClass
    public static void server() {
        // Starts the shared server once, before any test of this class runs.
        AppDriver.server();
    }

    private static Store store() {
        return AppDriver.server().store();
    }

    /** MINE's login entry, then the phone icon: the phone login screen, in password mode. */
    private static LoginNowActivity phoneLogin() {
        // The phone login screen opens in password mode, which logInWithPassword checks.
        LoginHomeActivity home = LoginFlow.loginFromMine().get();
        tap(home.findViewById(R.id.iv_to_login_by_phone));
        return follow(LoginNowActivity.class).get();
    }

    /** Switches to code login, enters the phone, passes the slider and waits for the code the stand-in sent. */
    private static String requestCode(LoginNowActivity now, String phone) {
        tap(now.tv_switch_login);
        // Confirms the mode label changed before the phone is typed, since the code button belongs
        // to code mode.
        assertEquals("验证码登录", now.tv_login_method.getText().toString());
        now.et_phone.setText(phone);
        tap(now.tv_get_verify_code);
        LoginFlow.passCaptcha();
        // The code is in the store as soon as the server has sent it, and the toast comes only
        // after the app sees the reply; both are awaited before the code is used.
        assertTrue("code sent", AppDriver.idleUntil(() -> store().smsCode(phone) != null, 5000));
        AppDriver.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        return store().smsCode(phone);
    }

    @Test
    public void logInWithSmsCodeThenSetPassword() {
        String phone = "13900000101";
        LoginNowActivity now = phoneLogin();
        now.et_psw_code.setText(requestCode(now, phone));
        tap(now.tv_login_btn);
        // A new account gets a 100-gold login reward, and its dialog has to be closed before the
        // flow goes on.
        assertEquals("100金币", LoginFlow.closeReward(now));

        // 新号码还没有密码：设置密码页
        SetPswActivity set = follow(SetPswActivity.class).get();
        set.et_new_psw.setText("abc12345");
        set.et_psw_again.setText("abc12345");
        tap(set.tv_ok);
        // The password screen finishes once the server accepts the new password.
        assertTrue(AppDriver.idleUntil(set::isFinishing, 5000));
        Map<String, Object> user = store().userByMobile(phone);
        assertEquals(LoginFlow.md5("abc12345"), user.get("pwd"));
        // The app's token must map to the same stored user whose password was just set.
        assertEquals(user, store().userByToken(McnApplication.getApplication().token()));
        assertTrue(McnApplication.getApplication().isLogin());
        assertEquals(1, McnApplication.getApplication().getCurrentUser().existPwd);

        // Handing the password screen's OK back finishes the phone screen, which ends the login.
        shadowOf(now).receiveResult(set.getIntent(), Activity.RESULT_OK, null);
        assertTrue(now.isFinishing());
    }

    @Test
    public void logInWithPassword() {
        String phone = "13900000102";
        Map<String, Object> user = store().newUser(false);
        user.put("mobile", phone);
        user.put("pwd", LoginFlow.md5("pass1234"));
        LoginNowActivity now = phoneLogin();
        assertEquals("密码登录", now.tv_login_method.getText().toString());
        now.et_phone.setText(phone);
        now.et_psw_code.setText("pass1234");
        tap(now.tv_login_btn);
        LoginFlow.passCaptcha();
        LoginFlow.closeReward(now);
        assertTrue(AppDriver.idleUntil(now::isFinishing, 5000));
        // The phone screen reports RESULT_OK to whoever started it, the result loggedIn passes on.
        assertEquals(Activity.RESULT_OK, shadowOf(now).getResultCode());
        assertEquals(user, store().userByToken(McnApplication.getApplication().token()));
        assertEquals(phone, McnApplication.getApplication().getCurrentUser().mobile);
        assertTrue(McnApplication.getApplication().isLogin());
    }

    @Test
    public void wrongSmsCodeOrPasswordIsRefused() {
        String phone = "13900000103";
        LoginNowActivity now = phoneLogin();
        String code = requestCode(now, phone);
        // Picks a code that is sure to differ from the real one: "1111" if the server sent "0000",
        // otherwise "0000".
        now.et_psw_code.setText(code.equals("0000") ? "1111" : "0000");
        tap(now.tv_login_btn);
        assertTrue(AppDriver.idleUntil(() -> now.tv_login_hint.getVisibility() == View.VISIBLE, 5000));
        assertEquals("验证码错误或已过期", now.tv_login_hint.getText().toString());
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(McnApplication.getApplication().isLogin());
        // A refused code login must not create a user for this number.
        assertNull(store().userByMobile(phone));
        assertFalse(now.isFinishing());

        // 密码登录：过短的密码在本地被拒，错误的密码由服务器拒绝
        tap(now.tv_switch_login);
        now.et_phone.setText("13800000001");
        // Five characters are below the 6 to 20 limit, so the app refuses locally with a toast and
        // shows no captcha.
        now.et_psw_code.setText("12345");
        tap(now.tv_login_btn);
        assertEquals("请输入正确的6-20位密码", ShadowToast.getTextOfLatestToast());
        // Ten characters pass the local check, so the captcha comes and the server then refuses
        // the password.
        now.et_psw_code.setText("wrong-pass");
        tap(now.tv_login_btn);
        LoginFlow.passCaptcha();
        assertTrue(AppDriver.idleUntil(() -> "账号或密码错误".equals(now.tv_login_hint.getText().toString()), 5000));
        assertFalse(McnApplication.getApplication().isLogin());
        assertFalse(now.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefused() {
        LoginNowActivity now = phoneLogin();
        // The number of server calls so far, so that only calls made during this test are checked
        // below.
        int before = AppDriver.server().calls().size();
        // 密码模式：有密码没有手机号，登录按钮不可点
        now.et_psw_code.setText("pass1234");
        tap(now.tv_login_btn);
        // Without a phone the button stays unclickable, so the tap above must not log in.
        assertFalse(now.tv_login_btn.isClickable());
        // 验证码模式：获取验证码不可用，登录按钮不可点
        tap(now.tv_switch_login);
        now.et_psw_code.setText("1234");
        tap(now.tv_get_verify_code);
        tap(now.tv_login_btn);
        assertFalse(now.tv_get_verify_code.isEnabled());
        assertFalse(now.tv_login_btn.isClickable());
        // No captcha dialog may appear, since that would mean a code request got past the empty
        // phone.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ImageVerifyDialog);
        List<Map<String, Object>> calls = AppDriver.server().calls();
        for (Map<String, Object> c : calls.subList(before, calls.size())) {
            // Any path under "/login/" would mean a login request reached the server.
            assertFalse(String.valueOf(c.get("path")), String.valueOf(c.get("path")).startsWith("/login/"));
        }
        assertFalse(McnApplication.getApplication().isLogin());
    }
}
