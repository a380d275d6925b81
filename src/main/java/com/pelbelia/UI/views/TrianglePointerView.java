/*
 * Custom view that rebuilds one path across its full bounds on each draw and fills it with the
 * schedule_overlay color. The path is a triangle from the top-left and bottom-left corners to the
 * middle of the right edge.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ecoventsystems.pelbelia.R;

/**
 * A view that draws a filled triangle pointing to the right.
 *
 */
public class TrianglePointerView extends View {
    private Path path;
    private Paint paint;

    public TrianglePointerView(Context context) {
        super(context);
        init();
    }

    public TrianglePointerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TrianglePointerView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        init();
    }

    /**
     * Path and paint are made once and reused for every draw instead of being allocated in onDraw.
     */
    private void init() {
        path = new Path();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        // Cleared first so outlines from earlier draws at other sizes do not add up.
        path.reset();

        // note: the path is declared clockwise
        path.moveTo(0, 0);
        // Integer division: a height of 41 puts the tip at y 20.
        path.lineTo(getWidth(), height / 2);
        path.lineTo(0, height);
        path.lineTo(0, 0);
        path.close();

        paint.setColor(getResources().getColor(R.color.schedule_overlay));
        canvas.drawPath(path, paint);
    }
}
