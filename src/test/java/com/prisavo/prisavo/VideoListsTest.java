/*
 * Runs every test twice, once on the feed and once on the suggestions; both lists follow Videos,
 * so they hold the same five rows in the same order. Each test starts on a fresh copy of the
 * stubs, signed in as u1. It acts on one row through Launch, then reads back the database, the
 * row, the toasts, the started screen or the download queue. The row constants below therefore
 * name the same video in either list.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavo.prisavo.constannts.ConstantForHelpVideo;
import com.prisavo.prisavo.constannts.ConstantsForReport;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The jobs of the feed and of the suggestions, each through its own adapter, on stubs/seed.json. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class VideoListsTest {
    // rows in key order: u1's video without cover, Ben's, u1's with cover, Chen's (who blocked u1), Ben's other
    private static final int OWN_NO_COVER = 0, BEN = 1, OWN_COVER = 2, BLOCKED = 3, COMMENTS_OFF = 4;
    /**
     * Record keys of the rows above; BLOCKED needs none because its tests only check what is
     * refused.
     */
    private static final String OWN_NO_COVER_ID = "1702686600000", BEN_ID = "1702728300000",
            OWN_COVER_ID = "1702900000000", COMMENTS_OFF_ID = "1702990000000";

    /**
     * The first value only names the run, as "feed" or "suggestions"; the constructor keeps just
     * the list id.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> lists() {
        return Arrays.asList(new Object[][]{{"feed", R.id.videosRv}, {"suggestions", R.id.suggestionVideosRv}});
    }

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Set once per run by the parameters; every row, click and count in a test goes to this list.
     */
    private final int listId;
    private MainActivity activity;

    public VideoListsTest(String name, int listId) {
        this.listId = listId;
    }

    @Before
    public void start() throws Exception {
        activity = Launch.startOnCopy(storage.getRoot());
    }

    private View row(int position) {
        return Launch.row(activity, listId, position);
    }

    private void click(int position, int viewId) {
        Launch.click(activity, listId, position, viewId);
    }

    /**
     * Hidden means GONE here, so a view set to INVISIBLE fails either way.
     */
    private static void assertVisible(View row, boolean visible, int... ids) {
        for (int id : ids) {
            assertEquals(visible ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
        }
    }

    /**
     * BEN has a cover, so its cover and playBtntwo show while videoView and playBtn are gone.
     * OWN_NO_COVER has no cover, so the reverse holds, and its location, title, description and
     * view-more link are gone too. The counts come from the seed: one like, no dislikes, two
     * comments and two views.
     */
    @Test
    public void rowShowsTheVideoWithLiveCounts() {
        View ben = row(BEN);
        assertEquals("Ben", text(ben, R.id.uNameTv));
        assertEquals("16/12/2023 12:05 PM", text(ben, R.id.timeTv));
        assertEquals("Lisbon", text(ben, R.id.gpsTv));
        assertEquals("Sunset ride", text(ben, R.id.pTitleTv));
        assertEquals("Riding along the coast at dusk", text(ben, R.id.descriptionTv));
        assertVisible(ben, true, R.id.gpsTv, R.id.pTitleTv, R.id.descriptionTv, R.id.viewMoreTv, R.id.pImageIv, R.id.playBtntwo);
        assertVisible(ben, false, R.id.videoView, R.id.playBtn);
        assertNotNull(((ImageView) ben.findViewById(R.id.pImageIv)).getDrawable());
        assertNotNull(((ImageView) ben.findViewById(R.id.uPictureIv)).getDrawable());
        assertEquals("1", text(ben, R.id.pLikesTv));
        assertEquals("0", text(ben, R.id.pDisLikesTv));
        assertEquals("2 comments", text(ben, R.id.pCommentsTv));
        assertEquals("2", text(ben, R.id.videoviews));

        View own = row(OWN_NO_COVER);
        assertEquals("16/12/2023 12:30 AM", text(own, R.id.timeTv));
        assertVisible(own, false, R.id.gpsTv, R.id.pTitleTv, R.id.descriptionTv, R.id.viewMoreTv, R.id.pImageIv, R.id.playBtntwo);
        assertVisible(own, true, R.id.videoView, R.id.playBtn);
    }

    /**
     * BEN's holder is rebound to COMMENTS_OFF, and then a like and a view are written for BEN. The
     * row keeps the new video's title and zero counts, so listeners from the earlier binding no
     * longer touch it.
     */
    @Test
    public void aRowBoundToAnotherVideoFollowsOnlyThatVideo() {
        RecyclerView list = activity.findViewById(listId);
        View row = Launch.bind(activity, listId, list.getChildViewHolder(row(BEN)), COMMENTS_OFF);
        idle();
        FirebaseDatabase.getInstance().getReference("Video_Likes/" + BEN_ID + "/u2").setValue(true);
        FirebaseDatabase.getInstance().getReference("Video_Views/" + BEN_ID + "/u1").setValue(true);
        idle();
        assertEquals("Harbour", text(row, R.id.pTitleTv));
        assertEquals("0", text(row, R.id.pLikesTv));
        assertEquals("0", text(row, R.id.videoviews));
    }

    /**
     * A fresh holder is bound, and both buttons are clicked before idle, that is, before any state
     * for the row has arrived. The like followed by the dislike leaves only the dislike stored.
     */
    @Test
    public void likeAndDislikeWorkBeforeTheRowsStateArrives() {
        RecyclerView list = activity.findViewById(listId);
        View row = Launch.bind(activity, listId, list.getAdapter().createViewHolder(list, 0), BEN);
        row.findViewById(R.id.likeBtn).performClick();
        row.findViewById(R.id.dislikeBtn).performClick();
        idle();
        assertNull(value("Video_Likes/" + BEN_ID + "/u1"));
        assertEquals(true, value("Video_DisLikes/" + BEN_ID + "/u1"));
    }

    /**
     * Liking adds the like (count 1 to 2), tags the button liked and adds a notification from u1
     * to u2, who already had one. Liking again removes the like and only u1's notification,
     * leaving the one from u3.
     */
    @Test
    public void likeNotifiesTheOwnerAndUnlikeTakesBackOnlyThatNotification() {
        click(BEN, R.id.likeBtn);
        assertEquals(true, value("Video_Likes/" + BEN_ID + "/u1"));
        assertEquals("2", text(row(BEN), R.id.pLikesTv));
        assertEquals("liked", row(BEN).findViewById(R.id.likeBtn).getTag());
        Map<?, ?> notifications = (Map<?, ?>) value("Users_Notifications/u2/Notifications");
        assertEquals(2, notifications.size());
        assertTrue(notifications.values().toString().contains("sUid=u1"));

        click(BEN, R.id.likeBtn);
        assertNull(value("Video_Likes/" + BEN_ID + "/u1"));
        assertEquals("like", row(BEN).findViewById(R.id.likeBtn).getTag());
        notifications = (Map<?, ?>) value("Users_Notifications/u2/Notifications");
        assertEquals(1, notifications.size());
        assertTrue(notifications.values().toString().contains("sUid=u3"));
    }

    /**
     * Users_Notifications/u1 is compared before and after, so the test shows that liking one's own
     * video adds nothing there.
     */
    @Test
    public void ownVideoIsLikedWithoutNotificationAndItsProfileDoesNothing() {
        Object before = value("Users_Notifications/u1");
        click(OWN_COVER, R.id.likeBtn);
        assertEquals(true, value("Video_Likes/" + OWN_COVER_ID + "/u1"));
        assertEquals(before, value("Users_Notifications/u1"));

        click(OWN_COVER, R.id.profileLayout);
        assertNull(started());
    }

    /**
     * Disliking after a like stores the dislike, removes the like, tags the button Disliked and
     * shows a count of 1. A second tap removes the dislike and tags the button Dislike.
     */
    @Test
    public void dislikeClearsTheLikeAndTapAgainUndoes() {
        click(BEN, R.id.likeBtn);
        click(BEN, R.id.dislikeBtn);
        assertEquals(true, value("Video_DisLikes/" + BEN_ID + "/u1"));
        assertNull(value("Video_Likes/" + BEN_ID + "/u1"));
        assertEquals("Disliked", row(BEN).findViewById(R.id.dislikeBtn).getTag());
        assertEquals("1", text(row(BEN), R.id.pDisLikesTv));

        click(BEN, R.id.dislikeBtn);
        assertNull(value("Video_DisLikes/" + BEN_ID + "/u1"));
        assertEquals("Dislike", row(BEN).findViewById(R.id.dislikeBtn).getTag());
    }

    @Test
    public void likesOpenWhoLiked() {
        click(BEN, R.id.likes);
        assertStarted(VideoLikeByActivity.class, "videoId", BEN_ID);
        click(BEN, R.id.pLikesTv);
        assertStarted(VideoLikeByActivity.class, "videoId", BEN_ID);
    }

    /**
     * Views are keyed by uid and set to true, so the second click on the same cover rewrites the
     * same entry and the count stays at 3: the two seeded views plus u1's. The video without a
     * cover opens through its videoView instead.
     */
    @Test
    public void videoOrCoverOpensTheDetailAndCountsOneView() {
        click(BEN, R.id.pImageIv);
        assertStarted(VideoDetailActivity.class, "videoId", BEN_ID);
        assertEquals(true, value("Video_Views/" + BEN_ID + "/u1"));
        click(BEN, R.id.pImageIv);
        assertEquals("3", text(row(BEN), R.id.videoviews));

        click(OWN_NO_COVER, R.id.videoView);
        assertStarted(VideoDetailActivity.class, "videoId", OWN_NO_COVER_ID);
        assertEquals(true, value("Video_Views/" + OWN_NO_COVER_ID + "/u1"));

        click(BEN, R.id.viewMoreTv);
        assertStarted(VideoDetailActivity.class, "videoId", BEN_ID);
    }

    @Test
    public void profileOpensTheOwner() {
        click(BEN, R.id.profileLayout);
        assertStarted(ThereProfileActivity.class, "uid", "u2");
    }

    /**
     * The toast is reset before each click, so the check reads the toast from that click and not
     * from the one before.
     */
    @Test
    public void blockedUserGetsNeitherProfileNorCommentsNorMenu() {
        for (int view : new int[]{R.id.profileLayout, R.id.commentBtn, R.id.moreBtn}) {
            ShadowToast.reset();
            click(BLOCKED, view);
            assertEquals("You're blocked by that user", ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void commentsOpenTheFullVideo() {
        click(BEN, R.id.commentBtn);
        assertStarted(VideoFullActivity.class, "videoId", BEN_ID);
        click(BEN, R.id.pCommentsTv);
        assertStarted(VideoFullActivity.class, "videoId", BEN_ID);
    }

    /**
     * On COMMENTS_OFF the comment count is refused with a toast and starts nothing, while on BEN
     * the same view opens the full video.
     */
    @Test
    public void commentsOffAreRefused() {
        click(COMMENTS_OFF, R.id.pCommentsTv);
        assertEquals("Video comments are off, you cannot comment this video.", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void downloadQueuesTheFileUnderDownloads() {
        click(BEN, R.id.downloadFab);
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        String destination = shadowOf(shadowOf(downloads).getRequest(0)).getDestination().toString();
        assertTrue(destination, destination.endsWith("/Download/video_" + BEN_ID + ".mp4"));
    }

    /**
     * COMMENTS_OFF is refused before Storage is asked. Removing BEN's file from the copied storage
     * makes the Storage call fail, so the toast begins with Storage's error and no request is
     * queued.
     */
    @Test
    public void downloadIsRefusedForNoOneAndOnAStorageFailure() {
        click(COMMENTS_OFF, R.id.downloadFab);
        assertEquals("Can't download this video.", ShadowToast.getTextOfLatestToast());

        assertTrue(new File(storage.getRoot(), "Videos/video_" + BEN_ID).delete());
        click(BEN, R.id.downloadFab);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Object does not exist"));
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void editOpensAddVideoForThisVideo() {
        click(OWN_COVER, R.id.moreBtn);
        menu("Edit Video Cover/Info");
        Intent intent = started();
        assertEquals(AddVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("editVideo", intent.getStringExtra("key"));
        assertEquals(OWN_COVER_ID, intent.getStringExtra("editVideoId"));
    }

    /**
     * Opens the menu, picks Delete and presses one button of the confirmation dialog, then idles
     * so the writes and toasts that follow can be read.
     */
    private void delete(int position, int button) {
        click(position, R.id.moreBtn);
        menu("Delete");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Clicking the cover first writes a view, so there is Video_Views data for the delete to
     * remove. After confirming, each listed node, u1's notifications, the saved copy and both
     * Storage files are gone, and the list drops from 5 rows to 4.
     */
    @Test
    public void deleteRemovesTheVideoItsDataFilesAndNotifications() {
        click(OWN_COVER, R.id.pImageIv);
        delete(OWN_COVER, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Video delete successfully...", ShadowToast.getTextOfLatestToast());
        for (String node : new String[]{"Videos", "Video_Likes", "Video_Views", "Video_DisLikes", "Video_Help", "Videos_Comments"}) {
            assertNull(node, value(node + "/" + OWN_COVER_ID));
        }
        assertNull(value("Users_Notifications/u1"));
        assertNull(value("Video_Save/u1/" + OWN_COVER_ID));
        assertFalse(new File(storage.getRoot(), "Videos/video_" + OWN_COVER_ID).exists());
        assertFalse(new File(storage.getRoot(), "Covers/cover_" + OWN_COVER_ID).exists());
        assertEquals(4, count(activity, listId));
    }

    /**
     * Cancelling leaves the record, the likes and the file in place. With the video file already
     * deleted, confirming fails in Storage, the toast carries Storage's error and the Videos
     * record stays.
     */
    @Test
    public void deleteKeepsTheVideoOnCancelAndOnAStorageFailure() {
        delete(OWN_COVER, DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(value("Videos/" + OWN_COVER_ID));
        assertNotNull(value("Video_Likes/" + OWN_COVER_ID));
        assertTrue(new File(storage.getRoot(), "Videos/video_" + OWN_COVER_ID).exists());

        assertTrue(new File(storage.getRoot(), "Videos/video_" + OWN_NO_COVER_ID).delete());
        delete(OWN_NO_COVER, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Object does not exist"));
        assertNotNull(value("Videos/" + OWN_NO_COVER_ID));
    }

    /**
     * Two pickers fill the same choice: helpEt picks the first entry, then selectHelpCategoryBtn
     * picks the second. The later pick is the one stored, with pId set to the video's key.
     */
    @Test
    public void helpSendsThePickedCategory() {
        click(OWN_COVER, R.id.moreBtn);
        menu("Help");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.helpEt).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        dialog.findViewById(R.id.selectHelpCategoryBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        dialog.findViewById(R.id.sendHelpBtn).performClick();
        idle();
        Map<?, ?> help = (Map<?, ?>) value("Video_Help/" + OWN_COVER_ID + "/u1");
        assertEquals(ConstantForHelpVideo.helpVideoCategory[1], help.get("help"));
        assertEquals(OWN_COVER_ID, help.get("pId"));
    }

    /**
     * Both dialogs refuse a send with nothing picked, and neither Video_Help for that video nor
     * any Videos_Report is written.
     */
    @Test
    public void helpAndReportWithNothingPickedAreRefused() {
        click(OWN_NO_COVER, R.id.moreBtn);
        menu("Help");
        ShadowDialog.getLatestDialog().findViewById(R.id.sendHelpBtn).performClick();
        assertEquals("Please select help type...", ShadowToast.getTextOfLatestToast());

        click(BEN, R.id.moreBtn);
        menu("report");
        ShadowDialog.getLatestDialog().findViewById(R.id.updatePasswordBtn).performClick();
        assertEquals("Please select report type...", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(value("Video_Help/" + OWN_NO_COVER_ID));
        assertNull(value("Videos_Report"));
    }

    @Test
    public void viewDetailOpensTheFullVideo() {
        click(BEN, R.id.moreBtn);
        menu("View Detail");
        assertStarted(VideoFullActivity.class, "videoId", BEN_ID);
    }

    /**
     * Saving copies the record under Video_Save/u1 with its title and key, and MainActivity's
     * saved list grows from 4 rows to 5.
     */
    @Test
    public void saveCopiesTheVideoIntoSavedVideos() {
        click(COMMENTS_OFF, R.id.moreBtn);
        menu("Save Video");
        assertEquals("Video Save Inside The App...", ShadowToast.getTextOfLatestToast());
        Map<?, ?> saved = (Map<?, ?>) value("Video_Save/u1/" + COMMENTS_OFF_ID);
        assertEquals("Harbour", saved.get("title"));
        assertEquals(COMMENTS_OFF_ID, saved.get("vId"));
        assertEquals(5, count(activity, R.id.saveVideosRv));
    }

    /**
     * Here the report category is picked through selectCategoryBtn, and both the stored entry and
     * the success toast are checked.
     */
    @Test
    public void reportSendsThePickedCategory() {
        click(BEN, R.id.moreBtn);
        menu("report");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.selectCategoryBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        dialog.findViewById(R.id.updatePasswordBtn).performClick();
        idle();
        assertEquals(ConstantsForReport.reportCategory[2], ((Map<?, ?>) value("Videos_Report/" + BEN_ID + "/u1")).get("report"));
        assertEquals("Successfully reported...", ShadowToast.getTextOfLatestToast());
    }
}
