// Stand-in for the ArcMenu library's FloatingActionButton (com.bvapp.arcmenulibrary), written from
// its callers in this app: a round button of one colour with its icon in the middle.
package com.bvapp.arcmenulibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FloatingActionButton extends ImageView {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = SIZE_NORMAL;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        circle.setColor(a.getColor(0, 0xFF3F51B5));
        a.recycle();
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    /** Colours the circle (the view keeps no rectangular background). */
    @Override
    public void setBackgroundColor(int color) {
        circle.setColor(color);
        invalidate();
    }

    /** The diameter in pixels: 40dp for SIZE_MINI, 56dp otherwise. */
    public int getIntrinsicHeight() {
        float dp = getResources().getDisplayMetrics().density;
        return Math.round((size == SIZE_MINI ? 40 : 56) * dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int d = getIntrinsicHeight();
        setMeasuredDimension(resolveSize(d, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circle);
        super.onDraw(canvas);
    }
}
