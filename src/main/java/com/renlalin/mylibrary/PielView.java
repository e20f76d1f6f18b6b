/*
 * Draws its items as equal pie slices and spins by animating its own View.ROTATION, so onDraw
 * never changes with the angle. rotateTo works out the end angle and runs an ObjectAnimator. When
 * the animator ends, it snaps to the landing angle, clears isRunning and calls the listener.
 * onTouchEvent starts a clockwise spin to a random slice on each lift. isRunning is shared by both
 * entry points, so only one spin runs at a time.
 */
package com.renlalin.mylibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.feature.wheel.model.PielItem;

/**
 * Draws the items as equal pie slices and turns the whole view to land a slice under the top
 * pointer. At rotation 0 slice 0 is centred at the top and the others follow clockwise.
 */
public class PielView extends View {

    // time per full turn, plus a fixed part for the landing
    public static final long TURN_DURATION_MS = 500;
    public static final long BASE_DURATION_MS = 1500;

    private List<PielItem> items = new ArrayList<>();
    /**
     * With the default 3, a spin lasts 1500 + 3 * 500 = 3000 ms.
     */
    private int rounds = 3;
    private boolean touchEnabled = true;
    private boolean isRunning = false;
    private LuckyWheelView.LuckyRoundItemSelectedListener listener;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public PielView(Context context) {
        super(context);
        init();
    }

    public PielView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        slicePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(4f);
    }

    public void setData(List<PielItem> data) {
        // The given list is held, not copied; null becomes an empty list, so onDraw draws nothing
        // and rotateTo turns down every index.
        items = data != null ? data : new ArrayList<PielItem>();
        invalidate();
    }

    public void setRound(int rounds) {
        // A negative count becomes 0, and the wheel then goes less than one turn to the slice.
        this.rounds = Math.max(0, rounds);
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyWheelView.LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        // The border's stroke width is taken off so the stroke stays inside the view: a 600 by 800
        // view gives 300 - 4 = 296.
        return Math.max(0f, Math.min(getWidth(), getHeight()) / 2f - borderPaint.getStrokeWidth());
    }

    // y of the wheel's top edge in the parent (the pointer's place)
    float getWheelTop() {
        // A view at top 0, 800 high, with radius 296, gives 104.
        return getTop() + getHeight() / 2f - radius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        if (n == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        // With 12 items the sweep is 30, so slice 0 runs from -105 to -75 and slice 3 is centred
        // at 0, the 3 o'clock position.
        float sweep = 360f / n;
        textPaint.setTextSize(Math.max(12f, r / 8f));
        for (int i = 0; i < n; i++) {
            PielItem item = items.get(i);
            // slice i is centred at -90 + i * sweep (0 degrees is 3 o'clock, clockwise)
            float start = -90f - sweep / 2f + i * sweep;
            slicePaint.setColor(item.color);
            canvas.drawArc(arcRect, start, sweep, true, slicePaint);
            if (item.text != null) {
                // upright text in the outer part of the slice
                canvas.save();
                // The text is placed above the centre as for slice 0, then the canvas turn carries
                // it onto slice i's centre line.
                canvas.rotate(i * sweep, cx, cy);
                // The baseline lies half a text height below the point 0.7 r above the centre, so
                // the text sits around 70% of the radius out.
                canvas.drawText(item.text, cx, cy - r * 0.7f + textPaint.getTextSize() / 2f, textPaint);
                canvas.restore();
            }
        }
        canvas.drawCircle(cx, cy, r, borderPaint);
    }

    /**
     * Turns the wheel `rounds` full turns and then on until slice index is under the top
     * pointer. direction 1 turns clockwise, any other value counter-clockwise. startSlow eases
     * in as well as out. The listener hears the index when the turning ends. Ignored while
     * already turning or for an index outside the data.
     */
    public void rotateTo(final int index, int direction, boolean startSlow) {
        if (isRunning || index < 0 || index >= items.size()) {
            return;
        }
        isRunning = true;
        float sweep = 360f / items.size();
        // Java's % keeps the sign, so -30 becomes 330; setting it back shows the same picture with
        // the start angle in 0 to 360.
        float from = getRotation() % 360f;
        if (from < 0) {
            from += 360f;
        }
        setRotation(from);
        // the rotation that puts slice index at the top
        float land = (360f - (index * sweep) % 360f) % 360f;
        // Turning the view clockwise by land carries slice index to the top: with 12 items, index
        // 3 (centred at 3 o'clock) gives land = 270, and index 0 gives 0.
        float to;
        if (direction == 1) {
            // From 100 to land 270 with 3 rounds: extra = 170 and to = 100 + 1080 + 170 = 1350,
            // which is 270 modulo 360.
            float extra = (land - from + 360f) % 360f;
            to = from + rounds * 360f + extra;
        } else {
            // The same case counter-clockwise: extra = 190 and to = 100 - 1080 - 190 = -1170,
            // again 270 modulo 360.
            float extra = (from - land + 360f) % 360f;
            to = from - rounds * 360f - extra;
        }
        final float target = land;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, from, to);
        animator.setDuration(BASE_DURATION_MS + rounds * TURN_DURATION_MS);
        if (startSlow) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            animator.setInterpolator(new DecelerateInterpolator());
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // land equals to modulo 360, so the picture is unchanged and the stored rotation
                // stays small for the next spin. The animator also calls onAnimationEnd when
                // cancelled, so isRunning is cleared then as well.
                setRotation(target);
                isRunning = false;
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false leaves the gesture to the parent.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // a tap spins to a random slice
                if (!isRunning && !items.isEmpty()) {
                    // Any down followed by an up counts, wherever the finger went in between.
                    rotateTo(new Random().nextInt(items.size()), 1, false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
