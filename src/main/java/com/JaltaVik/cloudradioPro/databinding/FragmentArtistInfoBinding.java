/*
 * Binds the artist info layout's three text views, each found under a textView_wiki_ id, to final
 * fields under a LinearLayout root. The inflate methods inflate R.layout.fragment_artist_info and
 * pass its root to bind. bind either fills all three fields or throws naming the first id it could
 * not find.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class FragmentArtistInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewWikiArtist;

  @NonNull
  public final TextView textViewWikiInfo;

  @NonNull
  public final TextView textViewWikiTrack;

  private FragmentArtistInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewWikiArtist, @NonNull TextView textViewWikiInfo,
      @NonNull TextView textViewWikiTrack) {
    this.rootView = rootView;
    this.textViewWikiArtist = textViewWikiArtist;
    this.textViewWikiInfo = textViewWikiInfo;
    this.textViewWikiTrack = textViewWikiTrack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArtistInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArtistInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_artist_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArtistInfoBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.textView_wiki_artist;
      TextView textViewWikiArtist = ViewBindings.findChildViewById(rootView, id);
      if (textViewWikiArtist == null) {
        break missingId;
      }

      id = R.id.textView_wiki_info;
      TextView textViewWikiInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewWikiInfo == null) {
        break missingId;
      }

      id = R.id.textView_wiki_track;
      TextView textViewWikiTrack = ViewBindings.findChildViewById(rootView, id);
      if (textViewWikiTrack == null) {
        break missingId;
      }

      return new FragmentArtistInfoBinding((LinearLayout) rootView, textViewWikiArtist,
          textViewWikiInfo, textViewWikiTrack);
    }
    // id still holds the id whose lookup returned null, because each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
