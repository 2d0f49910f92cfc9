/*
 * Stand-in for the LuckyWheel library's listener (see LuckyWheel).
 */
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {

    void onReachTarget();
}
