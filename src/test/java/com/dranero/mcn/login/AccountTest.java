/*
 * Tests of what a logged-in user can do with their account, reached from LoginFlow's MINE screen
 * through settings and profile with LoginFlow.tap and follow. Changing the password and binding a
 * phone each run over several screens. Each later screen finishes on success, and its RESULT_OK is
 * then handed back by hand to the screen before it, so each earlier screen's finishing or updating
 * is checked in turn. Logging out, by the settings button or by refusing the phone-state
 * permission, must revoke the old token on the server and empty the stored IM login.
 */
package com.dranero.mcn.login;

import static com.dranero.mcn.login.LoginFlow.follow;
import static com.dranero.mcn.login.LoginFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.BindPhoneCodeActivity;
import com.dranero.mcn.activity.BindPhoneNumberActivity;
import com.dranero.mcn.activity.SettingActivity;
import com.dranero.mcn.activity.UserInfoEditActivity;
import com.dranero.mcn.view.CustomConfirmDialog;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The account of a logged-in user: change password, log out, bind a phone number. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static Store store() {
        return AppDriver.server().store();
    }

    /** MINE → 设置 */
    private static SettingActivity settings() {
        // Needs LoginFlow.mine to be set by an earlier loggedIn or loginFromMine call.
        tap(LoginFlow.mine.findViewById(R.id.mine_setting_layout));
        return follow(SettingActivity.class).get();
    }

    /** MINE → 设置 → 个人资料 */
    private static UserInfoEditActivity profile() {
        tap(settings().findViewById(R.id.setting_person_info));
        return follow(UserInfoEditActivity.class).get();
    }

    @Test
    public void changePassword() {
        // Each test uses its own number, so accounts do not collide on the shared server.
        String phone = "13900000201";
        LoginFlow.loggedIn(phone, "old12345");
        UserInfoEditActivity profile = profile();
        tap(profile.findViewById(R.id.ll_modify_psw));
        ModifyPswBeforeActivity before = follow(ModifyPswBeforeActivity.class).get();
        // The number is masked to its first three and last four digits.
        assertEquals("验证手机号 139****0201", before.tv_phone.getText().toString());
        tap(before.tv_get_verify_code);
        // The code request goes through the slider captcha, and the Store holds a code only after
        // the slider passes.
        LoginFlow.passCaptcha();
        assertTrue("code sent", AppDriver.idleUntil(() -> store().smsCode(phone) != null, 5000));
        before.et_code.setText(store().smsCode(phone));
        tap(before.tv_next);
        ModifyPswActivity modify = follow(ModifyPswActivity.class).get();
        modify.et_new_psw.setText("new12345");
        modify.et_psw_again.setText("new12345");
        tap(modify.tv_ok);
        assertTrue(AppDriver.idleUntil(modify::isFinishing, 5000));
        // The Store keeps the md5 of the new password, not the password itself.
        assertEquals(LoginFlow.md5("new12345"), store().userByMobile(phone).get("pwd"));

        // Results go back in order: the new-password screen's result finishes the verify screen,
        // whose result then labels the password as set on the profile.
        shadowOf(before).receiveResult(modify.getIntent(), Activity.RESULT_OK, null);
        assertTrue(before.isFinishing());
        shadowOf(profile).receiveResult(before.getIntent(), Activity.RESULT_OK, null);
        assertEquals("已设置", profile.tv_modify_psw.getText().toString());
    }

    @Test
    public void logOutFromSettings() {
        LoginFlow.loggedIn("13900000202", "pass1234");
        String token = McnApplication.getApplication().token();
        SettingActivity setting = settings();
        assertEquals("退出登录", setting.setting_login_out.getText().toString());
        tap(setting.setting_login_out);
        // The latest dialog shown is expected to be the logout confirm.
        CustomConfirmDialog confirm = (CustomConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出登录？", confirm.tv_title.getText().toString());
        tap(confirm.tv_confirm);
        assertTrue(AppDriver.idleUntil(setting::isFinishing, 5000));
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        // The old token must no longer resolve to any user.
        assertNull("token revoked", store().userByToken(token));
        McnApplication app = McnApplication.getApplication();
        assertFalse(app.isLogin());
        // The app must hold a fresh token that maps to a tourist user.
        assertTrue(Store.isTourist(store().userByToken(app.token())));
        // The first entry of the stored IM login info is emptied.
        assertEquals("", YunXinLoginHelper.getYunXinLoginUserInfo()[0]);
    }

    @Test
    public void refusedPhonePermissionLogsOut() {
        LoginFlow.loggedIn("13900000203", "pass1234");
        String token = McnApplication.getApplication().token();
        AppDriver.openTab(LoginFlow.main, "HOME");
        // The denial is delivered straight to main's onRequestPermissionsResult with request code
        // 124 while the HOME tab is open.
        LoginFlow.main.onRequestPermissionsResult(124, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppDriver.idleUntil(() -> !McnApplication.getApplication().isLogin(), 5000));
        assertNull("token revoked", store().userByToken(token));
        assertEquals("", YunXinLoginHelper.getYunXinLoginUserInfo()[0]);
    }

    @Test
    public void bindPhoneNumber() {
        String phone = "13900000204";
        // 微信登录的用户没有手机号
        LoginHomeActivity home = LoginFlow.loginFromMine().get();
        // This login entry creates a user without a mobile number, which the binding below needs.
        tap(home.findViewById(R.id.ll_wx_login));
        LoginFlow.closeReward(home);
        assertTrue(AppDriver.idleUntil(home::isFinishing, 5000));
        // MINE receives the login screen's result by hand so it reflects the new login.
        shadowOf(LoginFlow.mine).receiveResult(home.getIntent(), Activity.RESULT_OK, null);
        // The record is held so the binding can be checked on it directly at the end; that check
        // relies on the Store updating this same map.
        Map<String, Object> user = store().userByToken(McnApplication.getApplication().token());

        UserInfoEditActivity profile = profile();
        assertEquals("未绑定", profile.tv_phone.getText().toString());
        tap(profile.findViewById(R.id.ll_modify_psw));
        // Changing the password is refused until a phone is bound.
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        tap(profile.findViewById(R.id.ll_phone));
        BindPhoneNumberActivity number = follow(BindPhoneNumberActivity.class).get();
        // Tapping next with an empty number shows the format tip and does not move on.
        tap(number.stv_act_bindPhoneNumber_next);
        assertEquals(View.VISIBLE, number.tv_act_bindPhoneNumber_phoneTip.getVisibility());
        assertEquals("手机号格式不正确!", number.tv_act_bindPhoneNumber_phoneTip.getText().toString());
        number.et_act_bindPhoneNumber_phone.setText(phone);
        tap(number.stv_act_bindPhoneNumber_next);
        BindPhoneCodeActivity code = follow(BindPhoneCodeActivity.class).get();
        assertEquals("验证码已发送至 " + phone, code.tv_act_bindPhoneAuthCode_phone.getText().toString());
        // The code is read from the Store; this flow has no slider.
        code.et_act_bindPhoneAuthCode_input.setText(store().smsCode(phone));
        tap(code.stv_act_bindPhoneAuthCode_next);
        assertTrue(AppDriver.idleUntil(code::isFinishing, 5000));
        assertEquals(phone, user.get("mobile"));

        // Results are handed back in order again: the code screen's result finishes the number
        // screen, whose result puts the number on the profile.
        shadowOf(number).receiveResult(code.getIntent(), Activity.RESULT_OK, null);
        assertTrue(number.isFinishing());
        shadowOf(profile).receiveResult(number.getIntent(), Activity.RESULT_OK, null);
        assertEquals(phone, profile.tv_phone.getText().toString());
    }
}
