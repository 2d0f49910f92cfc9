/*
 * Plain data holder for a Satoshi balance and counters named for spins, scratches, flips and ad
 * views left. It is Serializable, so it can travel as an Intent extra; WithdrawActivity reads it
 * under STATS and uses only getTotalSatoshi.
 */
package com.selvevik.dailycryptowin.model;

import java.io.Serializable;

public class Stats implements Serializable {

    /**
     * All values are int and default to 0 until set.
     */
    int totalSatoshi, spinLeft, scratchLeft, flipLeft, adViewLeft;

    /**
     * Leaves every counter at 0; values come later through the setters.
     */
    public Stats() {

    }

    public Stats(int totalSatoshi, int spinLeft, int scratchLeft, int flipLeft, int adViewLeft) {
        this.totalSatoshi = totalSatoshi;
        this.spinLeft = spinLeft;
        this.scratchLeft = scratchLeft;
        this.flipLeft = flipLeft;
        this.adViewLeft = adViewLeft;
    }

    public int getTotalSatoshi() {
        return totalSatoshi;
    }

    public void setTotalSatoshi(int totalSatoshi) {
        this.totalSatoshi = totalSatoshi;
    }

    public int getSpinLeft() {
        return spinLeft;
    }

    public void setSpinLeft(int spinLeft) {
        this.spinLeft = spinLeft;
    }

    public int getScratchLeft() {
        return scratchLeft;
    }

    public void setScratchLeft(int scratchLeft) {
        this.scratchLeft = scratchLeft;
    }

    public int getFlipLeft() {
        return flipLeft;
    }

    public void setFlipLeft(int flipLeft) {
        this.flipLeft = flipLeft;
    }

    public int getAdViewLeft() {
        return adViewLeft;
    }

    public void setAdViewLeft(int adViewLeft) {
        this.adViewLeft = adViewLeft;
    }
}
