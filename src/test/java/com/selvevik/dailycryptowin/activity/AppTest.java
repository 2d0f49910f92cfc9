/*
 * Base class for the activity tests, run under Robolectric. It offers helpers that start screens
 * through real intents, click and type as a user would, read toasts and list rows, and read or
 * seed the database. Helpers that trigger work call idle() so that queued main-looper tasks, such
 * as database listeners, have run before a test asserts. login() seeds the fixed user UID with the
 * given stats, and assertStats reads that node back in a fixed order.
 */
package com.selvevik.dailycryptowin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.util.UserPrefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Starts screens as the app joins them, with the process-wide singletons emptied before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The uid that login() saves and seeds stats under. Tests compare both the database and the UI
     * against it.
     */
    static final String UID = "uid-alice";

    @Before
    public void emptySingletons() throws Exception {
        // Nulls every static field whose type is the class itself, where these singletons keep
        // their instance. This stops state from one test reaching the next through those fields.
        // Fields of any other type are left alone.
        for (Class<?> type : Arrays.asList(UserPrefs.class, FirebaseDatabase.class, FirebaseAuth.class)) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    // A null target object makes this a static-field write, so the matched fields
                    // must be static.
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Runs the main-looper tasks that are due now. GamesTest uses idleFor to move the clock
     * forward for delayed ones.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and shown before the idle.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** A screen started and then left, as Back leaves it. */
    static <T extends Activity> T leave(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        // Pauses, stops and destroys the activity in that order and returns it. Tests can then
        // check that later database changes no longer reach it.
        return controller.pause().stop().destroy().get();
    }

    /** The screen that the last one started, started in turn. */
    static <T extends Activity> T next(Class<T> type) {
        // Takes the last intent the application saw started, and removes it from the queue. It
        // asserts the target and then starts that class with the same intent, so extras such as
        // STATS carry over.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Clicks the view with this text, as its layout wires it. */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitive substrings, so only views whose whole text
        // equals the label are kept. The cast assumes every match is a TextView.
        views.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        // If no view is left, get(0) throws. performClick returns true only when a click listener
        // ran, so a label with no handler fails with the text as its message.
        assertTrue(text, views.get(0).performClick());
        idle();
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /**
     * Only sets the text of the EditText inside the TextInputLayout. No idle follows, because
     * nothing is submitted yet.
     */
    static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A row of the list, bound as the list binds it. */
    static View row(Activity activity, int position) {
        // Creates and binds a new holder of view type 0 instead of using laid-out rows. Any
        // position can then be checked whether or not it is on screen.
        RecyclerView list = activity.findViewById(com.selvevik.dailycryptowin.R.id.recycler_view);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    static DataSnapshot read(Query query) {
        // A one-element array lets the anonymous listener hand out the snapshot. It stays null if
        // onDataChange has not run by the time idle() returns, or if the read is cancelled.
        DataSnapshot[] snapshot = new DataSnapshot[1];
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return snapshot[0];
    }

    /** Alice, logged in as LoginActivity leaves her, with these stats in the database. */
    static void login(Stats stats) {
        // Saves the same user that LoginActivity stores and writes stats under stats/UID, without
        // going through auth.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication())
                .saveUser(new User(UID, "Alice", "alice@example.com", "none", 1L));
        ref("stats").child(UID).setValue(stats);
    }

    static void assertStats(int totalSatoshi, int spinLeft, int scratchLeft, int flipLeft, int adViewLeft) {
        Stats stats = read(ref("stats").child(UID)).getValue(Stats.class);
        // Comparing as lists reports all five counts in one failure message.
        assertEquals(Arrays.asList(totalSatoshi, spinLeft, scratchLeft, flipLeft, adViewLeft), Arrays.asList(
                stats.getTotalSatoshi(), stats.getSpinLeft(), stats.getScratchLeft(), stats.getFlipLeft(), stats.getAdViewLeft()));
    }
}
