/*
 * Robolectric tests open article 1002 from the home feed, open its share sheet and check what each
 * choice leaves behind. A share leaves a raised counter in the server store and a link on the
 * sheet, a team choice leaves a message in the team's chat history, and a report leaves a dialog
 * and a toast. openSheet and tap are shared by both tests, and tap relies on the sheet's
 * shareItems list having the same order as the grid adapter. The share test reads
 * NewsReadTest.counted before opening the article, so it checks only the increase.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.adapter.SharePopGridAdapter;
import com.dranero.mcn.im.ImDriver;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.ReportDialog;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Job 4: share an article from its page (WeChat, a team) and report it. */
@RunWith(RobolectricTestRunner.class)
public class ShareArticleTest {
    @BeforeClass
    public static void server() {
        // Starts the shared server before any test runs.
        AppDriver.server();
    }

    /** The share sheet the article's "more" button opens. */
    private static BottomDialog openSheet(NewsDetailActivity detail) {
        // The dialog shows only after the click is handled, so Robolectric's latest dialog is
        // polled for up to 3 s until it is a visible BottomDialog.
        detail.findViewById(R.id.iv_point).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        return (BottomDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the grid cell with that name. */
    private static void tap(BottomDialog sheet, String name) {
        GridView grid = sheet.share_pop_grid;
        SharePopGridAdapter adapter = (SharePopGridAdapter) grid.getAdapter();
        // Walks the adapter's positions and matches names in sheet.shareItems, so both lists must
        // share indices; the first match is clicked, and 300 ms of idling lets the click take
        // effect.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(sheet.shareItems.get(i).name)) {
                // The position is passed as the item id as well.
                grid.performItemClick(grid.getChildAt(i), i, i);
                AppDriver.idleUntil(() -> false, 300);
                return;
            }
        }
        // Getting here means no cell had that name, so the test fails and names it.
        throw new AssertionError("no " + name + " in the share sheet");
    }

    @Test
    public void shareAnArticleToWeChatAndToATeam() {
        Map<String, Object> user = HomeFlow.newUser();
        // A team that includes the user is created first, so the sheet has a team to offer later.
        String tid = ImDriver.team("江边夜跑群", user);
        int shares = NewsReadTest.counted("1002:share");
        HomeActivity home = HomeFlow.open(user);
        NewsDetailActivity detail = HomeFlow.openArticle(home, 1002);

        BottomDialog sheet = openSheet(detail);
        String shown = String.join("|", AppDriver.texts(sheet.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("微信") && shown.contains("朋友圈") && shown.contains("QQ") && shown.contains("举报"));
        tap(sheet, "微信");
        // Picking a share target closes the sheet.
        assertFalse(sheet.isShowing());
        assertTrue(AppDriver.idleUntil(() -> NewsReadTest.counted("1002:share") == shares + 1, 10000));
        // The link built for this target carries platform=1 and must have no token parameter.
        assertTrue(sheet.shareContentVo.getUrl().contains("platform=1"));
        assertFalse("the shared link carries no login token", sheet.shareContentVo.getUrl().contains("token="));

        // the user's teams are offered in the sheet; a tap sends the article into the team's chat
        assertTrue("signed in to IM", AppDriver.idleUntil(() -> ImDriver.accid(user).equals(NimServer.get().currentAccount()), 10000));
        // A second sheet is opened, because the first one closed on the share.
        BottomDialog again = openSheet(detail);
        assertTrue(AppDriver.idleUntil(() -> again.ll_teams.getVisibility() == View.VISIBLE, 10000));
        RecyclerView teams = again.recycler_view;
        // The RecyclerView binds its rows on layout, so the first holder can be null until the
        // looper runs.
        AppDriver.idleUntil(() -> teams.findViewHolderForAdapterPosition(0) != null, 2000);
        View team = teams.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("江边夜跑群", ((android.widget.TextView) team.findViewById(R.id.tv_team_name)).getText().toString());
        team.performClick();
        // The message goes through the IM server, so the history is polled until it is not empty;
        // its last message is then the share.
        assertTrue(AppDriver.idleUntil(() -> !ImDriver.history(tid).isEmpty(), 10000));
        List<IMMessage> sent = ImDriver.history(tid);
        IMMessage last = sent.get(sent.size() - 1);
        assertEquals("分享一篇文章", last.getContent());
        // The article's title is looked for in the attachment's JSON form.
        assertTrue(String.valueOf(last.getAttachment().toJson(false)).contains("周末天气转晴"));
    }

    @Test
    public void reportAnArticle() {
        HomeActivity home = HomeFlow.open(HomeFlow.newUser());
        NewsDetailActivity detail = HomeFlow.openArticle(home, 1002);
        tap(openSheet(detail), "举报");
        // Tapping the report cell closes the share sheet and opens a report dialog, which becomes
        // the latest dialog.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ReportDialog, 10000));
        ReportDialog report = (ReportDialog) ShadowDialog.getLatestDialog();
        String reasons = String.join("|", AppDriver.texts(report.getWindow().getDecorView()));
        assertTrue(reasons, reasons.contains("标题党、封面党") && reasons.contains("取消"));
        RecyclerView list = report.rv_report;
        // Position 1 is the second reason; clicking it submits the report, closes the dialog and
        // shows the success toast.
        AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertFalse(report.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
