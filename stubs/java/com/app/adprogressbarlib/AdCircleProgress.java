// Stand-in for AdCircleProgress (com.app.adprogressbarlib), written from its callers in this app: a
// grey ring with an arc in the theme's accent colour for the progress set (0-100) and the percent
// in the middle.
package com.app.adprogressbarlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AdCircleProgress extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public AdCircleProgress(Context context) {
        this(context, null);
    }

    public AdCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        arc.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        text.setColor(arc.getColor());
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        ring.setStrokeWidth(stroke);
        arc.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        canvas.drawOval(bounds, ring);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, arc);
        text.setTextSize(size / 4);
        canvas.drawText(progress + "%", size / 2, size / 2 - (text.ascent() + text.descent()) / 2, text);
    }
}
