/*
 * Robolectric tests of withdrawing. They cover the minimum rising with the user's paid requests,
 * form checks that refuse bad input, a valid request stored as Pending that blocks another, and My
 * Withdrawals listing only the user's own requests, newest first. request() writes straight into
 * withdrawal_requests, and each form is reached from the dashboard after login() seeds Alice.
 */
package com.selvevik.dailycryptowin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.Withdrawal;

import org.junit.Test;

import java.util.Arrays;

public class WithdrawTest extends AppTest {

    private static void request(String uid, int satoshi, long dt, String status) {
        // push() creates a child with a generated key, and that key is also stored in the record's
        // key field.
        DatabaseReference request = ref("withdrawal_requests").push();
        request.setValue(new Withdrawal(request.getKey(), uid, "Name", "name@example.com", satoshi, "wallet", dt, status));
    }

    private static WithdrawActivity withdrawForm(String satoshi, String btcWallet) {
        click(start(DashboardActivity.class, null), R.id.cardWithdraw);
        WithdrawActivity withdraw = next(WithdrawActivity.class);
        type(withdraw, R.id.satoshiTIL, satoshi);
        type(withdraw, R.id.btcWalletTIL, btcWallet);
        return withdraw;
    }

    /**
     * Reads the minimum label from a newly opened, unfilled form.
     */
    private static String minimum() {
        return text(withdrawForm("", "").getWindow().getDecorView(), R.id.tvMinWithdraw);
    }

    /**
     * Opens a new form for each attempt and returns the toast that the Withdraw button produced.
     */
    private static String refusal(String satoshi, String btcWallet) {
        click(withdrawForm(satoshi, btcWallet), "Withdraw");
        return lastToast();
    }

    @Test
    public void minimumGrowsWithPaidWithdrawals() {
        login(new Stats(40000, 12, 12, 12, 12));
        // A rejected request of Alice's and a paid one of another user leave the minimum at 20000.
        request(UID, 20000, 1L, "Rejected");
        request("uid-bob", 20000, 2L, "Paid");
        assertEquals("Minimum Withdraw: 20000 Satoshi", minimum());
        request(UID, 20000, 3L, "Paid");
        // One paid request of Alice's raises the minimum by 5000, to 25000.
        assertEquals("Minimum Withdraw: 25000 Satoshi", minimum());
        assertEquals("Minimum Satoshi to Withdraw is 25000", refusal("24999", "wallet"));
        // The lower-case "paid" still counts and raises the minimum to 30000.
        request(UID, 25000, 4L, "paid");
        assertEquals("Minimum Withdraw: 30000 Satoshi", minimum());
    }

    @Test
    public void badRequestsAreRefusedAndNothingWritten() {
        login(new Stats(30000, 12, 12, 12, 12));
        assertEquals("Please provide Satoshi to Withdraw", refusal("", "wallet"));
        assertEquals("Please provide BTC Wallet to Withdraw", refusal("20000", ""));
        assertEquals("Minimum Satoshi to Withdraw is 20000", refusal("19999", "wallet"));
        // 30001 is more than the 30000 held.
        assertEquals("You have total Satoshi 30000", refusal("30001", "wallet"));
        // 99999999999 is beyond the int range of 2147483647 and is reported as invalid.
        assertEquals("Please provide valid Satoshi to Withdraw", refusal("99999999999", "wallet"));
        // None of the refused attempts wrote a request.
        assertFalse(read(ref("withdrawal_requests")).exists());
    }

    @Test
    public void validRequestIsPendingAndBlocksAnother() {
        login(new Stats(30000, 12, 12, 12, 12));
        WithdrawActivity withdraw = withdrawForm("25000", "bc1-wallet");
        click(withdraw, "Withdraw");
        assertEquals("SUCCESS, It will take 48 hours to process your withdraw", lastToast());
        assertTrue(withdraw.isFinishing());
        // Takes the only stored request and checks that its key field names the node it is stored
        // under.
        Withdrawal request = read(ref("withdrawal_requests")).getChildren().iterator().next().getValue(Withdrawal.class);
        assertTrue(read(ref("withdrawal_requests").child(request.getKey())).exists());
        assertEquals(Arrays.asList(UID, "Alice", "alice@example.com", 25000, "bc1-wallet", "Pending"),
                Arrays.asList(request.getUid(), request.getName(), request.getEmail(),
                        request.getSatoshi(), request.getBtcWallet(), request.getStatus()));

        // A second request while one is Pending is refused, and the count below confirms only one
        // exists.
        assertEquals("You already have a pending withdrawal", refusal("20000", "wallet"));
        int count = 0;
        for (DataSnapshot ignored : read(ref("withdrawal_requests")).getChildren()) {
            count++;
        }
        assertEquals(1, count);
    }

    @Test
    public void myWithdrawalsListsOwnNewestFirst() {
        login(new Stats(30000, 12, 12, 12, 12));
        click(start(DashboardActivity.class, null), R.id.cardMyWithdrawals);
        MyWithdrawalsActivity mine = next(MyWithdrawalsActivity.class);
        assertEquals("No Withdrawals yet", lastToast());

        // These are written after the list screen opened, so it must pick them up live. The
        // uid-bob request is excluded, which leaves 2 rows.
        request(UID, 20000, 1000L, "Paid");
        request("uid-bob", 30000, 3000L, "Pending");
        request(UID, 25000, 2000L, "Pending");
        idle();
        assertEquals(2, ((RecyclerView) mine.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        View newest = row(mine, 0);
        assertEquals("25000", text(newest, R.id.tvSatoshiRequested));
        // dt 2000 sorts ahead of 1000. The Pending status is drawn red, and Paid in another
        // colour.
        assertEquals(Color.RED, ((TextView) newest.findViewById(R.id.tvStatus)).getCurrentTextColor());
        // A dt of 2000 lies near the epoch, so the formatted date falls in 1970.
        assertTrue(text(newest, R.id.tvDate).contains("1970"));
        View older = row(mine, 1);
        assertEquals("Paid", text(older, R.id.tvStatus));
        assertTrue(Color.RED != ((TextView) older.findViewById(R.id.tvStatus)).getCurrentTextColor());
    }
}
