/*
 * Shows the list of rules returned by DataStore in a vertically scrolling RecyclerView backed by
 * RuleAdapter.
 */
package com.selvevik.dailycryptowin.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.adapter.RuleAdapter;
import com.selvevik.dailycryptowin.model.Rule;
import com.selvevik.dailycryptowin.util.DataStore;

import java.util.ArrayList;

public class RulesActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RuleAdapter ruleAdapter;
    ArrayList<Rule> rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        recyclerView = findViewById(R.id.recycler_view);

        // The adapter is built from this list, so the rows shown are exactly these rules in this
        // order.
        rules = DataStore.getAllRules();

        ruleAdapter = new RuleAdapter(rules,this);

        recyclerView.setAdapter(ruleAdapter);

        // Without a layout manager the RecyclerView lays out no rows; this one stacks them top to
        // bottom.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(manager);
    }
}
