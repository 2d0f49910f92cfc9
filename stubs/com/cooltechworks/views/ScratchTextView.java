/*
 * Stand-in for ScratchView's ScratchTextView, which no registry here serves: a TextView covered by
 * a grey grid of cells; each touch scratches the cell under it away. It reports the scratched share
 * as it grows, and once more than half is scratched it shows the text and calls onRevealed once.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ScratchTextView extends TextView {

    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    private static final int CELLS = 10;

    private final boolean[] scratched = new boolean[CELLS * CELLS];
    private final Paint cover = new Paint();
    private int scratchedCount;
    private IRevealListener revealListener;

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    private boolean isRevealed() {
        return scratchedCount * 2 > scratched.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int column = Math.min(CELLS - 1, Math.max(0, (int) (event.getX() * CELLS / getWidth())));
        int row = Math.min(CELLS - 1, Math.max(0, (int) (event.getY() * CELLS / getHeight())));
        if (!isRevealed() && !scratched[row * CELLS + column]) {
            scratched[row * CELLS + column] = true;
            scratchedCount++;
            invalidate();
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, scratchedCount / (float) scratched.length);
                if (isRevealed()) {
                    revealListener.onRevealed(this);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRevealed()) {
            return;
        }
        float width = getWidth() / (float) CELLS, height = getHeight() / (float) CELLS;
        for (int i = 0; i < scratched.length; i++) {
            if (!scratched[i]) {
                canvas.drawRect(i % CELLS * width, i / CELLS * height, (i % CELLS + 1) * width, (i / CELLS + 1) * height, cover);
            }
        }
    }
}
