/*
 * Binds Withdrawal records to row_my_withdrawal rows in a RecyclerView, showing amount, wallet,
 * status and formatted time. The adapter keeps the caller's list itself, not a copy, and reads it
 * directly for the item count and each bound row.
 */
package com.selvevik.dailycryptowin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Withdrawal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyWithdrawalAdapter extends RecyclerView.Adapter<MyWithdrawalAdapter.MyWithdrawalVH> {

    ArrayList<Withdrawal> withdrawals;
    Context context;

    public MyWithdrawalAdapter(ArrayList<Withdrawal> withdrawals, Context context) {
        this.withdrawals = withdrawals;
        this.context = context;
    }

    @NonNull
    @Override
    public MyWithdrawalVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_my_withdrawal, parent, false);
        return new MyWithdrawalVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyWithdrawalVH holder, int position) {

        Withdrawal withdrawal = withdrawals.get(position);

        holder.tvSatoshi.setText(String.valueOf(withdrawal.getSatoshi()));
        holder.tvBtcWallet.setText(withdrawal.getBtcWallet());

        String status = withdrawal.getStatus();
        holder.tvStatus.setText(status);

        // Pending in any letter case turns red. Other statuses take tvDate's colors, which resets
        // a recycled holder that was red for an earlier row.
        if (status.equalsIgnoreCase("Pending")) {
            holder.tvStatus.setTextColor(Color.RED);
        } else {
            holder.tvStatus.setTextColor(holder.tvDate.getTextColors());
        }

        long dt = withdrawal.getDt();

        // dt is epoch milliseconds, formatted as two-digit day, short month name, year and 12-hour
        // time with AM/PM, in the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
        String date = simpleDateFormat.format(dt);
        holder.tvDate.setText(date);

    }

    @Override
    public int getItemCount() {
        return withdrawals.size();
    }

    /**
     * Looks up the four row TextViews once per inflated row so binding doesn't repeat
     * findViewById.
     */
    class MyWithdrawalVH extends RecyclerView.ViewHolder {

        TextView tvSatoshi, tvBtcWallet, tvStatus, tvDate;

        public MyWithdrawalVH(@NonNull View itemView) {
            super(itemView);
            tvSatoshi = itemView.findViewById(R.id.tvSatoshiRequested);
            tvBtcWallet = itemView.findViewById(R.id.tvBtcWallet);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
