/*
 * Wraps the activity_fragment_loader layout, whose root is a FrameLayout, exposing that root both
 * through getRoot and as frameContainer. bind does no child lookup: it casts the root once for
 * each field, so both references point to the same object.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityFragmentLoaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This is the root view itself, not a child, so anything done through frameContainer also
     * affects getRoot's FrameLayout.
     */
    @NonNull
    public final FrameLayout frameContainer;

    private ActivityFragmentLoaderBinding(@NonNull FrameLayout rootView,
                                          @NonNull FrameLayout frameContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFragmentLoaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFragmentLoaderBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so that inflate returns the layout root rather than parent. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_fragment_loader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFragmentLoaderBinding bind(@NonNull View rootView) {
        // Rejects a null rootView with a NullPointerException whose message is "rootView", before
        // any cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout fails here with ClassCastException, so no binding is
        // built for other layouts.
        FrameLayout frameContainer = (FrameLayout) rootView;

        return new ActivityFragmentLoaderBinding((FrameLayout) rootView, frameContainer);
    }
}
