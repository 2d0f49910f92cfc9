/*
 * Lists the withdrawal requests whose uid child equals the cached user's uid, in a vertical
 * RecyclerView. A live query listener rebuilds the shared list on each change, sorts it with
 * Withdrawal.WithdrawalNewToOldDateTimeComparator and notifies the adapter. A wait dialog covers
 * the first load, and onDestroy detaches the listener.
 */
package com.selvevik.dailycryptowin.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.adapter.MyWithdrawalAdapter;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.model.Withdrawal;
import com.selvevik.dailycryptowin.util.UserPrefs;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;

public class MyWithdrawalsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * The same instance is given to the adapter; the listener clears and refills it in place
     * instead of assigning a new list.
     */
    ArrayList<Withdrawal> withdrawals;
    User user;
    MyWithdrawalAdapter myWithdrawalAdapter;
    Query withdrawalQuery;
    ValueEventListener withdrawalListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_withdrawals);

        user = UserPrefs.getInstance(this).getUser();
        recyclerView = findViewById(R.id.recycler_view);

        withdrawals = new ArrayList<>();
        myWithdrawalAdapter = new MyWithdrawalAdapter(withdrawals, this);

        recyclerView.setAdapter(myWithdrawalAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        AlertDialog.Builder builder = new AlertDialog.Builder(MyWithdrawalsActivity.this);
        View view = getLayoutInflater().inflate(R.layout.custom_wait_dialog, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        DatabaseReference withdrawalRef = FirebaseDatabase.getInstance().getReference("withdrawal_requests");

        // Matches only children whose uid field equals this user's uid; orderByChild must come
        // before equalTo for the filter to apply to that field.
        withdrawalQuery = withdrawalRef.orderByChild("uid").equalTo(user.getUid());

        withdrawalListener = withdrawalQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // exists() is false when no request matches. In that case only a toast is shown
                // and the list keeps its current contents.
                if (dataSnapshot.exists()) {

                    // Cleared before refilling because each callback delivers the full set of
                    // matches, not only the changes.
                    withdrawals.clear();

                    for (DataSnapshot s : dataSnapshot.getChildren()) {

                        Withdrawal withdrawal = s.getValue(Withdrawal.class);
                        withdrawals.add(withdrawal);
                    }

                    // Sorted here because the query orders results by the uid child, which is
                    // identical across all of them.
                    Collections.sort(withdrawals, Withdrawal.WithdrawalNewToOldDateTimeComparator);

                    myWithdrawalAdapter.notifyDataSetChanged();

                } else {
                    Toasty.info(MyWithdrawalsActivity.this, "No Withdrawals yet").show();
                }

                // Dismissed after every callback; after the first one this has no visible effect.
                alertDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the same query object it was added to.
        withdrawalQuery.removeEventListener(withdrawalListener);
    }
}
