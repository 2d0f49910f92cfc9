/*
 * Shows the logged-in user's name and email from UserPrefs next to the Stats carried in the
 * launching Intent under "STATS". It also offers a logout that clears the saved prefs and restarts
 * at LoginActivity in a fresh task. onCreate reads the counts once from the extras and does not
 * follow later database changes.
 */
package com.selvevik.dailycryptowin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.util.UserPrefs;

public class ProfileActivity extends AppCompatActivity {

    TextView tvName, tvEmail, tvTotalSatoshi, tvSpinLeft, tvScratchLeft, tvFlipLeft;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvTotalSatoshi = findViewById(R.id.tvSatoshi);
        tvSpinLeft = findViewById(R.id.tvSpinLeft);
        tvScratchLeft = findViewById(R.id.tvScratchLeft);
        tvFlipLeft = findViewById(R.id.tvFlipLeft);

        // The user comes from local prefs, while the counts come from the caller. The caller must
        // put a serializable Stats under the key "STATS", as the dashboard does when it opens this
        // screen.
        user = UserPrefs.getInstance(this).getUser();
        Stats stats = (Stats) getIntent().getExtras().getSerializable("STATS");

        tvName.setText(user.getName());
        tvEmail.setText(user.getEmail());
        tvTotalSatoshi.setText("Total Satoshi: " + stats.getTotalSatoshi());
        tvSpinLeft.setText("Spin left: " + stats.getSpinLeft());
        tvScratchLeft.setText("Scratch card: " + stats.getScratchLeft());
        tvFlipLeft.setText("Flip card: " + stats.getFlipLeft());
    }

    /**
     * Its public (View) signature fits an android:onClick handler named in the layout.
     * DashboardTest reaches it by clicking the "Log Out" text.
     */
    public void logout(View view) {
        UserPrefs.getInstance(this).clear();
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login screen
        // cannot return to the logged-out user's screens. finish() then closes this one.
        startActivity(new Intent(ProfileActivity.this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
