// Stand-in for TriangleLabelView (jp.shts.android.library), written from its callers in this app: a
// triangle filling the view's top-left corner in the theme's accent colour, with the primary text
// and the smaller secondary text written along its long side.
package jp.shts.android.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class TriangleLabelView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private String primaryText = "";
    private String secondaryText = "";

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In this stub, attrs only reach View: the label attributes from XML (texts, colours,
        // sizes, corner) are ignored. Only the theme's accent colour is read, and the triangle
        // always sits in the top-left corner. The library takes these attributes from the layout.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        fill.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText == null ? "" : primaryText;
        invalidate();
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText == null ? "" : secondaryText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        triangle.reset();
        triangle.moveTo(0, 0);
        triangle.lineTo(w, 0);
        triangle.lineTo(0, h);
        triangle.close();
        canvas.drawPath(triangle, fill);

        float size = Math.min(w, h);
        canvas.save();
        canvas.rotate(-45, size / 3, size / 3);
        text.setTextSize(size / 6);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(primaryText, size / 3, size / 3, text);
        text.setTextSize(size / 8);
        text.setTypeface(Typeface.DEFAULT);
        canvas.drawText(secondaryText, size / 3, size / 3 + size / 7, text);
        canvas.restore();
    }
}
