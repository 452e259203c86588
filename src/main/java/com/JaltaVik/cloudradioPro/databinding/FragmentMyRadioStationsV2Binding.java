/*
 * Binds the fragment_my_radio_stations_v2 layout under a CoordinatorLayout root. inflate creates
 * the tree and bind looks up six views, among them an ArcMenu, a RecyclerView, a ProgressBar and a
 * RelativeLayout held as noFavourites, then builds the binding from them. A missing id stops bind
 * with a NullPointerException naming that id.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;
import com.bvapp.arcmenulibrary.ArcMenu;

public final class FragmentMyRadioStationsV2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The lookup assigns the found view to ArcMenu, so the layout must declare that class, or a
   * subclass, at this id or bind throws ClassCastException.
   */
  @NonNull
  public final ArcMenu arcMenu;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final RelativeLayout noFavourites;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView1;

  /**
   * Private; bind calls it only after all six lookups succeed, so no field is ever null.
   */
  private FragmentMyRadioStationsV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull ArcMenu arcMenu, @NonNull ImageView imageView1, @NonNull RelativeLayout noFavourites,
      @NonNull ProgressBar progressbar, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.arcMenu = arcMenu;
    this.imageView1 = imageView1;
    this.noFavourites = noFavourites;
    this.progressbar = progressbar;
    this.recyclerView = recyclerView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRadioStationsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRadioStationsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below, so bind always receives the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_radio_stations_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRadioStationsV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups stop at the first miss: if arcMenu is found but imageView1 is not, id equals
      // R.id.imageView1 at the break and the later four are never checked.
      id = R.id.arcMenu;
      ArcMenu arcMenu = ViewBindings.findChildViewById(rootView, id);
      if (arcMenu == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.no_favourites;
      RelativeLayout noFavourites = ViewBindings.findChildViewById(rootView, id);
      if (noFavourites == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // Uses the same R.id.recycler_view constant as FragmentMoreBinding; each bind searches only
      // its own rootView, so the shared id does not mix the two layouts.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout, otherwise it throws
      // ClassCastException.
      return new FragmentMyRadioStationsV2Binding((CoordinatorLayout) rootView, arcMenu, imageView1,
          noFavourites, progressbar, recyclerView, textView1);
    }
    // Converts the failing numeric id into its resource name so the exception identifies the view
    // as the layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
