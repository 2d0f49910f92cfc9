/*
 * Stand-in for the LuckyWheel library, which no registry here serves: draws its items as coloured
 * slices with their text, clockwise from the pointer at the top. rotateWheelTo turns the wheel a
 * few times round until item number target (1-based, in the order added) stops under the pointer,
 * then tells the listener.
 */
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WheelItem> wheelItems = new ArrayList<>();
    private OnLuckyWheelReachTheTarget onLuckyWheelReachTheTarget;
    private float angle;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        this.wheelItems = wheelItems;
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget onLuckyWheelReachTheTarget) {
        this.onLuckyWheelReachTheTarget = onLuckyWheelReachTheTarget;
    }

    public void rotateWheelTo(int target) {
        float sweep = 360f / wheelItems.size();
        ValueAnimator animator = ValueAnimator.ofFloat(angle, angle - angle % 360 + 360 * 3 - (target - 0.5f) * sweep);
        animator.setDuration(3000);
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onLuckyWheelReachTheTarget != null) {
                    onLuckyWheelReachTheTarget.onReachTarget();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), middle = size / 2;
        canvas.save();
        canvas.rotate(angle, middle, middle);
        for (int i = 0; i < wheelItems.size(); i++) {
            float sweep = 360f / wheelItems.size();
            paint.setColor(wheelItems.get(i).color);
            canvas.drawArc(0, 0, size, size, i * sweep - 90, sweep, true, paint);
            double textAngle = Math.toRadians(-90 + (i + 0.5) * sweep);
            paint.setColor(Color.WHITE);
            canvas.drawText(wheelItems.get(i).text, middle + (float) Math.cos(textAngle) * middle * 0.7f,
                    middle + (float) Math.sin(textAngle) * middle * 0.7f, paint);
        }
        canvas.restore();
        Path pointer = new Path();
        pointer.moveTo(middle - size / 20, 0);
        pointer.lineTo(middle + size / 20, 0);
        pointer.lineTo(middle, size / 10);
        pointer.close();
        paint.setColor(Color.BLACK);
        canvas.drawPath(pointer, paint);
    }
}
