/*
 * Robolectric tests of DashboardActivity and the screens it opens. They cover the greeting and
 * counts following live changes to stats/UID, the play card waiting for stats, closing when
 * offline, games closing when stats are missing, screens that stop listening once destroyed,
 * profile and logout, the rules list and the privacy-policy link.
 */
package com.selvevik.dailycryptowin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.Withdrawal;
import com.selvevik.dailycryptowin.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DashboardTest extends AppTest {

    private static DashboardActivity dashboard() {
        // Seeds 12345 satoshi, 3 spins, 4 scratches, 5 flips and 12 ad views, which the screen
        // checks below compare against.
        login(new Stats(12345, 3, 4, 5, 12));
        return start(DashboardActivity.class, null);
    }

    @Test
    public void dashboardShowsUserAndLiveStats() {
        DashboardActivity dashboard = dashboard();
        View screen = dashboard.getWindow().getDecorView();
        assertEquals("Welcome: Alice", text(screen, R.id.tvName));
        assertEquals("Spin left: 3", text(screen, R.id.tvSpinLeft));
        assertEquals("Scratch card: 4", text(screen, R.id.tvScratchLeft));
        assertEquals("Flip card: 5", text(screen, R.id.tvFlipLeft));
        // The balance is shown in BTC with eight decimals: 12345 / 100000000 = 0.00012345.
        assertEquals("0.00012345 BTC", text(screen, R.id.tvBtcBalance));
        // Writing new stats after the screen is up checks that it keeps listening: 100000000
        // satoshi becomes 1.00000000 BTC.
        ref("stats").child(UID).setValue(new Stats(100000000, 2, 4, 5, 12));
        idle();
        assertEquals("1.00000000 BTC", text(screen, R.id.tvBtcBalance));
        assertEquals("Spin left: 2", text(screen, R.id.tvSpinLeft));
    }

    @Test
    public void cardsWaitForStatsAndOfflineFinishes() {
        login(new Stats(12345, 3, 4, 5, 12));
        // Only create() runs, with no idle, so no stats have been delivered yet and the play card
        // must refuse.
        DashboardActivity loading = Robolectric.buildActivity(DashboardActivity.class).create().get();
        assertTrue(loading.findViewById(R.id.cardPlay).performClick());
        assertEquals("Please wait a moment", lastToast());
        assertNull(shadowOf(loading).getNextStartedActivity());

        // With no active network, the next dashboard shows the offline toast and finishes.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DashboardActivity offline = start(DashboardActivity.class, null);
        assertEquals("You are offline, try again", lastToast());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void missingStatsNeitherCrashNorOpenGames() {
        login(new Stats(12345, 3, 4, 5, 12));
        // Removing the stats node leaves nothing to load. The play card keeps refusing, and each
        // game below finishes even though it gets STATS extras.
        ref("stats").child(UID).setValue(null);
        click(start(DashboardActivity.class, null), R.id.cardPlay);
        assertEquals("Please wait a moment", lastToast());
        Intent intent = new Intent().putExtra("STATS", new Stats(12345, 3, 4, 5, 12));
        assertTrue(start(SpinActivity.class, intent).isFinishing());
        assertTrue(start(FlipCardActivity.class, intent).isFinishing());
        assertTrue(start(ScratchCardActivity.class, intent).isFinishing());
    }

    @Test
    public void screensLeftStopListening() {
        login(new Stats(12345, 3, 4, 5, 12));
        Intent intent = new Intent().putExtra("STATS", new Stats(12345, 3, 4, 5, 12));
        // Each screen is started and then destroyed before the writes below. Their satoshi text
        // must keep the 12345 from the intent, and the withdrawal list must stay empty.
        SpinActivity spin = leave(SpinActivity.class, intent);
        FlipCardActivity flip = leave(FlipCardActivity.class, intent);
        MyWithdrawalsActivity mine = leave(MyWithdrawalsActivity.class, intent);
        ref("stats").child(UID).setValue(new Stats(900, 1, 1, 1, 12));
        ref("withdrawal_requests").child("w1").setValue(new Withdrawal("w1", UID, "Alice", "alice@example.com", 20000, "wallet", 1L, "Pending"));
        idle();
        assertEquals("12345", spin.tvTotalSatoshi.getText().toString());
        assertEquals("12345", flip.tvTotalSatoshi.getText().toString());
        assertTrue(mine.withdrawals.isEmpty());
    }

    @Test
    public void profileShowsStatsAndLogsOut() {
        click(dashboard(), R.id.cardProfile);
        ProfileActivity profile = next(ProfileActivity.class);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Alice", text(screen, R.id.tvName));
        assertEquals("Total Satoshi: 12345", text(screen, R.id.tvSatoshi));
        assertEquals("Flip card: 5", text(screen, R.id.tvFlipLeft));
        click(profile, "Log Out");
        // After logout, UserPrefs gives a user with an empty uid.
        assertEquals("", UserPrefs.getInstance(profile).getUser().getUid());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void rulesListsTheElevenRulesNumbered() {
        click(dashboard(), R.id.cardRules);
        RulesActivity rules = next(RulesActivity.class);
        // row() binds positions 0 and 10 directly. Position 10 shows number 11, so numbering is
        // the position plus one.
        assertEquals("1", text(row(rules, 0), R.id.btnRuleNumber));
        assertEquals("First Withdrawal is 20000 Satoshi", text(row(rules, 0), R.id.tvRuleText));
        assertEquals("11", text(row(rules, 10), R.id.btnRuleNumber));
        assertEquals("Only one account per device can withdraw", text(row(rules, 10), R.id.tvRuleText));
    }

    @Test
    public void privacyPolicyOpensItsUrl() {
        DashboardActivity dashboard = dashboard();
        click(dashboard, R.id.cardPrivacyPolicy);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link is the privacy_policy string resource, opened with ACTION_VIEW.
        assertEquals(dashboard.getString(R.string.privacy_policy), intent.getDataString());
    }
}
