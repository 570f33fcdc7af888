/*
 * Small working replacement for the DiscreteSeekBar library (not served here): a horizontal bar
 * with a thumb, holding a whole value from min to max. A drag moves the value; the listener hears
 * the drag's start and stop and every change, whether from the user or from setProgress.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0;
    private int max = 100;
    private int value = 0;
    private OnProgressChangeListener listener;

    /**
     * XML attributes such as dsb_min, dsb_max and dsb_value are not read, so a bar from a layout
     * starts at 0 to 100 with value 0, whereas the library's DiscreteSeekBar applies them.
     */
    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        setValue(value, false);
    }

    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        setValue(value, false);
    }

    public void setProgress(int progress) {
        setValue(progress, false);
    }

    private void setValue(int newValue, boolean fromUser) {
        newValue = Math.max(min, Math.min(max, newValue));
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, value, fromUser);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        float fraction = track <= 0 ? 0 : (event.getX() - getPaddingLeft()) / track;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the press itself moves the thumb
            case MotionEvent.ACTION_MOVE:
                setValue(min + Math.round(fraction * (max - min)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Draws only a fixed-colour track, fill and thumb. The library's DiscreteSeekBar also pops up
     * a bubble with the value while the thumb is pressed, which this stub never shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + getHeight() / 4f;
        float right = getWidth() - getPaddingRight() - getHeight() / 4f;
        float y = getHeight() / 2f;
        float thumb = max == min ? left : left + (right - left) * (value - min) / (max - min);
        paint.setStrokeWidth(getHeight() / 10f);
        paint.setColor(0xFFB0BEC5);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(0xFF1565C0);
        canvas.drawLine(left, y, thumb, y, paint);
        canvas.drawCircle(thumb, y, getHeight() / 4f, paint);
    }
}
