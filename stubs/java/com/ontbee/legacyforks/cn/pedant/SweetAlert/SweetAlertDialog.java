// Stand-in for the SweetAlertDialog library (com.ontbee.legacyforks), written from its callers in
// this app: a plain dialog built in code with a type icon, a title, a content text and confirm and
// cancel buttons.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /** Colours the spinner of a PROGRESS_TYPE dialog. */
    public class ProgressHelper {
        public void setBarColor(int color) {
            if (progressBar != null) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            }
        }
    }

    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private ProgressBar progressBar;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        // Only PROGRESS_TYPE and WARNING_TYPE get an icon in this stub, unlike the library, which
        // also draws icons for its other types, such as success and error.
        if (alertType == PROGRESS_TYPE) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            root.addView(progressBar);
        } else if (alertType == WARNING_TYPE) {
            TextView icon = new TextView(context);
            icon.setText("!");
            icon.setTextSize(32);
            icon.setTextColor(Color.rgb(0xF8, 0xBB, 0x86));
            icon.setGravity(Gravity.CENTER);
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke((int) (3 * dp), Color.rgb(0xF8, 0xBB, 0x86));
            icon.setBackground(ring);
            root.addView(icon, new LinearLayout.LayoutParams((int) (64 * dp), (int) (64 * dp)));
        }

        titleView = new TextView(context);
        titleView.setTextSize(19);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, pad / 2);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.GRAY);
        contentView.setGravity(Gravity.CENTER);
        contentView.setVisibility(View.GONE);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, pad, 0, 0);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(this);
            } else {
                cancel();
            }
        });
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    /** Shows the cancel button with this label. */
    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /** Shows the cancel button, which then calls the listener instead of cancelling. */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return new ProgressHelper();
    }

    /**
     * Dismisses at once in this stub, unlike the library, which plays its closing animation before
     * dismissing.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
