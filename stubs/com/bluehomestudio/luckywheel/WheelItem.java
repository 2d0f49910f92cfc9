/*
 * Stand-in for the LuckyWheel library's WheelItem (see LuckyWheel): a slice's colour and text; the
 * bitmap is not drawn.
 */
package com.bluehomestudio.luckywheel;

import android.graphics.Bitmap;

public class WheelItem {

    final int color;
    final String text;

    public WheelItem(int color, Bitmap bitmap, String text) {
        this.color = color;
        this.text = text;
    }
}
