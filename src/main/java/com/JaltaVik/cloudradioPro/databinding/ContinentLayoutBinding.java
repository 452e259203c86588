/*
 * Inflates continent_layout and exposes its one grid as a typed field, so callers need no lookup
 * of their own. Both inflate overloads end in bind, which checks that the grid exists and throws
 * if it doesn't. getRoot hands back the outer RelativeLayout for the caller to attach or display.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * Only bind calls the private constructor, so rootView and gridView1 are never null once an
 * instance exists.
 */
public final class ContinentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView gridView1;

  private ContinentLayoutBinding(@NonNull RelativeLayout rootView, @NonNull GridView gridView1) {
    this.rootView = rootView;
    this.gridView1 = gridView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only for layout params; the
    // add below happens only on request, and attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.continent_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinentLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID left in "id".
    int id;
    missingId: {
      id = R.id.gridView1;
      GridView gridView1 = ViewBindings.findChildViewById(rootView, id);
      if (gridView1 == null) {
        break missingId;
      }

      return new ContinentLayoutBinding((RelativeLayout) rootView, gridView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
