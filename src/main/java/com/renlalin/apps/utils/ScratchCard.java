/*
 * Covers the view with a grid of grey cells and uncovers them as a finger drags. onTouchEvent
 * turns each gesture into straight segments from the last point (lastX, lastY) to the next,
 * including the batched history points. It hands each segment to clearSegment, which marks the
 * cells it reaches, raises clearedCount and asks for a redraw; onDraw then paints only the cells
 * still covered. A gesture must begin with ACTION_DOWN, the only place where lastX and lastY are
 * reset.
 */
package com.renlalin.apps.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A grey scratch-off cover laid over the views beneath it. Dragging a finger clears the cover
 * along the path with a round brush. The cleared share is counted on a fixed grid of cells, so it
 * needs no pixel reads: a cell is cleared when the brush passes over its centre.
 */
public class ScratchCard extends View {

    /**
     * visiblePercent is a fraction from 0 to 1, not a percentage: 240 cleared cells of 400 give
     * 0.6. It is sent on every move and lift, even when no new cell was cleared.
     */
    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    // the grid has this many columns and rows, whatever the view's size
    public static final int GRID_COLUMNS = 20;
    public static final int GRID_ROWS = 20;
    // brush radius in dp
    public static final float BRUSH_RADIUS_DP = 28f;

    /**
     * Cell (row, col) is at index row * GRID_COLUMNS + col. Cells only go from false to true, so
     * clearedCount counts each once and stays between 0 and 400.
     */
    private final boolean[] cleared = new boolean[GRID_COLUMNS * GRID_ROWS];
    private int clearedCount = 0;
    private final Paint coverPaint = new Paint();
    /**
     * Set once in init from the display density; at density 2 it is 56 px.
     */
    private float brushRadius;
    private float lastX;
    private float lastY;
    private OnScratchListener onScratchListener;

    public ScratchCard(Context context) {
        super(context);
        init();
    }

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        coverPaint.setColor(Color.GRAY);
        coverPaint.setStyle(Paint.Style.FILL);
        brushRadius = BRUSH_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.onScratchListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // cover only the cells not yet cleared; edges are rounded so cells meet without gaps
        for (int row = 0; row < GRID_ROWS; row++) {
            // Multiplying before the integer division keeps neighbouring edges equal: with h =
            // 105, row 0 spans 0 to 5 and row 1 spans 5 to 10.
            int top = row * h / GRID_ROWS;
            int bottom = (row + 1) * h / GRID_ROWS;
            for (int col = 0; col < GRID_COLUMNS; col++) {
                if (!cleared[row * GRID_COLUMNS + col]) {
                    int left = col * w / GRID_COLUMNS;
                    int right = (col + 1) * w / GRID_COLUMNS;
                    canvas.drawRect(left, top, right, bottom, coverPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // keep a scrolling parent from taking the drag
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                // A zero-length segment clears the cells within the brush radius of the touch
                // point, so a tap alone scratches.
                clearSegment(x, y, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                // follow the batched points too, so a fast drag leaves no holes
                for (int i = 0; i < event.getHistorySize(); i++) {
                    float hx = event.getHistoricalX(i);
                    float hy = event.getHistoricalY(i);
                    clearSegment(lastX, lastY, hx, hy);
                    lastX = hx;
                    lastY = hy;
                }
                clearSegment(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                notifyScratch();
                return true;
            case MotionEvent.ACTION_UP:
                // lastX and lastY are left as they are; the next gesture's ACTION_DOWN resets
                // them.
                clearSegment(lastX, lastY, x, y);
                notifyScratch();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // clears every cell whose centre lies within the brush radius of the segment
    private void clearSegment(float x1, float y1, float x2, float y2) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, and touches are dropped rather than kept for later.
        if (w <= 0 || h <= 0) {
            return;
        }
        float cellW = (float) w / GRID_COLUMNS;
        float cellH = (float) h / GRID_ROWS;
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lenSq = dx * dx + dy * dy;
        float r2 = brushRadius * brushRadius;
        boolean changed = false;
        for (int row = 0; row < GRID_ROWS; row++) {
            float cy = (row + 0.5f) * cellH;
            for (int col = 0; col < GRID_COLUMNS; col++) {
                int index = row * GRID_COLUMNS + col;
                if (cleared[index]) {
                    continue;
                }
                float cx = (col + 0.5f) * cellW;
                // nearest point of the segment to the cell centre
                float t = 0f;
                // For a tap the segment has no length, so t stays 0 and the distance is measured
                // from the touch point.
                if (lenSq > 0f) {
                    // t is the projection of the cell centre onto the segment, clamped to its
                    // ends. For a segment from (0,0) to (100,0) and centre (50,30), t is 0.5, the
                    // nearest point is (50,0) and the squared distance is 900; with a 56 px radius
                    // r2 is 3136, so the cell clears. A centre at (150,0) gives t = 1.5, clamped
                    // to 1, so the distance is taken from (100,0).
                    t = ((cx - x1) * dx + (cy - y1) * dy) / lenSq;
                    t = Math.max(0f, Math.min(1f, t));
                }
                float px = x1 + t * dx - cx;
                float py = y1 + t * dy - cy;
                if (px * px + py * py <= r2) {
                    cleared[index] = true;
                    clearedCount++;
                    changed = true;
                }
            }
        }
        // Redraws only when at least one cell changed.
        if (changed) {
            invalidate();
        }
    }

    private void notifyScratch() {
        if (onScratchListener != null) {
            onScratchListener.onScratch(this, (float) clearedCount / cleared.length);
        }
    }
}
