/*
 * Gives typed access to the views of the station_layout2 resource: a no-data container, two
 * buttons, a progress bar, two RecyclerViews and an error text, under a LinearLayout root. inflate
 * builds the tree and passes its root to bind. bind looks up seven children in a fixed order and
 * throws a NullPointerException naming the first id it cannot find. Its lookups match
 * StationLayoutBinding's except for one extra lookup of recycler_view_list.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class StationLayout2Binding implements ViewBinding {
  /**
   * Returned by getRoot. It is cast to LinearLayout only after all seven lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutNoData;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button buttonRetryLoading;

  @NonNull
  public final ProgressBar progressBarLoader;

  /**
   * This comes from recycler_view_list, a separate view from recyclerview below. Both are
   * required.
   */
  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textViewError;

  /**
   * The constructor is private; bind builds the binding only once every view has been found.
   */
  private StationLayout2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutNoData, @NonNull Button btnRefresh,
      @NonNull Button buttonRetryLoading, @NonNull ProgressBar progressBarLoader,
      @NonNull RecyclerView recyclerViewList, @NonNull RecyclerView recyclerview,
      @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.LinearLayoutNoData = LinearLayoutNoData;
    this.btnRefresh = btnRefresh;
    this.buttonRetryLoading = buttonRetryLoading;
    this.progressBarLoader = progressBarLoader;
    this.recyclerViewList = recyclerViewList;
    this.recyclerview = recyclerview;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StationLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent with no attaching, so the root is returned detached and without a
    // container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own root. Attaching below requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.station_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationLayout2Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.LinearLayout_noData;
      // If a view has this id but is not a LinearLayout, the assignment throws ClassCastException
      // instead of reaching the missing-view path.
      LinearLayout LinearLayoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutNoData == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.button_retry_loading;
      Button buttonRetryLoading = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetryLoading == null) {
        break missingId;
      }

      id = R.id.progressBar_Loader;
      ProgressBar progressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoader == null) {
        break missingId;
      }

      // This lookup sits between progressBar_Loader and recyclerview. If both RecyclerViews are
      // missing, recycler_view_list is the one reported.
      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textView_Error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      // All seven children were found at this point. The root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new StationLayout2Binding((LinearLayout) rootView, LinearLayoutNoData, btnRefresh,
          buttonRetryLoading, progressBarLoader, recyclerViewList, recyclerview, textViewError);
    }
    // id holds the failed lookup. For example, with only textView_Error absent, six lookups pass
    // and the message ends with the resource name of R.id.textView_Error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
