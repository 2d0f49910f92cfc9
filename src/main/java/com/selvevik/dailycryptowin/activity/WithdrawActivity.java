/*
 * Lets the signed-in user ask for a Satoshi payout to a BTC wallet, using the withdrawal_requests
 * node in Firebase Realtime Database. On create it reads the balance from the Stats extra. It then
 * queries this user's requests and counts the paid ones, which sets the minimum amount: 20000 for
 * none, 25000 for one, 30000 for two or more. withdraw checks the form against that minimum and
 * the balance. It then queries the same requests again and writes a new Pending record only if
 * none of them is still pending.
 */
package com.selvevik.dailycryptowin.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.model.Withdrawal;
import com.selvevik.dailycryptowin.util.UserPrefs;

import es.dmoral.toasty.Toasty;

public class WithdrawActivity extends AppCompatActivity {

    TextView tvTotalSatoshi, tvMinWithdraw;
    TextInputLayout satoshiTIL, btcWalletTIL;
    User user;
    /**
     * Balance taken from the STATS extra; withdraw rejects any amount above it.
     */
    int mTotalSatoshi;
    DatabaseReference withdrawalRef;
    /**
     * Becomes true once a pending request is seen; withdraw reads it after the loop to decide
     * whether to submit.
     */
    boolean pendingWithdrawal = false;
    /**
     * minSatoshi starts at the first-time minimum and changes only when the paid-count query
     * returns records; withdraw compares against whatever value it holds when called.
     */
    int totalWithdrawals = 0, minSatoshi = 20000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        withdrawalRef = FirebaseDatabase.getInstance().getReference("withdrawal_requests");

        tvTotalSatoshi = findViewById(R.id.tvSatoshi);
        tvMinWithdraw = findViewById(R.id.tvMinWithdraw);

        satoshiTIL = findViewById(R.id.satoshiTIL);
        btcWalletTIL = findViewById(R.id.btcWalletTIL);

        user = UserPrefs.getInstance(this).getUser();

        // Expects a Stats object under the STATS key; the shown and checked balance comes only
        // from it.
        Bundle bundle = getIntent().getExtras();
        Stats stats = (Stats) bundle.getSerializable("STATS");
        mTotalSatoshi = stats.getTotalSatoshi();
        tvTotalSatoshi.setText("Total Satoshi: " + mTotalSatoshi);

