/*
 * Shows the signed-in user's daily counters and satoshi balance, and sends taps on dashboard cards
 * to other screens. onCreate finishes at once when offline. Otherwise it reads the cached user
 * from UserPrefs and attaches a live listener to stats/<uid>, which fills the views and sets
 * dataLoaded. cardClick records the tapped card and goes through showAd to goToNextScreen, which
 * will not navigate until dataLoaded is true. onDestroy detaches the listener.
 */
package com.selvevik.dailycryptowin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.util.InternetStatus;
import com.selvevik.dailycryptowin.util.UserPrefs;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;

public class DashboardActivity extends AppCompatActivity {

    TextView tvName, tvSpinLeft, tvScratchLeft, tvFlipLeft, tvBtcBalance;
    User user;
    Stats stats;
    DatabaseReference statsRef;
    ValueEventListener statsListener;
    /**
     * Balance in satoshi as last read from the database; it is divided by 100,000,000 only for
     * display.
     */
    private long totalSatoshi = 0;
    private int spinLeft = 0, scratchLeft = 0, flipLeft = 0;
    /**
     * True only after a non-null Stats snapshot has been applied. A missing node or a cancelled
     * listener sets it back to false, which blocks navigation in goToNextScreen.
     */
    boolean dataLoaded = false;
    /**
     * Card chosen by the last cardClick; goToNextScreen switches on its id, so it must be set
     * before showAd runs.
     */
    private CardView cardViewClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        getSupportActionBar().hide();

        tvName = findViewById(R.id.tvName);
        tvSpinLeft = findViewById(R.id.tvSpinLeft);
        tvScratchLeft = findViewById(R.id.tvScratchLeft);
        tvFlipLeft = findViewById(R.id.tvFlipLeft);
        tvBtcBalance = findViewById(R.id.tvBtcBalance);

        InternetStatus internetStatus = InternetStatus.getInstance(getApplicationContext());
        // Checked before any database work, so when offline the activity finishes with no listener
        // attached and statsListener stays null.
        if (!internetStatus.isOnline()) {
            Toasty.error(DashboardActivity.this, "You are offline, try again").show();
            finish();
            return;
        }

        user = UserPrefs.getInstance(this).getUser();

        tvName.setText("Welcome: " + user.getName());

        statsRef = FirebaseDatabase.getInstance().getReference("stats");

        // Wait dialog stays up until the first snapshot or a cancellation arrives; touches outside
        // it do not close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
        View view = getLayoutInflater().inflate(R.layout.custom_wait_dialog, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // A continuous listener, so later writes to this node refresh the counters for as long as
        // this screen is alive.
        statsListener = statsRef.child(user.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                stats = dataSnapshot.getValue(Stats.class);
                // No stats node for this user: the dialog closes but dataLoaded stays false, so
                // every navigation card only shows the wait toast.
                if (stats == null) {
                    alertDialog.dismiss();
                    dataLoaded = false;
                    return;
                }
                totalSatoshi = stats.getTotalSatoshi();
                spinLeft = stats.getSpinLeft();
                scratchLeft = stats.getScratchLeft();
                flipLeft = stats.getFlipLeft();

                tvSpinLeft.setText("Spin left: " + spinLeft);
                tvScratchLeft.setText("Scratch card: " + scratchLeft);
                tvFlipLeft.setText("Flip card: " + flipLeft);

                // 1 BTC = 100,000,000 satoshi
                double btc = totalSatoshi / 100000000.0;

                // Eight fixed decimals match satoshi precision; 12345 satoshi shows as 0.00012345
                // BTC.
                DecimalFormat decimalFormat = new DecimalFormat("#0.00000000");

                tvBtcBalance.setText(decimalFormat.format(btc) + " BTC");

                alertDialog.dismiss();
                dataLoaded = true;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                alertDialog.dismiss();
                dataLoaded = false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips removal on the offline path of onCreate, where no listener was attached.
        if (statsListener != null) {
            statsRef.child(user.getUid()).removeEventListener(statsListener);
        }
    }

    /**
     * Bound by view id to the dashboard cards. The five navigation cards only record which card
     * was tapped. The privacy policy card opens a link from string resources with ACTION_VIEW and
     * catches any exception, such as no app to handle it, so it works even before data loads.
     */
    public void cardClick(View view) {
        switch (view.getId()) {
            case R.id.cardProfile:
                cardViewClicked = findViewById(R.id.cardProfile);
                showAd();
                break;
            case R.id.cardPlay:
                cardViewClicked = findViewById(R.id.cardPlay);
                showAd();
                break;
            case R.id.cardWithdraw:
                cardViewClicked = findViewById(R.id.cardWithdraw);
                showAd();
                break;
            case R.id.cardMyWithdrawals:
                cardViewClicked = findViewById(R.id.cardMyWithdrawals);
                showAd();
                break;
            case R.id.cardRules:
                cardViewClicked = findViewById(R.id.cardRules);
                showAd();
                break;
            case R.id.cardPrivacyPolicy:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    private void showAd() {
        goToNextScreen();
    }

    private void goToNextScreen() {

        // Taps that come before the stats snapshot arrives are dropped with a toast instead of
        // starting a screen with a null Stats.
        if (!dataLoaded) {
            Toasty.info(DashboardActivity.this, "Please wait a moment").show();
            return;
        }

        switch (cardViewClicked.getId()) {
            case R.id.cardProfile:
                // The current Stats travels as a Serializable extra under "STATS", the key
                // FlipCardActivity reads with getSerializable. The rules screen is the only
                // destination started without it.
                startActivity(new Intent(DashboardActivity.this, ProfileActivity.class).putExtra("STATS", stats));
                break;
            case R.id.cardPlay:
                startActivity(new Intent(DashboardActivity.this, PlayMainActivity.class).putExtra("STATS", stats));
                break;
            case R.id.cardWithdraw:
                startActivity(new Intent(DashboardActivity.this, WithdrawActivity.class).putExtra("STATS", stats));
                break;
            case R.id.cardMyWithdrawals:
                startActivity(new Intent(DashboardActivity.this, MyWithdrawalsActivity.class).putExtra("STATS", stats));
                break;
            case R.id.cardRules:
                startActivity(new Intent(DashboardActivity.this, RulesActivity.class));
                break;

        }
    }
}
