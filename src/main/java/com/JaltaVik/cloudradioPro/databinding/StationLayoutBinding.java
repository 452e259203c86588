/*
 * Gives typed access to the views of the station_layout resource: a no-data container, two
 * buttons, a progress bar, one RecyclerView and an error text, under a LinearLayout root. inflate
 * creates the tree and hands its root to bind. bind looks up six children in a fixed order and
 * throws a NullPointerException naming the first missing id. The root is cast only when the
 * binding is built, after every lookup has passed.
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

public final class StationLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts it to LinearLayout after the six lookups.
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

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textViewError;

  /**
   * This constructor is private, so a binding exists only when all six views were located.
   */
  private StationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutNoData, @NonNull Button btnRefresh,
      @NonNull Button buttonRetryLoading, @NonNull ProgressBar progressBarLoader,
      @NonNull RecyclerView recyclerview, @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.LinearLayoutNoData = LinearLayoutNoData;
    this.btnRefresh = btnRefresh;
    this.buttonRetryLoading = buttonRetryLoading;
    this.progressBarLoader = progressBarLoader;
    this.recyclerview = recyclerview;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own root. A true attachToParent
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.station_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.LinearLayout_noData;
      // A view with this id of another class fails the typed assignment with ClassCastException.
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

      // Only the recyclerview id is needed here; StationLayout2Binding also looks up
      // recycler_view_list.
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

      // Reached only when all six lookups succeeded. A non-LinearLayout root throws
      // ClassCastException here.
      return new StationLayoutBinding((LinearLayout) rootView, LinearLayoutNoData, btnRefresh,
          buttonRetryLoading, progressBarLoader, recyclerview, textViewError);
    }
    // id names the lookup that broke out. If btn_refresh is absent, the second lookup fails and
    // the message ends with the resource name of R.id.btn_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
