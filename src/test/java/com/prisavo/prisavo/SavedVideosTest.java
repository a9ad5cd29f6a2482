/*
 * Checks what a row of the saved list does for user u1, with each test starting on a fresh copy of
 * the stubs. The saved list holds four copies under Video_Save/u1. The tests check that a row
 * follows the live record under Videos while it exists, shows the copy marked as deleted once it
 * is gone, and refuses a user whom the owner has blocked. Clicks go through Launch, which idles
 * after each one, so database writes and started screens can be read right after.
 */
package com.prisavo.prisavo;

import static com.prisavo.prisavo.Launch.assertStarted;
import static com.prisavo.prisavo.Launch.count;
import static com.prisavo.prisavo.Launch.idle;
import static com.prisavo.prisavo.Launch.menu;
import static com.prisavo.prisavo.Launch.started;
import static com.prisavo.prisavo.Launch.text;
import static com.prisavo.prisavo.Launch.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavo.prisavo.constannts.ConstantForHelpVideo;
import com.prisavo.prisavo.constannts.ConstantsForReport;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The jobs of the signed-in user's saved videos, through AdapterSaveVideo, on stubs/seed.json. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    // rows in key order: Ben's video that is gone, Ben's, u1's own, Chen's (who blocked u1)
    private static final int GONE = 0, BEN = 1, OWN = 2, BLOCKED = 3;
    /**
     * Keys of the saved records; OWN_ID is the same key as the feed's own video with a cover.
     */
    private static final String BEN_ID = "1702728300000", OWN_ID = "1702900000000";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = Launch.startOnCopy(storage.getRoot());
    }

    private View row(int position) {
        return Launch.row(activity, R.id.saveVideosRv, position);
    }

    private void click(int position, int viewId) {
        Launch.click(activity, R.id.saveVideosRv, position, viewId);
    }

    /**
     * The BEN row shows the live record's fields, its time and playBtntwo, with deleteVideoTv
     * hidden. The GONE row shows the saved title with deleteVideoTv visible and both the time and
     * layout_one hidden. Clicking its profile or its menu then starts no screen and opens no
     * popup.
     */
    @Test
    public void rowShowsTheSavedVideoWhileItExistsAndDeletedOnceGone() {
        View ben = row(BEN);
        assertEquals("Ben", text(ben, R.id.uNameTv));
        assertEquals("Lisbon", text(ben, R.id.gpsTv));
        assertEquals("Sunset ride", text(ben, R.id.pTitleTv));
        assertEquals("0 comments", text(ben, R.id.pCommentsTv));
        assertEquals("2", text(ben, R.id.videoviews));
        assertEquals("saved", ben.findViewById(R.id.saveBtn).getTag());
        assertEquals("16/12/2023 12:05 PM", text(ben, R.id.timeTv));
        assertEquals(View.VISIBLE, ben.findViewById(R.id.timeTv).getVisibility());
        assertEquals(View.VISIBLE, ben.findViewById(R.id.layout_one).getVisibility());
        assertEquals(View.VISIBLE, ben.findViewById(R.id.playBtntwo).getVisibility());
        assertEquals(View.GONE, ben.findViewById(R.id.deleteVideoTv).getVisibility());

        View gone = row(GONE);
        assertEquals("Old trip", text(gone, R.id.pTitleTv));
        assertEquals(View.VISIBLE, gone.findViewById(R.id.deleteVideoTv).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.timeTv).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.layout_one).getVisibility());
        click(GONE, R.id.profileLayout);
        click(GONE, R.id.moreBtn);
        assertNull(started());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * BEN's holder is rebound to the GONE position, and then a view is written for BEN. The row
     * still shows the saved title and a view count of 0, so a view change under the record the
     * holder showed before does not reach it.
     */
    @Test
    public void aRowBoundToAGoneVideoShowsItDeletedAndFollowsNothingElse() {
        RecyclerView list = activity.findViewById(R.id.saveVideosRv);
        View row = Launch.bind(activity, R.id.saveVideosRv, list.getChildViewHolder(row(BEN)), GONE);
        idle();
        FirebaseDatabase.getInstance().getReference("Video_Views/" + BEN_ID + "/u1").setValue(true);
        idle();
        assertEquals("Old trip", text(row, R.id.pTitleTv));
        assertEquals("0", text(row, R.id.videoviews));
        assertEquals(View.VISIBLE, row.findViewById(R.id.deleteVideoTv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.timeTv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.layout_one).getVisibility());
        row.findViewById(R.id.profileLayout).performClick();
        row.findViewById(R.id.moreBtn).performClick();
        idle();
        assertNull(started());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * BEN is seeded with two views, so the count goes to 3 once u1's view is written under
     * Video_Views/<id>/u1. The views node is then removed and read back as null, so nothing the
     * row does on that change writes the view again. The view-more link is checked after that.
     */
    @Test
    public void coverOrViewMoreOpensTheDetailAndCountsOneView() {
        click(BEN, R.id.pImageIv);
        assertStarted(VideoDetailActivity.class, "videoId", BEN_ID);
        assertEquals(true, value("Video_Views/" + BEN_ID + "/u1"));
        assertEquals("3", text(row(BEN), R.id.videoviews));
        FirebaseDatabase.getInstance().getReference("Video_Views/" + BEN_ID).removeValue();
        idle();
        assertNull(value("Video_Views/" + BEN_ID));

        click(BEN, R.id.viewMoreTv);
        assertStarted(VideoDetailActivity.class, "videoId", BEN_ID);
    }

    /**
     * The block is lifted only after both clicks on the BLOCKED row. So the final checks show that
     * neither click started a screen or opened a popup, and that lifting the block later does not
     * either.
     */
    @Test
    public void profileOpensTheOwnerUnlessHeBlockedYou() {
        click(BEN, R.id.profileLayout);
        assertStarted(ThereProfileActivity.class, "uid", "u2");

        click(BLOCKED, R.id.profileLayout);
        assertEquals("You're blocked by that user", ShadowToast.getTextOfLatestToast());
        click(BLOCKED, R.id.moreBtn);
        FirebaseDatabase.getInstance().getReference("Users/u3/BlockedUsers").removeValue();
        idle();
        assertNull(started());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * Of the three clicks only BEN's queues a request. The BLOCKED row is refused with a toast,
     * and the GONE row fails in Storage with a toast that begins with Storage's error, so the
     * request count stays at 1.
     */
    @Test
    public void downloadQueuesTheFileUnlessRefusedOrGone() {
        click(BEN, R.id.downloadFab);
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        String destination = shadowOf(shadowOf(downloads).getRequest(0)).getDestination().toString();
        assertTrue(destination, destination.endsWith("/Download/video_" + BEN_ID + ".mp4"));

        click(BLOCKED, R.id.downloadFab);
        assertEquals("Can't download this video.", ShadowToast.getTextOfLatestToast());
        click(GONE, R.id.downloadFab);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Object does not exist"));
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /**
     * Sending before a category is picked is refused with a toast. After the third entry is
     * picked, the help text stored under Video_Help/<id>/u1 is that same array entry.
     */
    @Test
    public void helpOnOwnVideoSendsThePickedCategory() {
        click(OWN, R.id.moreBtn);
        menu("Help");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sendHelpBtn).performClick();
        assertEquals("Please select help type...", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.selectHelpCategoryBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        dialog.findViewById(R.id.sendHelpBtn).performClick();
        idle();
        assertEquals(ConstantForHelpVideo.helpVideoCategory[2], ((Map<?, ?>) value("Video_Help/" + OWN_ID + "/u1")).get("help"));
    }

    @Test
    public void viewDetailOpensTheFullVideo() {
        click(BEN, R.id.moreBtn);
        menu("View Detail");
        assertStarted(VideoFullActivity.class, "videoId", BEN_ID);
    }

    /**
     * In this dialog the picker is reportEt and the send button is updatePasswordBtn; the stored
     * report is the picked entry of ConstantsForReport.reportCategory.
     */
    @Test
    public void reportSendsThePickedCategory() {
        click(BEN, R.id.moreBtn);
        menu("report");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.updatePasswordBtn).performClick();
        assertEquals("Please select report type...", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.reportEt).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        dialog.findViewById(R.id.updatePasswordBtn).performClick();
        idle();
        assertEquals(ConstantsForReport.reportCategory[0], ((Map<?, ?>) value("Videos_Report/" + BEN_ID + "/u1")).get("report"));
    }

    /**
     * The save button on a saved row removes the Video_Save entry, and MainActivity's listener on
     * that node shrinks the list from 4 rows to 3.
     */
    @Test
    public void saveButtonRemovesTheVideoFromSaved() {
        click(BEN, R.id.saveBtn);
        assertEquals("Video remove from save..", ShadowToast.getTextOfLatestToast());
        assertNull(value("Video_Save/u1/" + BEN_ID));
        assertEquals(3, count(activity, R.id.saveVideosRv));
    }
}
