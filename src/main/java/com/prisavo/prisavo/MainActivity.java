/*
 * Shows three RecyclerViews, each filled from one database node and refilled whenever that node
 * changes. onCreate reads the signed-in uid, then hands loadVideos a view id, a reference, a model
 * class, an empty list and an adapter built over that same list. loadVideos attaches the adapter
 * and a value listener. The feed and the suggestions both listen to Videos, each through its own
 * list and adapter, while the saved list listens to Video_Save/<uid>.
 */
package com.prisavo.prisavo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavo.prisavo.adapters.AdapterSaveVideo;
import com.prisavo.prisavo.adapters.AdapterVideo;
import com.prisavo.prisavo.adapters.AdapterVideoSuggestion;
import com.prisavo.prisavo.models.ModelSaveVideo;
import com.prisavo.prisavo.models.ModelVideo;
import com.prisavo.prisavo.models.ModelVideoSuggestion;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The start screen: the video feed, the signed-in user's saved videos and the suggested videos,
 * each list kept up to date with its node in the database.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The uid is read once here, so the saved list follows this user's node for the life of
        // the activity.
        String myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        ArrayList<ModelVideo> videoList = new ArrayList<>();
        loadVideos(R.id.videosRv, FirebaseDatabase.getInstance().getReference("Videos"),
                ModelVideo.class, videoList, new AdapterVideo(this, videoList));

        ArrayList<ModelSaveVideo> saveVideos = new ArrayList<>();
        loadVideos(R.id.saveVideosRv, FirebaseDatabase.getInstance().getReference("Video_Save").child(myUid),
                ModelSaveVideo.class, saveVideos, new AdapterSaveVideo(this, saveVideos));

        ArrayList<ModelVideoSuggestion> suggestions = new ArrayList<>();
        loadVideos(R.id.suggestionVideosRv, FirebaseDatabase.getInstance().getReference("Videos"),
                ModelVideoSuggestion.class, suggestions, new AdapterVideoSuggestion(this, suggestions));
    }

    /**
     * The list passed in must be the one the adapter was built with, because the listener refills
     * it in place and only tells the adapter to redraw; with a different list the rows would never
     * change.
     */
    private <T> void loadVideos(int recyclerViewId, DatabaseReference reference, Class<T> modelClass,
                                ArrayList<T> list, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each change delivers the node's whole current content, so the list is cleared
                // and rebuilt rather than patched. For example, adding a sixth child under Videos
                // turns both the feed and the suggestions from 5 rows into 6.
                list.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    list.add(ds.getValue(modelClass));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
