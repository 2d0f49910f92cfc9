/*
 * Shows Rule objects in a RecyclerView, with each row_rule row putting the rule's id on a button
 * and its text beside it. The caller's list is kept as given and read directly for the count and
 * for binding.
 */
package com.selvevik.dailycryptowin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Rule;

import java.util.ArrayList;

public class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.RuleVH> {

    ArrayList<Rule> rules;
    Context context;

    public RuleAdapter(ArrayList<Rule> rules, Context context) {
        this.rules = rules;
        this.context = context;
    }

    @NonNull
    @Override
    public RuleVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_rule, parent, false);
        return new RuleVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RuleVH holder, int position) {

        Rule rule = rules.get(position);

        // An int passed to setText would be taken as a string resource id, so the id is turned
        // into text first.
        holder.btnRuleNumber.setText(String.valueOf(rule.getId()));

        holder.tvRuleText.setText(rule.getText());
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    /**
     * Caches the number button and text view of one inflated row.
     */
    class RuleVH extends RecyclerView.ViewHolder {

        Button btnRuleNumber;
        TextView tvRuleText;

        public RuleVH(@NonNull View itemView) {
            super(itemView);
            btnRuleNumber = itemView.findViewById(R.id.btnRuleNumber);
            tvRuleText = itemView.findViewById(R.id.tvRuleText);
        }
    }
}
