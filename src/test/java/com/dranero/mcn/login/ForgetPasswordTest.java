/*
 * Tests of the forgotten-password screen, reached from MINE through the phone-login screen. A
 * registered number passes the slider, takes its SMS code from the Store and sets a new password,
 * saved as md5. An empty number keeps both buttons off, and an unregistered number is refused
 * before any slider or code. A misplaced slider fails twice, the third miss swaps the picture, and
 * no code is sent until a pass on the new picture.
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
import com.dranero.mcn.R;
import com.dranero.mcn.view.ImageVerifyDialog;
import com.dranero.server.Store;
import com.dranero.view.verify.image.Captcha;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** "忘记密码" on the phone login screen: a new password by SMS code; unknown numbers refused. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static Store store() {
        return AppDriver.server().store();
    }

    /** MINE's login entry → phone login → 忘记密码 */
    private static ForgetPswActivity forgetPassword() {
        LoginHomeActivity home = LoginFlow.loginFromMine().get();
        tap(home.findViewById(R.id.iv_to_login_by_phone));
        LoginNowActivity now = follow(LoginNowActivity.class).get();
        tap(now.tv_forget_psw);
        return follow(ForgetPswActivity.class).get();
    }

    @Test
    public void resetForgottenPassword() {
        String phone = "13900000301";
        // The user is made directly in the Store with a mobile and password; the final check reads
        // pwd from this same map.
        Map<String, Object> user = store().newUser(false);
        user.put("mobile", phone);
        user.put("pwd", LoginFlow.md5("lost1234"));
        ForgetPswActivity forget = forgetPassword();
        forget.et_phone.setText(phone);
        tap(forget.tv_get_verify_code);
        LoginFlow.passCaptcha();
        assertTrue("code sent", AppDriver.idleUntil(() -> store().smsCode(phone) != null, 5000));
        forget.et_code.setText(store().smsCode(phone));
        forget.et_new_psw.setText("found123");
        tap(forget.tv_ok_btn);
        assertTrue(AppDriver.idleUntil(forget::isFinishing, 5000));
        // The screen must finish with RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        assertEquals(LoginFlow.md5("found123"), user.get("pwd"));
    }

    @Test
    public void unregisteredOrEmptyPhoneIsRefused() {
        String phone = "13900000302";
        ForgetPswActivity forget = forgetPassword();
        // 空手机号：获取验证码与确定都不可用
        forget.et_code.setText("1234");
        forget.et_new_psw.setText("found123");
        tap(forget.tv_get_verify_code);
        tap(forget.tv_ok_btn);
        // Both taps above did nothing, and the buttons stay disabled.
        assertFalse(forget.tv_get_verify_code.isEnabled());
        assertFalse(forget.tv_ok_btn.isClickable());
        // 未注册的号码：10107，提示未注册，不出滑块、不发验证码
        forget.et_phone.setText(phone);
        tap(forget.tv_get_verify_code);
        assertTrue(AppDriver.idleUntil(() -> forget.tv_phone_hint.getVisibility() == View.VISIBLE, 5000));
        assertEquals("该手机号未注册", forget.tv_phone_hint.getText().toString());
        // No slider dialog may appear for an unknown number.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ImageVerifyDialog);
        assertNull(store().smsCode(phone));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void misplacedSliderSendsNoCode() {
        String phone = "13900000303";
        store().newUser(false).put("mobile", phone);
        ForgetPswActivity forget = forgetPassword();
        forget.et_phone.setText(phone);
        tap(forget.tv_get_verify_code);
        Captcha captcha = LoginFlow.captcha();
        // 拼块停在起点：差了整个缺口的距离
        LoginFlow.slide(captcha, 0);
        assertEquals("验证失败，还可以尝试2次", captcha.tv_hint.getText().toString());
        // After a miss the slider goes back to 0.
        assertEquals(0, captcha.seekBar.getProgress());
        LoginFlow.slide(captcha, 0);
        int gap = captcha.puzzleView.gapX;
        // The third try slides to gapX minus half of blockSize and still counts as a miss; the
        // third miss replaces the picture while the dialog stays open.
        LoginFlow.slide(captcha, gap - captcha.puzzleView.blockSize / 2);
        assertEquals("失败次数过多，已更换图片", captcha.tv_hint.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No code has been stored after three failures.
        assertNull(store().smsCode(phone));
        // 新图片上对准缺口即通过，验证码发出
        LoginFlow.passCaptcha();
        assertTrue(AppDriver.idleUntil(() -> store().smsCode(phone) != null, 5000));
    }
}
