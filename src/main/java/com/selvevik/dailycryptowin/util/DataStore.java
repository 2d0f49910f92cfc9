/*
 * Builds the app's fixed list of numbered rule texts, returning a new list on each call.
 */
package com.selvevik.dailycryptowin.util;

import com.selvevik.dailycryptowin.model.Rule;

import java.util.ArrayList;

public class DataStore {
    /**
     * Every call creates a new ArrayList, so a caller changing its copy doesn't affect later
     * calls. Rules are numbered 1 to 11 in the order they are added.
     */
    public static ArrayList<Rule> getAllRules() {
        ArrayList<Rule> rules = new ArrayList<>();
        rules.add(new Rule(1, "First Withdrawal is 20000 Satoshi"));
        rules.add(new Rule(2, "Second Withdrawal is 25000 Satoshi"));
        rules.add(new Rule(3, "Third Withdrawal is 30000 Satoshi"));
        rules.add(new Rule(4, "Withdrawal in 48 hours"));
        rules.add(new Rule(5, "Withdrawal only through BTC Wallet"));
        rules.add(new Rule(6, "12 Spins for 24 Hours"));
        rules.add(new Rule(7, "12 Flip Cards for 24 Hours"));
        rules.add(new Rule(8, "12 Scratch Cards for 24 Hours"));
        rules.add(new Rule(9, "12 AdViews for 24 Hours"));
        rules.add(new Rule(10, "Everything will be reset once in 24 hours"));
        rules.add(new Rule(11, "Only one account per device can withdraw"));
        return rules;
    }
}
