/*
 * Tests editing the profile screen reached from MINE through settings: nickname, gender, birthday
 * and avatar. Child screens are built from the intents the app started, and their results go back
 * by hand through returnResult. Date wheels are turned through NumberPicker's internal setter so
 * that the dialog's listener fires. Each change is then checked in the stored user, on the profile
 * screen and, for the nickname, in the app's local database. The avatar test registers a gallery
 * for ACTION_GET_CONTENT and feeds a PNG back as the picked image.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.EditNickActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.SettingActivity;
import com.dranero.mcn.activity.UserInfoEditActivity;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.ui.ImageTakeActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Mine → 设置 → 个人资料: nickname, gender and birthday, and a new avatar from the album. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * MINE, then its settings row, then the personal info row, each screen built from the intent
     * the one before started.
     */
    private static UserInfoEditActivity openProfile(Map<String, Object> user) {
        MineActivity mine = MineTab.open(user);
        MineTab.click(mine, R.id.mine_setting_layout);
        SettingActivity setting = MineTab.next(SettingActivity.class);
        MineTab.click(setting, R.id.setting_person_info);
        return MineTab.next(UserInfoEditActivity.class);
    }

    /** Hands an activity's result back to the screen that started it */
    private static void returnResult(Activity from, Activity to, Intent started) {
        // started must be the intent that started from, so that to matches it to its own request.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Depth-first, so the wheels come in layout order; the test takes that order as year, month,
     * day.
     */
    private static List<NumberPicker> pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Turns a wheel the way a finger does (the listener hears the change) */
    private static void turn(NumberPicker p, int value) {
        // NumberPicker.setValue does not notify its OnValueChangedListener, so the internal setter
        // is called with notify set to true.
        ReflectionHelpers.callInstanceMethod(p, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void nicknameGenderAndBirthdayReachTheServer() {
        Map<String, Object> user = MineTab.newUser();
        UserInfoEditActivity edit = openProfile(user);

        MineTab.click(edit, R.id.ll_nick);
        Intent nickIntent = AppDriver.nextStarted(EditNickActivity.class, 3000);
        EditNickActivity nick = Robolectric.buildActivity(EditNickActivity.class, nickIntent).setup().get();
        assertEquals(Store.s(user, "nickName"), nick.et_name.getText().toString());
        // The same name with spaces around it must count as unchanged, so the screen must stay
        // open.
        nick.et_name.setText("  " + Store.s(user, "nickName") + " ");
        MineTab.click(nick, R.id.tv_complete);
        assertTrue("unchanged name refused", !nick.isFinishing());
        nick.et_name.setText("晚风吹过");
        MineTab.click(nick, R.id.tv_complete);
        AppDriver.idleUntil(nick::isFinishing, 5000);
        // The stored user map changes once the server has saved the name.
        assertEquals("晚风吹过", user.get("nickName"));
        returnResult(nick, edit, nickIntent);
        assertEquals("晚风吹过", edit.tv_nick.getText().toString());

        MineTab.click(edit, R.id.ll_gender);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_man).performClick();
        AppDriver.idleUntil(() -> Store.i(user, "sex") == 1, 5000);
        assertEquals(1, Store.i(user, "sex"));
        assertEquals("男", edit.tv_gender.getText().toString());

        MineTab.click(edit, R.id.ll_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = pickers(picker.getWindow().getDecorView(), new ArrayList<>());
        assertEquals("year, month, day", 3, wheels.size());
        turn(wheels.get(0), 1990);
        turn(wheels.get(1), 5);
        // Month 5 on the wheel is May, which Calendar numbers from 0 as 4; Calendar.MAY below
        // checks that offset.
        turn(wheels.get(2), 20);
        List<String> texts = AppDriver.texts(picker.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("确定"));
        clickText(picker.getWindow().getDecorView(), "确定");
        // The stored birthday reads 0 until the server has saved the picked date.
        AppDriver.idleUntil(() -> Store.l(user, "birthday") != 0, 5000);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Store.l(user, "birthday"));
        assertEquals(1990, day.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, day.get(Calendar.MONTH));
        assertEquals(20, day.get(Calendar.DAY_OF_MONTH));
        assertEquals("1990-05-20", edit.tv_birthday.getText().toString());

        // what the app keeps for the next start
        assertEquals("晚风吹过", McnApplication.getApplication().getDb().userDao().queryUser().get(0).nickName);
    }

    private static void clickText(View v, String text) {
        // Every matching text in the tree is clicked, not just the first.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void avatarFromTheAlbumIsUploaded() throws Exception {
        Map<String, Object> user = MineTab.newUser();
        UserInfoEditActivity edit = openProfile(user);
        // Both permissions are granted up front so that the picker does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the phone's gallery, which answers ACTION_GET_CONTENT
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.gallery", "com.android.gallery.Pick"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.gallery", "com.android.gallery.Pick"), filter);

        MineTab.click(edit, R.id.ll_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent takeIntent = AppDriver.nextStarted(ImageTakeActivity.class, 3000);
        assertNotNull("the image picker", takeIntent);
        ImageTakeActivity take = Robolectric.buildActivity(ImageTakeActivity.class, takeIntent).setup().get();
        // The picker asks for an image with ACTION_GET_CONTENT and waits for a result.
        Intent pick = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 400 by 300 image of one colour, written as a PNG to the cache directory, is the picked
        // photo.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer is the file's Uri, after which the picker finishes and its own
        // result goes back to the profile screen.
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(take.isFinishing());
        returnResult(take, edit, takeIntent);

        AppDriver.idleUntil(() -> Store.s(user, "headurl") != null, 8000);
        String url = Store.s(user, "headurl");
        assertNotNull("avatar address saved", url);
        // The saved address is under the server's upload path and carries "u" followed by the user
        // id.
        assertTrue(url, url.contains("/upload/u" + Store.l(user, "userId")));
        @SuppressWarnings("unchecked")
        Map<String, Object> file = (Map<String, Object>) AppDriver.server().store().map("uploads").get(url.substring(url.lastIndexOf('/') + 1));
        assertTrue("an image was uploaded", ((byte[]) file.get("data")).length > 0);
        assertEquals(url, McnApplication.getApplication().getCurrentUser().headurl);
    }
}
