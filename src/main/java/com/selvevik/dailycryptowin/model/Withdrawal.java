/*
 * Holds one withdrawal request: its database key, the requester's uid, name and email, the satoshi
 * amount, the BTC wallet, the time dt and a status text. Firebase maps these to and from
 * withdrawal_requests records. A static comparator orders requests newest first by dt.
 */
package com.selvevik.dailycryptowin.model;

import java.util.Comparator;

public class Withdrawal {

    String key, uid, name, email;
    int satoshi;
    String btcWallet;
    long dt;
    String status;

    /**
     * Lists can sort with this to show the newest request first, as MyWithdrawals is tested to do.
     */
    public static Comparator<Withdrawal> WithdrawalNewToOldDateTimeComparator = new Comparator<Withdrawal>() {
        @Override
        public int compare(Withdrawal w1, Withdrawal w2) {
            // The arguments are swapped so that a larger dt sorts first, e.g. dt 2000 comes before
            // 1000. Long.compare avoids the overflow that a subtraction cast to int could give.
            return Long.compare(w2.getDt(), w1.getDt());
        }
    };

    /**
     * Firebase's getValue(Withdrawal.class) needs this no-argument constructor to create
     * instances.
     */
    public Withdrawal() {

    }

    public Withdrawal(String key, String uid, String name, String email, int satoshi, String btcWallet, long dt, String status) {
        this.key = key;
        this.uid = uid;
        this.name = name;
        this.email = email;
        this.satoshi = satoshi;
        this.btcWallet = btcWallet;
        this.dt = dt;
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getSatoshi() {
        return satoshi;
    }

    public String getBtcWallet() {
        return btcWallet;
    }

    public long getDt() {
        return dt;
    }

    public String getStatus() {
        return status;
    }
}
