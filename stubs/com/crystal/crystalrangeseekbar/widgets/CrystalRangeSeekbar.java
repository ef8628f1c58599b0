package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Stand-in for the crystal range seek bar (not served here): a window fixGap wide that the user
 * drags between the minimum and the maximum. Setters take effect on apply().
 */
public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint();
    private float fixGap, minValue, maxValue = 100;
    private float pendingFixGap, pendingMinValue, pendingMaxValue = 100;
    private float selectedMinValue;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    /**
     * In this stub the attributes only reach View, so values come from the setters and apply().
     * The library reads min, max and fix gap from the layout.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        pendingFixGap = fixGap;
        return this;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        pendingMinValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        pendingMaxValue = maxValue;
        return this;
    }

    public void apply() {
        fixGap = pendingFixGap;
        minValue = pendingMinValue;
        maxValue = pendingMaxValue;
        selectedMinValue = minValue;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    public Number getSelectedMinValue() {
        return selectedMinValue;
    }

    private float selectedMaxValue() {
        return Math.min(selectedMinValue + fixGap, maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        // The touch point becomes the middle of the window, kept between min and max.
        float value = minValue + (maxValue - minValue) * event.getX() / getWidth() - fixGap / 2;
        selectedMinValue = Math.max(minValue, Math.min(value, maxValue - fixGap));
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (finalValueListener != null) {
                finalValueListener.finalValue(getSelectedMinValue(), selectedMaxValue());
            }
        } else if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), selectedMaxValue());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float range = Math.max(maxValue - minValue, 1);
        float top = getHeight() / 3f, bottom = getHeight() * 2 / 3f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawRect(getWidth() * (selectedMinValue - minValue) / range, 0,
                getWidth() * (selectedMaxValue() - minValue) / range, getHeight(), paint);
    }
}
