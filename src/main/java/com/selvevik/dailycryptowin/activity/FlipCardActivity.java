/*
 * Runs the daily flip game. Each flip turns an EasyFlipView card and shows a random reward of 1 to
 * 100 satoshi on the face now visible. It then writes the user's whole stats record back with the
 * reward added and one flip used. Two live listeners on stats/<uid> keep the counters and views in
 * step with the database. The first also closes the screen if the record is missing or the read is
 * cancelled. The flip button stays disabled from the tap until the write completes.
 */
package com.selvevik.dailycryptowin.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.util.UserPrefs;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.Random;

public class FlipCardActivity extends AppCompatActivity implements EasyFlipView.OnFlipAnimationListener {

    TextView tvFlipLeft, tvTotalSatoshi;
    Button btnFlip;
    EasyFlipView easyFlipView;
    DatabaseReference statsRef;
    ValueEventListener statsListener, flipListener;
    /**
     * Mirror of the stats record. All five values are kept because setValue replaces the whole
     * node, so any counter not held here would be overwritten.
     */
    int mFlipLeft, mSpinLeft, mScratchLeft, totalSatoshi, mAdViewLeft;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flip_card);

        tvFlipLeft = findViewById(R.id.tvFlipLeft);
        tvTotalSatoshi = findViewById(R.id.tvSatoshi);
        easyFlipView = findViewById(R.id.easyFlipView);
        btnFlip = findViewById(R.id.btnFlip);
        easyFlipView.setOnFlipListener(this);

        user = UserPrefs.getInstance(this).getUser();
        statsRef = FirebaseDatabase.getInstance().getReference("stats").child(user.getUid());
        Stats stats = (Stats) getIntent().getExtras().getSerializable("STATS");

        AlertDialog.Builder builder = new AlertDialog.Builder(FlipCardActivity.this);
        View view = getLayoutInflater().inflate(R.layout.custom_wait_dialog, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Dismisses the startup wait dialog on its first callback. After that it keeps refreshing
        // all five counters, including the spin, scratch and ad-view counts this screen never
        // changes but must write back.
        statsListener = statsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Stats currentStats = dataSnapshot.getValue(Stats.class);

                if (currentStats == null) {
                    alertDialog.dismiss();
                    finish();
                    return;
                }

                totalSatoshi = currentStats.getTotalSatoshi();
                mSpinLeft = currentStats.getSpinLeft();
                mScratchLeft = currentStats.getScratchLeft();
                mFlipLeft = currentStats.getFlipLeft();
                mAdViewLeft = currentStats.getAdViewLeft();

                tvTotalSatoshi.setText(String.valueOf(totalSatoshi));
                tvFlipLeft.setText(String.valueOf(mFlipLeft));

                alertDialog.dismiss();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                alertDialog.dismiss();
                finish();
            }
        });

        btnFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The local count gates the tap; the database value is not rechecked here.
                if (mFlipLeft <= 0) {
                    Toast.makeText(FlipCardActivity.this, "No Flips Left for Today", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Disabled until the write in onViewFlipCompleted finishes, so one animation leads
                // to one write.
                btnFlip.setEnabled(false);
                easyFlipView.flipTheView();
            }
        });

        // Receives the same snapshots as statsListener but refreshes only the total and flip
        // count. It ignores a missing record and does nothing when cancelled.
        flipListener = statsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Stats currentStats = dataSnapshot.getValue(Stats.class);

                if (currentStats == null) {
                    return;
                }

                totalSatoshi = currentStats.getTotalSatoshi();
                mFlipLeft = currentStats.getFlipLeft();
                tvTotalSatoshi.setText(String.valueOf(totalSatoshi));
                tvFlipLeft.setText(String.valueOf(mFlipLeft));

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        statsRef.removeEventListener(statsListener);
        statsRef.removeEventListener(flipListener);
    }

    @Override
    public void onViewFlipCompleted(EasyFlipView easyFlipView, EasyFlipView.FlipState newCurrentSide) {

        Random r = new Random();
        // nextInt(100) yields 0 to 99, so the reward is 1 to 100 satoshi.
        int random = r.nextInt(100) + 1;


        // The card alternates faces on each flip, so the number is written on whichever side has
        // just come into view.
        if (newCurrentSide == EasyFlipView.FlipState.BACK_SIDE) {
            TextView textView = easyFlipView.findViewById(R.id.tvFlipBack);
            textView.setText(String.valueOf(random));

        } else if (newCurrentSide == EasyFlipView.FlipState.FRONT_SIDE) {
            TextView textView = easyFlipView.findViewById(R.id.tvFlipFront);
            textView.setText(String.valueOf(random));

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(FlipCardActivity.this);
        View view = getLayoutInflater().inflate(R.layout.custom_wait_dialog, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Example: a total of 250 and a roll of 37 give 287, and flips left go from 5 to 4.
        int newTotalSatoshi = totalSatoshi + random;

        mFlipLeft--;

        Stats stats = new Stats(newTotalSatoshi, mSpinLeft, mScratchLeft, mFlipLeft, mAdViewLeft);
        // setValue replaces the node with this object; on success both listeners receive the new
        // values and update the text views.
        statsRef.setValue(stats).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                // Re-enabled after success and failure alike.
                btnFlip.setEnabled(true);
                alertDialog.dismiss();

                if (task.isSuccessful()) {


                } else {

                    // Restores the local count that was decremented above; the database still
                    // holds its previous values.
                    mFlipLeft++;
                    Toast.makeText(FlipCardActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }
}
