/*
 * Wraps a PielView that fills the frame and draws a red triangle over it. The setters only pass
 * their values on to pielView, which keeps the data, the rounds and the listener itself.
 * dispatchDraw draws the child first and the triangle after, so the triangle lies on top and stays
 * put while pielView turns through its own rotation.
 */
package com.renlalin.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import app.feature.wheel.model.PielItem;

/**
 * A spinning prize wheel: the PielView with the slices, and a fixed pointer at the top that
 * marks the winning slice.
 */
public class LuckyWheelView extends FrameLayout {

    public interface LuckyRoundItemSelectedListener {
        // called with the index of the slice under the pointer when the wheel stops
        void LuckyRoundItemSelected(int index);
    }

    /**
     * Public so callers can reach the wheel directly, for example to read its rotation.
     */
    public PielView pielView;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointerPath = new Path();

    public LuckyWheelView(Context context) {
        super(context);
        init(context);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pielView = new PielView(context);
        addView(pielView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointerPaint.setColor(Color.RED);
        pointerPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(List<PielItem> data) {
        pielView.setData(data);
    }

    public void setRound(int rounds) {
        pielView.setRound(rounds);
    }

    public void setTouchEnabled(boolean enabled) {
        pielView.setTouchEnabled(enabled);
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        pielView.setLuckyRoundItemSelectedListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // the pointer sits at the wheel's top edge and points down, over the wheel
        float cx = getWidth() / 2f;
        // getWheelTop adds pielView's own top, so the value is in this frame's coordinates.
        float top = pielView.getWheelTop();
        // The triangle is a fourteenth of the shorter side, at least 12 px: a 700 by 600 view
        // gives about 42.9.
        float size = Math.max(12f, Math.min(getWidth(), getHeight()) / 14f);
        pointerPath.reset();
        pointerPath.moveTo(cx - size / 2f, top);
        pointerPath.lineTo(cx + size / 2f, top);
        pointerPath.lineTo(cx, top + size);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }
}
