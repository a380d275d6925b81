/*
 * Stand-in for com.appyvet.rangebar.RangeBar of the material range bar library, which no package
 * registry serves. It is not the real library: a small two-pin range view written from what the
 * app calls. The pins sit on the ticks tickStart, tickStart + tickInterval, ... up to tickEnd; the
 * left pin never passes the right one. Values outside the range are clamped, never rejected.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    /**
     * Told of the pin indices and the pin values (as plain numbers) whenever the pins are set or
     * dragged.
     */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private float tickStart = 0;
    private float tickEnd = 5;
    /**
     * The interval is fixed at 1 in this stub; the library's RangeBar lets setTickInterval change
     * it.
     */
    private final float tickInterval = 1;
    private float tickHeight = 1;

    private int leftIndex = 0;
    private int rightIndex = 5;

    private OnRangeBarChangeListener listener;

    // -1 when no pin is being dragged, 0 for the left pin, 1 for the right pin.
    private int draggedPin = -1;

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.DKGRAY);
        rangePaint.setStrokeWidth(4 * density);
        pinPaint.setColor(Color.DKGRAY);
    }

    /**
     * Height of the tick marks in dp; 0 hides them.
     */
    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        invalidate();
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        clampPins();
        invalidate();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        clampPins();
        invalidate();
    }

    /**
     * Puts the pins on the ticks nearest the given values and tells the listener.
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        // Out-of-range values are clamped here; the library's RangeBar throws
        // IllegalArgumentException for them instead.
        leftIndex = indexOf(leftPinValue);
        rightIndex = indexOf(rightPinValue);
        clampPins();
        invalidate();
        notifyListener();
    }

    /**
     * A null listener is allowed and stops the notices.
     */
    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private int tickCount() {
        int count = (int) Math.floor((tickEnd - tickStart) / tickInterval) + 1;
        return count < 1 ? 1 : count;
    }

    private int indexOf(float value) {
        int index = Math.round((value - tickStart) / tickInterval);
        return Math.max(0, Math.min(tickCount() - 1, index));
    }

    private void clampPins() {
        int last = tickCount() - 1;
        rightIndex = Math.max(0, Math.min(last, rightIndex));
        leftIndex = Math.max(0, Math.min(rightIndex, leftIndex));
    }

    private String valueText(int index) {
        float value = tickStart + index * tickInterval;
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueText(leftIndex), valueText(rightIndex));
        }
    }

    private float pinRadius() {
        return 8 * density;
    }

    private float barLeft() {
        return getPaddingLeft() + pinRadius();
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - pinRadius();
    }

    private float xOf(int index) {
        int last = tickCount() - 1;
        if (last == 0) {
            return barLeft();
        }
        return barLeft() + (barRight() - barLeft()) * index / last;
    }

    private int nearestIndex(float x) {
        int last = tickCount() - 1;
        float width = barRight() - barLeft();
        if (last == 0 || width <= 0) {
            return 0;
        }
        int index = Math.round((x - barLeft()) / width * last);
        return Math.max(0, Math.min(last, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (4 * pinRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(barLeft(), y, barRight(), y, barPaint);
        if (tickHeight > 0) {
            float half = tickHeight * density / 2f;
            for (int i = 0; i < tickCount(); i++) {
                canvas.drawLine(xOf(i), y - half, xOf(i), y + half, barPaint);
            }
        }
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, rangePaint);
        canvas.drawCircle(xOf(leftIndex), y, pinRadius(), pinPaint);
        canvas.drawCircle(xOf(rightIndex), y, pinRadius(), pinPaint);
    }

    /**
     * A touch takes the nearer pin and drags it from tick to tick; it stops at the other pin.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftIndex));
                float toRight = Math.abs(x - xOf(rightIndex));
                // With both pins on one spot, a touch right of them takes the right pin.
                draggedPin = (toLeft < toRight || (toLeft == toRight && x < xOf(leftIndex))) ? 0 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                movePin(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedPin >= 0) {
                    movePin(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch leaves the pin where the last move put it.
                if (draggedPin >= 0 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    movePin(x);
                }
                draggedPin = -1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void movePin(float x) {
        int index = nearestIndex(x);
        if (draggedPin == 0) {
            index = Math.min(index, rightIndex);
            if (index == leftIndex) {
                return;
            }
            leftIndex = index;
        } else {
            index = Math.max(index, leftIndex);
            if (index == rightIndex) {
                return;
            }
            rightIndex = index;
        }
        invalidate();
        notifyListener();
    }
}
