/*
 * Robolectric tests of the three games, each reached as a user would through the dashboard's play
 * card and then the play menu. Each test checks that the prize shown is added to stats/UID and
 * that the game's count drops by one. With none left, each game must refuse with a toast and write
 * nothing.
 */
package com.selvevik.dailycryptowin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;

import org.junit.Test;

import java.time.Duration;

public class GamesTest extends AppTest {

    /** Opens the game from the dashboard's play card and then the play menu's card. */
    private static <T extends Activity> T play(Stats stats, int card, Class<T> game) {
        // Stats are seeded before the dashboard starts, so the play card has data when it opens
        // the menu.
        login(stats);
        click(start(DashboardActivity.class, null), R.id.cardPlay);
        click(next(PlayMainActivity.class), card);
        return next(game);
    }

    private static void scratchAll(View card) {
        long time = SystemClock.uptimeMillis();
        // Sends only ACTION_MOVE events, with no DOWN or UP, every 5 pixels across the whole view.
        // A view with zero width or height gets no events.
        for (int x = 0; x < card.getWidth(); x += 5) {
            for (int y = 0; y < card.getHeight(); y += 5) {
                card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        idle();
    }

    @Test
    public void flipAddsTheNumberShown() {
        FlipCardActivity flip = play(new Stats(100, 3, 4, 5, 12), R.id.cardFlipCard, FlipCardActivity.class);
        click(flip, R.id.btnFlip);
        View back = flip.findViewById(R.id.tvFlipBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back face's text must parse as a number from 1 to 100.
        int number = Integer.parseInt(text(back, R.id.tvFlipBack));
        assertTrue(number >= 1 && number <= 100);
        // Flips drop from 5 to 4, and the total rises by the number shown, e.g. 37 makes 137.
        assertStats(100 + number, 3, 4, 4, 12);
        assertEquals("4", text(flip.getWindow().getDecorView(), R.id.tvFlipLeft));
    }

    @Test
    public void spinAddsTheSlotItStopsOn() {
        SpinActivity spin = play(new Stats(100, 3, 4, 5, 12), R.id.cardSpin, SpinActivity.class);
        click(spin, R.id.btnSpin);
        // Moves the looper clock 5 seconds, past the wheel's 3-second animation, so its end
        // listener fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // randomSlot is 1-based, hence the -1 when indexing numbers. Spins drop from 3 to 2.
        assertStats(100 + spin.numbers[spin.randomSlot - 1], 2, 4, 5, 12);
        assertTrue(spin.findViewById(R.id.btnSpin).isEnabled());
    }

    @Test
    public void scratchAddsTheRevealedNumber() {
        ScratchCardActivity scratch = play(new Stats(100, 3, 4, 5, 12), R.id.cardScratchCard, ScratchCardActivity.class);
        // Reset stays disabled until the card has been scratched.
        assertFalse(scratch.findViewById(R.id.btnReset).isEnabled());
        scratchAll(scratch.findViewById(R.id.scratchTextView));
        int number = Integer.parseInt(text(scratch.getWindow().getDecorView(), R.id.scratchTextView));
        assertStats(100 + number, 3, 3, 5, 12);
        assertTrue(scratch.findViewById(R.id.btnReset).isEnabled());
    }

    @Test
    public void gamesWithNoneLeftRefuseAndWriteNothing() {
        Stats none = new Stats(100, 0, 0, 0, 12);
        click(play(none, R.id.cardFlipCard, FlipCardActivity.class), R.id.btnFlip);
        assertEquals("No Flips Left for Today", lastToast());
        click(play(none, R.id.cardSpin, SpinActivity.class), R.id.btnSpin);
        assertEquals("No Spin Left for Today", lastToast());
        scratchAll(play(none, R.id.cardScratchCard, ScratchCardActivity.class).findViewById(R.id.scratchTextView));
        assertEquals("No Scratches left for today, it will not count", lastToast());
        // With every count at 0, the three attempts together leave the total and all counts
        // unchanged.
        assertStats(100, 0, 0, 0, 12);
    }
}
