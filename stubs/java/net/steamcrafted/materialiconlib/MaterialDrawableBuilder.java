// Stand-in for MaterialDrawableBuilder of the material icon library (net.steamcrafted.materialiconlib),
// written from its callers in this app. The icon art is not shipped: each icon is a plain shape
// (PLAY a triangle, PAUSE two bars, ALARM a disc) in the colour and size set.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.PathShape;
import android.util.TypedValue;

public class MaterialDrawableBuilder {

    public enum IconValue { PLAY, PAUSE, ALARM }

    private final Context context;
    private IconValue icon = IconValue.ALARM;
    private int color;
    private int size;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** Sizes the drawable to the theme's action bar height. */
    public MaterialDrawableBuilder setToActionbarSize() {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            size = TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return this;
    }

    public Drawable build() {
        ShapeDrawable drawable;
        if (icon == IconValue.ALARM) {
            drawable = new ShapeDrawable(new OvalShape());
        } else {
            Path path = new Path();
            if (icon == IconValue.PLAY) {
                path.moveTo(8, 5);
                path.lineTo(19, 12);
                path.lineTo(8, 19);
                path.close();
            } else {
                path.addRect(6, 5, 10, 19, Path.Direction.CW);
                path.addRect(14, 5, 18, 19, Path.Direction.CW);
            }
            drawable = new ShapeDrawable(new PathShape(path, 24, 24));
        }
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }
}
