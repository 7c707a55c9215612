/*
 * Tests daily sign-in on the MINE tab for a new user. It opens the sign-in dialog that MINE shows
 * and signs in, and checks the gold and sign-in records in the server's store. It also checks the
 * follow-up dialogs: the reward dialog, a second reward after a video, and the coin dialog. The
 * box test seeds past sign-ins to build a streak first. It then opens the boxes, which must be
 * tapped at least 800 ms apart.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.template.DoubleCoinEarlyDialog1;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.view.SignInBeforeDialog;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Daily sign-in on the MINE tab: the calendar dialog, the coins, "再领一次" after a video, the boxes. */
@RunWith(RobolectricTestRunner.class)
public class DailySignInTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static Store store() {
        return AppDriver.server().store();
    }

    private static SignInBeforeDialog signInDialog(MineActivity mine) {
        // The wait's result is not used; the assertion below repeats the check so that a timeout
        // fails with a named message.
        AppDriver.idleUntil(() -> mine.signInBeforeDialog != null && mine.signInBeforeDialog.isShowing(), 5000);
        assertTrue("sign-in dialog shown", mine.signInBeforeDialog != null && mine.signInBeforeDialog.isShowing());
        return mine.signInBeforeDialog;
    }

    @Test
    public void signInGivesTheDayCoinsAndAVideoGivesThemAgain() {
        Map<String, Object> user = MineTab.newUser();
        long id = Store.l(user, "userId");
        MineActivity mine = MineTab.open(user);
        assertTrue(MineTab.texts(mine).contains("签到+50金币"));

        SignInBeforeDialog dialog = signInDialog(mine);
        // Joined with "|" so that a failure shows every text of the calendar.
        String calendar = String.join("|", AppDriver.texts(dialog.getWindow().getDecorView()));
        assertTrue(calendar, calendar.contains("+50"));
        dialog.tv_sign_in.performClick();
        // Waits for both the credited gold and the reward dialog, because the assertions after it
        // read both.
        AppDriver.idleUntil(() -> store().gold(id) > 0 && ShadowDialog.getLatestDialog() instanceof DoubleCoinEarlyDialog1, 5000);
        assertEquals(50, store().gold(id));
        assertEquals(1, store().findAll("signIns", "userId", id).size());
        // Signing in closes the calendar dialog.
        assertTrue(!dialog.isShowing());

        Dialog early = ShadowDialog.getLatestDialog();
        assertTrue(String.join("|", AppDriver.texts(early.getWindow().getDecorView())).contains("50金币"));
        early.findViewById(R.id.tv_btn_again).performClick();
        // The second reward after the video brings the total from 50 to 100.
        AppDriver.idleUntil(() -> store().gold(id) == 100, 8000);
        assertEquals("the sign-in reward once more", 100, store().gold(id));
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VideoAdDialogUseManager1.CoinDialog, 10000);
        assertEquals("翻倍成功", ((VideoAdDialogUseManager1.CoinDialog) ShadowDialog.getLatestDialog()).tv_tips.getText().toString());
        // After sign-in the tab's entry text changes from the sign-in offer to the task prompt.
        AppDriver.idleUntil(() -> MineTab.texts(mine).contains("做任务领金币"), 10000);
        assertTrue(MineTab.texts(mine), MineTab.texts(mine).contains("做任务领金币"));
    }

    /** A box of the dialog's bottom row; its list takes one tap per 800 ms */
    private static void tapBox(SignInBeforeDialog dialog, int index) {
        // 900 ms is longer than the list's 800 ms guard, so every tap counts.
        AppDriver.idleUntil(() -> false, 900);
        dialog.rv_sign_in_box.getChildAt(index).performClick();
    }

    @Test
    public void boxOpensAfterEnoughDaysInARowAndOnlyOnce() {
        Map<String, Object> user = MineTab.newUser();
        long id = Store.l(user, "userId");
        // signed in on the three days before: three days in a row so far
        for (int daysAgo = 1; daysAgo <= 3; daysAgo++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userId", id);
            // Each record is dated a whole number of days back from the store's clock; three days
            // back is 3 × 86,400,000 = 259,200,000 ms.
            r.put("day", Store.dayOf(store().now() - daysAgo * 86_400_000L));
            r.put("gold", 50);
            store().add("signIns", r);
        }
        MineActivity mine = MineTab.open(user);
        SignInBeforeDialog dialog = signInDialog(mine);
        // what the next sign-in pays, the cycle's fourth day, on the tab and on the dialog's button
        assertTrue(MineTab.texts(mine), MineTab.texts(mine).contains("签到+100金币"));
        // With three days signed, the next sign-in is day four of the cycle and pays 100.
        assertEquals("立即签到 +100金币", dialog.tv_sign_in.getText().toString());
        List<String> boxes = AppDriver.texts(dialog.rv_sign_in_box);
        assertTrue(boxes.toString(), boxes.contains("3天") && boxes.contains("7天"));

        // Box 1 needs seven days in a row, so three days are refused with a toast and no gold.
        tapBox(dialog, 1);
        AppDriver.idleUntil(() -> "连续签到7天才能开启哦".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("连续签到7天才能开启哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store().gold(id));

        // Box 0 needs three days, which the seeded records give.
        tapBox(dialog, 0);
        AppDriver.idleUntil(() -> store().gold(id) > 0, 10000);
        int box = store().gold(id);
        // The box pays a variable amount, asserted to lie between 51 and 100.
        assertTrue("box of 3 days gives up to 100: " + box, box > 50 && box <= 100);
        AppDriver.idleUntil(() -> ("恭喜获得" + box + "金币").equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("恭喜获得" + box + "金币", ShadowToast.getTextOfLatestToast());
        tapBox(dialog, 0);
        AppDriver.idleUntil(() -> false, 1000);
        // A second tap on the open box must not add a second open record.
        assertEquals("an open box is not opened again", 1, store().findAll("signBoxOpens", "userId", id).size());

        dialog.tv_sign_in.performClick();
        AppDriver.idleUntil(() -> store().gold(id) > box, 5000);
        // Counting from the box's amount, the sign-in itself adds exactly the day-four 100.
        assertEquals("fourth day of the cycle", 100, store().gold(id) - box);
    }
}