        // Loads the paid count first so that minSatoshi reflects the user's history before any
        // request.
        getTotalPaidWithdrawals();
    }

    /**
     * Shows a wait dialog and runs one read of this user's requests. It counts those with status
     * paid and maps the count to minSatoshi. The dialog is dismissed in both callbacks, and a
     * failed read closes the screen.
     */
    private void getTotalPaidWithdrawals() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.custom_wait_dialog, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Outside touches don't close the dialog; the query callback dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        // Transparent window background so only the custom wait layout is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Matches only children whose uid equals the current user's, so the loop sees just this
        // user's requests.
        Query query = withdrawalRef.orderByChild("uid").equalTo(user.getUid());

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    totalWithdrawals = 0;
                } else {
                    totalWithdrawals = 0;
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Withdrawal withdrawal = snapshot.getValue(Withdrawal.class);
                        // Status is compared ignoring case, so Paid and paid both count.
                        if (withdrawal.getUid().equalsIgnoreCase(user.getUid())
                                && withdrawal.getStatus().equalsIgnoreCase("paid")) {
                            totalWithdrawals++;
                        }
                    }
                    // Example: three paid requests fall into the else branch and give 30000, the
                    // same as two.
                    if (totalWithdrawals == 0) {
                        minSatoshi = 20000;
                    } else if (totalWithdrawals == 1) {
                        minSatoshi = 25000;
                    } else {
                        minSatoshi = 30000;
                    }

                    // The label is set only in this branch, where records were found.
                    tvMinWithdraw.setText("Minimum Withdraw: " + minSatoshi + " Satoshi");
                }

                alertDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                alertDialog.dismiss();
                Toasty.error(WithdrawActivity.this, "Something went wrong").show();
                finish();
            }
        });
    }

    /**
     * Checks run in this order: empty amount, empty wallet, non-integer amount, below minSatoshi,
     * above balance. The first failure shows a toast and returns before any database call.
     */
    public void withdraw(View view) {

        String satoshi = satoshiTIL.getEditText().getText().toString().trim();
        String btcWallet = btcWalletTIL.getEditText().getText().toString().trim();

        if (satoshi.isEmpty()) {
            Toasty.error(WithdrawActivity.this, "Please provide Satoshi to Withdraw").show();
            return;
        }

        if (btcWallet.isEmpty()) {
            Toasty.error(WithdrawActivity.this, "Please provide BTC Wallet to Withdraw").show();
            return;
        }

        int satoshiToWithdraw;
        try {
            // Decimals, text and values beyond int range fail here, e.g. 20000.5 or 3000000000. A
            // negative number parses but then fails the minimum check.
            satoshiToWithdraw = Integer.parseInt(satoshi);
        } catch (NumberFormatException e) {
            Toasty.error(WithdrawActivity.this, "Please provide valid Satoshi to Withdraw").show();
            return;
        }

        // Example: with one paid withdrawal minSatoshi is 25000, so entering 22000 stops here.
        if (satoshiToWithdraw < minSatoshi) {
            Toasty.error(WithdrawActivity.this, "Minimum Satoshi to Withdraw is " + minSatoshi).show();
            return;
        }

        if (satoshiToWithdraw > mTotalSatoshi) {
            Toasty.error(WithdrawActivity.this, "You have total Satoshi " + mTotalSatoshi).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.custom_wait_dialog, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Queries again just before writing, so a request that is pending at this moment blocks a
        // second one.
        Query query = withdrawalRef.orderByChild("uid").equalTo(user.getUid());

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // No records at all means nothing is pending, so the request goes straight to
                // submission.
                if (dataSnapshot.exists()) {

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Withdrawal withdrawal = snapshot.getValue(Withdrawal.class);
                        // Ignoring case lets this match the Pending status that
                        // submitPointsForWithdrawal writes.
                        if (withdrawal.getUid().equalsIgnoreCase(user.getUid())
                                && withdrawal.getStatus().equalsIgnoreCase("pending")) {
                            pendingWithdrawal = true;
                            break;
                        }
                    }

                    if (!pendingWithdrawal) {
                        // The open dialog is passed along so the write's completion callback can
                        // dismiss it.
                        submitPointsForWithdrawal(satoshiToWithdraw, btcWallet, alertDialog);
                    } else {
                        Toasty.error(WithdrawActivity.this, "You already have a pending withdrawal").show();
                        alertDialog.dismiss();
                    }

                } else {
                    submitPointsForWithdrawal(satoshiToWithdraw, btcWallet, alertDialog);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                alertDialog.dismiss();
                Toasty.error(WithdrawActivity.this, "Your Withdrawal Request cannot be submitted right now, Try again later").show();
            }
        });


    }

    private void submitPointsForWithdrawal(int satoshi, String btcWallet, AlertDialog alertDialog) {
        // push().getKey() creates a unique child key on the client; the same key is both the
        // record's id and its path.
        String key = withdrawalRef.push().getKey();
        // New requests start as Pending, the value the pending check and MyWithdrawalAdapter's red
        // status look for; the time is wall-clock epoch milliseconds.
        Withdrawal withdrawal = new Withdrawal(
                key, user.getUid(), user.getName(), user.getEmail(), satoshi, btcWallet,
                System.currentTimeMillis(), "Pending"
        );

        withdrawalRef.child(key).setValue(withdrawal).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Dismissed before branching so that both success and failure clear the dialog.
                alertDialog.dismiss();
                if (task.isSuccessful()) {
                    Toasty.success(WithdrawActivity.this, "SUCCESS, It will take 48 hours to process your withdraw").show();
                    // The screen closes only on success; on failure the form stays filled so the
                    // user can retry.
                    finish();
                } else {
                    Toasty.error(WithdrawActivity.this, "Your Withdrawal Request cannot be submitted right now, Try again later").show();
                }
            }
        });
    }


}
