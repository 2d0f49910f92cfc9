/*
 * Runs the spin wheel: twelve segments carry satoshi amounts, spin picks a random segment, and
 * when the wheel stops the amount is added to the user's total and one spin is used. A persistent
 * listener on stats/<uid> keeps the fields and labels in step with the database until onDestroy
 * removes it. The reward handler rereads the node once for the current total and spin count, then
 * writes a whole new Stats object and re-enables the spin button.
 */
package com.selvevik.dailycryptowin.activity;

import android.graphics.Bitmap;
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

import com.bluehomestudio.luckywheel.LuckyWheel;
import com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget;
import com.bluehomestudio.luckywheel.WheelItem;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpinActivity extends AppCompatActivity {

    LuckyWheel luckyWheel;
    TextView tvSpinLeft,tvTotalSatoshi;
    Button btnSpin;
    Random random;
    /**
     * randomSlot is the 1-based segment chosen in spin and read again in onReachTarget; the other
     * ints mirror the stored stats.
     */
    int mAdViewLeft,randomSlot, totalSatoshi,mSpinLeft,mScratchLeft,mFlipLeft;
    DatabaseReference statsRef;
    ValueEventListener statsListener;
    User user;
    /**
     * Rewards by segment, in the same order as the wheel items added below; keep both lists
     * aligned when changing either.
     */
    int[] numbers = {25,100,10,30,85,20,10,40,0,25,50,35};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        random = new Random();

        luckyWheel = findViewById(R.id.lwv);
        tvSpinLeft = findViewById(R.id.tvSpinLeft);
        tvTotalSatoshi = findViewById(R.id.tvSatoshi);
        btnSpin = findViewById(R.id.btnSpin);

        user = UserPrefs.getInstance(this).getUser();

        statsRef = FirebaseDatabase.getInstance().getReference("stats").child(user.getUid());

        AlertDialog.Builder builder = new AlertDialog.Builder(SpinActivity.this);
        builder.setView(getLayoutInflater().inflate(R.layout.custom_wait_dialog,null));

        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        // Unlike a single read, this listener fires again on every change to the node, so values
        // written elsewhere show up here while the screen is open.
        statsListener = statsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Stats stats = snapshot.getValue(Stats.class);

                // No stats node for this uid means there is nothing to play against, so the screen
                // closes.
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

                tvTotalSatoshi.setText(String.valueOf(totalSatoshi));

                tvSpinLeft.setText(String.valueOf(mSpinLeft));

                dialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                dialog.dismiss();

                finish();
            }
        });



        List<WheelItem> list = new ArrayList<>();

        //a tiny empty bitmap is passed as the wheel item icon
        //so there won't be any icon

        Bitmap bitmap = Bitmap.createBitmap(2,2, Bitmap.Config.ARGB_8888);

        list.add(new WheelItem(Color.DKGRAY,bitmap, "25"));
        list.add(new WheelItem(Color.parseColor("#008B00"),bitmap,"100"));
        list.add(new WheelItem(Color.parseColor("#B00020"),bitmap,"10"));
        list.add(new WheelItem(Color.DKGRAY,bitmap, "30"));
        list.add(new WheelItem(Color.BLUE,bitmap,"85"));
        list.add(new WheelItem(Color.parseColor("#e54304"),bitmap, "20"));
        list.add(new WheelItem(Color.DKGRAY,bitmap,"10"));
        list.add(new WheelItem(Color.parseColor("#008B00"),bitmap, "40"));
        list.add(new WheelItem(Color.parseColor("#B00020"),bitmap,"0"));
        list.add(new WheelItem(Color.DKGRAY,bitmap, "25"));
        list.add(new WheelItem(Color.BLUE,bitmap,"50"));
        list.add(new WheelItem(Color.parseColor("#e54304"),bitmap, "35"));

        luckyWheel.addWheelItems(list);

        luckyWheel.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
            @Override
            public void onReachTarget() {

                // randomSlot runs 1 to 12 while the array starts at 0, hence the minus one; slot
                // 2, for example, reads numbers[1], which is 100, the same label as the second
                // wheel item.
                int numberHit = numbers[randomSlot-1];

                statsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        Stats stats = snapshot.getValue(Stats.class);

                        // The total and spin count come from this fresh read, not from the fields;
                        // the scratch, flip and ad-view counts come from the fields.
                        int newTotal = stats.getTotalSatoshi() + numberHit;

                        int newSpinLeft = stats.getSpinLeft() - 1;

                        Stats newStats = new Stats(newTotal,newSpinLeft,mScratchLeft,mFlipLeft,mAdViewLeft);

                        // For example, a stored total of 300 with 5 spins left and a hit of 85
                        // writes 385 and 4.
                        statsRef.setValue(newStats);

                        tvTotalSatoshi.setText(String.valueOf(newTotal));

                        tvSpinLeft.setText(String.valueOf(newSpinLeft));

                        mSpinLeft = newSpinLeft;

                        btnSpin.setEnabled(true);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                        Toast.makeText(SpinActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();

                        btnSpin.setEnabled(true);
                    }
                });

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener kept in statsListener so it no longer updates this destroyed
        // screen's views.
        statsRef.removeEventListener(statsListener);
    }

    public void spin(View view) {
        // Refuses the spin when no spins are left; until the first read arrives mSpinLeft is 0, so
        // spins are refused then too.
        if (mSpinLeft <= 0) {
            Toast.makeText(SpinActivity.this,"No Spin Left for Today",Toast.LENGTH_SHORT).show();

            return;
        }
        // nextInt(12) gives 0 to 11, so the slot is 1 to 12.
        randomSlot = random.nextInt(12)+1;

        luckyWheel.rotateWheelTo(randomSlot);
        // Disabled until the reward handler re-enables it, which blocks a second spin while the
        // first is still turning or saving.
        btnSpin.setEnabled(false);
    }
}
