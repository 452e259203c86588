// Stand-in for the ArcMenu library (com.bvapp.arcmenulibrary), written from its callers in this app:
// a round main button that expands and collapses a column of item buttons with their labels above
// it. Without items the main button passes its click to the listener set with setOnClickListener.
package com.bvapp.arcmenulibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bvapp.arcmenulibrary.widget.FloatingActionButton;

public class ArcMenu extends FrameLayout {

    private final FloatingActionButton mainButton;
    private final LinearLayout itemColumn;
    private OnClickListener mainListener;
    private boolean expanded;
    private int childSize;
    private boolean showTooltip;
    private int toolTipBackColor = Color.WHITE;
    private int toolTipTextColor = Color.BLACK;
    private float toolTipCorner;
    private float toolTipPadding;
    private int expandDuration;
    private int collapseDuration;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemColumn = new LinearLayout(context);
        itemColumn.setOrientation(LinearLayout.VERTICAL);
        itemColumn.setGravity(Gravity.END);
        itemColumn.setVisibility(GONE);
        mainButton = new FloatingActionButton(context);
        mainButton.setIcon(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(v -> {
            if (itemColumn.getChildCount() > 0) {
                setExpanded(!expanded);
            } else if (mainListener != null) {
                mainListener.onClick(this);
            }
        });
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.END);
        column.addView(itemColumn);
        column.addView(mainButton);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /** The click of the main button when the menu holds no items. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mainListener = listener;
    }

    /** Collapses the menu and turns the main icon back to its "+". */
    public void setDefaultIcon() {
        setExpanded(false);
    }

    /** Adds an item above the main button; a click collapses the menu, then calls the listener. */
    public void addItem(FloatingActionButton item, String label, OnClickListener listener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        if (showTooltip) {
            float dp = getResources().getDisplayMetrics().density;
            TextView tip = new TextView(getContext());
            tip.setText(label);
            tip.setTextColor(toolTipTextColor);
            int pad = Math.round(toolTipPadding * dp);
            tip.setPadding(pad * 4, pad, pad * 4, pad);
            GradientDrawable back = new GradientDrawable();
            back.setColor(toolTipBackColor);
            back.setCornerRadius(toolTipCorner * dp);
            tip.setBackground(back);
            row.addView(tip);
        }
        int size = childSize > 0 ? childSize : item.getIntrinsicHeight();
        row.addView(item, new LinearLayout.LayoutParams(size, size));
        item.setOnClickListener(v -> {
            setExpanded(false);
            listener.onClick(v);
        });
        itemColumn.addView(row, 0);
    }

    /** Hides the menu while the list scrolls down and shows it again when it scrolls up. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    animate().translationY(getHeight());
                } else if (dy < 0) {
                    animate().translationY(0);
                }
            }
        });
    }

    /** The size in pixels of the item buttons added next. */
    public void setChildSize(int size) {
        childSize = size;
    }

    /**
     * Durations in ms of the items fading in and out. The four animation styles that follow are
     * taken and not reproduced: the items fade.
     */
    public void setAnim(int expandDuration, int collapseDuration, int expandStyle, int collapseStyle,
                        int itemExpandStyle, int itemCollapseStyle) {
        this.expandDuration = expandDuration;
        this.collapseDuration = collapseDuration;
    }

    /** Whether the items added next show their label beside them. */
    public void showTooltip(boolean show) {
        showTooltip = show;
    }

    public void setToolTipBackColor(int color) {
        toolTipBackColor = color;
    }

    public void setToolTipTextColor(int color) {
        toolTipTextColor = color;
    }

    /** Corner radius of the labels, in dp. */
    public void setToolTipCorner(float corner) {
        toolTipCorner = corner;
    }

    /** Padding of the labels, in dp. */
    public void setToolTipPadding(float padding) {
        toolTipPadding = padding;
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        mainButton.animate().rotation(expand ? 45 : 0);
        if (expand) {
            itemColumn.setAlpha(0);
            itemColumn.setVisibility(VISIBLE);
            itemColumn.animate().alpha(1).setDuration(expandDuration);
        } else if (itemColumn.getVisibility() == VISIBLE) {
            itemColumn.animate().alpha(0).setDuration(collapseDuration)
                    .withEndAction(() -> itemColumn.setVisibility(GONE));
        }
    }
}
