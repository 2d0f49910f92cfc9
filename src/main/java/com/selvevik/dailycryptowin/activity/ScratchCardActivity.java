/*
 * Runs one scratch card: a random reward from 1 to 100 is hidden under the scratch layer, and
 * revealing it adds that amount to the user's total and uses up one of the day's scratches. On
 * start, the user's node under stats/<uid> is read once into the fields, and the reveal handler
 * and the rebuilt Stats object both rely on them. A reveal writes the whole Stats object back, and
 * the reset button only becomes usable after that write finishes. Reset recreates the activity,
 * which draws a new number and reloads the stats.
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

import com.cooltechworks.views.ScratchTextView;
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

import es.dmoral.toasty.Toasty;

import java.util.Random;

public class ScratchCardActivity extends AppCompatActivity {

    ScratchTextView scratchTextView;
    Random random;
    Button btnReset;
    TextView tvScratchLeft,tvTotalSatoshi;
    DatabaseReference statsRef;
    User user;
    /**
     * Copies of the stored stats, filled by the initial read; the four values other than the
     * scratch count and total are written back unchanged with each reveal.
     */
    int totalSatoshi,mSpinLeft,mScratchLeft,mFlipLeft,mAdViewLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);

        tvScratchLeft = findViewById (R.id.tvScratchLeft);

        tvTotalSatoshi = findViewById (R.id.tvSatoshi);

        scratchTextView = findViewById(R.id.scratchTextView);

        user = UserPrefs.getInstance(this).getUser();

        statsRef = FirebaseDatabase.getInstance().getReference("stats")
                .child(user.getUid());

        // A blocking wait dialog stays up until the stats read returns; until then mScratchLeft is
        // 0, so a reveal in the meantime would be refused.
        AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCardActivity.this);
        builder.setView(getLayoutInflater().inflate(R.layout.custom_wait_dialog,null));

        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        statsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Stats stats = snapshot.getValue(Stats.class);

                // No stats node for this uid means there is nothing to update, so the screen
                // closes instead of playing.
                if (stats == null) {

                    dialog.dismiss();

                    finish();

                    return;
                }

                totalSatoshi = stats.getTotalSatoshi();

                mSpinLeft = stats.getSpinLeft();

                mScratchLeft = stats.getScratchLeft();

                mFlipLeft = stats.getFlipLeft();

                mAdViewLeft = stats.getAdViewLeft();

                tvScratchLeft.setText(String.valueOf(mScratchLeft));

                tvTotalSatoshi.setText(String.valueOf(totalSatoshi));

                dialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                dialog.dismiss();

                finish();

            }
        });

        random = new Random();

        // nextInt(100) gives 0 to 99, so adding 1 makes the reward range 1 to 100; for example, a
        // draw of 41 puts 42 under the layer.
        int number = random.nextInt(100)+1;

        scratchTextView.setText(String.valueOf(number));

        btnReset = findViewById(R.id.btnReset);

        // Reset stays off until a reveal's write completes, so a new card cannot be started
        // mid-update.
        btnReset.setEnabled(false);

        scratchTextView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView tv) {

                // With no scratches left the reveal is ignored: nothing is written and the count
                // stays at zero.
                if (mScratchLeft <= 0){

                    Toasty.error(ScratchCardActivity.this,"No Scratches left for today, it will not count").show();

                    return;
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCardActivity.this);
                builder.setView(getLayoutInflater().inflate(R.layout.custom_wait_dialog,null));

                AlertDialog dialog = builder.create();

                dialog.setCanceledOnTouchOutside(false);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();

                Toast.makeText(ScratchCardActivity.this,tv.getText(),Toast.LENGTH_SHORT).show();

                String revealedText = tv.getText().toString();
                //convert revealedText string to integer
                int revealedNumber = Integer.parseInt(revealedText);

                // For example, a total of 500 and a revealed 42 store 542.
                int newTotal = totalSatoshi + revealedNumber;

                // The count is decremented before the write so the new Stats carries it; the
                // failure branch adds it back.
                mScratchLeft = mScratchLeft - 1;

                Stats stats = new Stats(newTotal,
                        mSpinLeft,
                        mScratchLeft,
                        mFlipLeft,
                        mAdViewLeft);

                statsRef.setValue(stats)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                                if (task.isSuccessful()){

                                    //enable the reset button for a new card
                                    btnReset.setEnabled(true);

                                    tvTotalSatoshi.setText(String.valueOf(newTotal));

                                    tvScratchLeft.setText(String.valueOf(mScratchLeft));
                                }
                                else {

                                    // Restores the count taken before the write, so the failed
                                    // reveal does not use up a scratch.
                                    mScratchLeft = mScratchLeft + 1;

                                    btnReset.setEnabled(true);

                                    Toasty.error(ScratchCardActivity.this,"Something went wrong").show();
                                }

                                dialog.dismiss();
                            }
                        });
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView stv, float percent) {

            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Recreating reruns onCreate, which draws a fresh number and rereads the stats,
                // including the total just saved.
                recreate();
            }
        });
    }
}
