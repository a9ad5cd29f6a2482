/*
 * Starts the app on a copy of the stubs and checks the size of each of the three lists and one row
 * from each. It then writes a new video into Videos and checks that the feed and the suggestions,
 * which both follow that node, each grow by one.
 */
package com.prisavo.prisavo;

import static com.prisavo.prisavo.Launch.count;
import static com.prisavo.prisavo.Launch.idle;
import static com.prisavo.prisavo.Launch.text;
import static org.junit.Assert.assertEquals;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The start screen: the three lists over the live database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void startShowsFeedSavedAndSuggestionsAndFollowsTheDatabase() throws Exception {
        MainActivity activity = Launch.startOnCopy(storage.getRoot());
        assertEquals(5, count(activity, R.id.videosRv));
        assertEquals(4, count(activity, R.id.saveVideosRv));
        assertEquals(5, count(activity, R.id.suggestionVideosRv));
        assertEquals("Asha", text(Launch.row(activity, R.id.videosRv, 0), R.id.uNameTv));
        assertEquals("Old trip", text(Launch.row(activity, R.id.saveVideosRv, 0), R.id.pTitleTv));
        assertEquals("Ben", text(Launch.row(activity, R.id.suggestionVideosRv, 1), R.id.uNameTv));

        // The new record copies an existing one, so every field the rows bind is present; only its
        // id, timestamp and title differ. Its key sorts after the five seeded keys, so it lands at
        // position 5.
        Map<String, Object> video = new HashMap<>((Map<String, Object>) Launch.value("Videos/1702728300000"));
        video.put("vId", "1703000000000");
        video.put("timestamp", "1703000000000");
        video.put("title", "New ride");
        FirebaseDatabase.getInstance().getReference("Videos/1703000000000").setValue(video);
        idle();
        assertEquals(6, count(activity, R.id.videosRv));
        assertEquals(6, count(activity, R.id.suggestionVideosRv));
        assertEquals("New ride", text(Launch.row(activity, R.id.suggestionVideosRv, 5), R.id.pTitleTv));
    }
}
