/*
 * Drives the app inside Robolectric for the tests and the start command. start writes the seed
 * into the database and builds MainActivity. The other helpers then work on that one activity: row
 * lays a list out so a bound row exists, click and menu act on it, and value reads the database
 * back. They all share the main looper and the database instance, and row, click, menu and value
 * each call idle before returning, so whatever a write or click queued has run by then.
 */
package com.prisavo.prisavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;

/**
 * The host's part, shared by the start command and the tests: the database stand-in seeded from
 * stubs/seed.json, Storage over a folder, Picasso's provider, and MainActivity started as Android
 * starts it.
 */
final class Launch {

    /**
     * The properties are set and the seed written before the activity is built, because onCreate
     * reads the current user and attaches its listeners at once. The closing idle lets those
     * listeners deliver, so the lists are filled when this returns.
     */
    static MainActivity start(String uid, String storage) throws Exception {
        System.setProperty("firebase.uid", uid);
        System.setProperty("firebase.storage", storage);
        FirebaseDatabase.reset();
        // The seed path is relative, so the command and the tests must run from the project
        // folder.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")));
        // setValue takes a tree as nested maps, not as a JSONObject, hence the conversion.
        FirebaseDatabase.getInstance().getReference().setValue(map(new JSONObject(seed)));
        // Picasso.get() takes its context from this provider, so the provider is set up before any
        // row loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** For a test: signed in as u1, at UTC, with Storage over a copy of stubs/storage in folder. */
    static MainActivity startOnCopy(File folder) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Path storage = Paths.get("stubs/storage");
        // Files.walk lists a folder before its contents, so Files.copy creates each subfolder
        // before the files inside it. The root itself is skipped because the target folder already
        // exists, and copying onto it would throw.
        try (Stream<Path> files = Files.walk(storage)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.equals(storage)) {
                    Files.copy(file, folder.toPath().resolve(storage.relativize(file).toString()));
                }
            }
        }
        return start("u1", folder.getPath());
    }

    /**
     * Nested objects become nested maps at every depth; any other value is put as the parser
     * returned it.
     */
    private static Map<String, Object> map(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? map((JSONObject) value) : value);
        }
        return map;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of a list, laid out and bound as a user scrolling to it sees it. */
    static View row(MainActivity activity, int listId, int position) {
        // Without a measure and layout pass the list creates no holder for the position, and
        // findViewHolderForAdapterPosition would return null. The list keeps its current size, so
        // the pass only fills in rows.
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds holder to the video at position, as the list binds a row it reuses; no data has come yet. */
    @SuppressWarnings("unchecked")
    static View bind(MainActivity activity, int listId, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) ((RecyclerView) activity.findViewById(listId)).getAdapter()).bindViewHolder(holder, position);
        return holder.itemView;
    }

    static int count(MainActivity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The database's value at path now, read as the app reads it. */
    static Object value(String path) {
        Object[] value = new Object[1];
        // The callback writes the result, so it is still null if nothing lies at the path or if
        // the callback has not run by the end of idle.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    static void click(MainActivity activity, int listId, int position, int viewId) {
        row(activity, listId, position).findViewById(viewId).performClick();
        idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * starts and get null once none is left.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertStarted(Class<?> screen, String key, String value) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    /** Clicks the item with this title in the popup menu on screen. */
    static void menu(String title) {
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Searches depth-first and returns the first ListView found, or null if the tree holds none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
