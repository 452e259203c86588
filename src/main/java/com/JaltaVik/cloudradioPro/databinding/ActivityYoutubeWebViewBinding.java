/*
 * Wraps the inflated activity_youtube_web_view layout and exposes each required view as a final
 * field. The CoordinatorLayout root holds a WebView, a SwipeRefreshLayout, a ProgressBar, several
 * ImageViews and LinearLayouts, a RelativeLayout and a TextView. Both inflate methods go through
 * bind, which looks up the fourteen required children by id in order and only then builds the
 * binding. The first missing id ends the lookup with a NullPointerException naming it. The
 * coordinatorLayout field is not looked up at all but is the root itself.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * A view binding class for the XML layout file named
 * <code>res/layout/activity_youtube_web_view.xml</code>.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean) for programmatically inflating views.
 * @see #bind(View) for binding an already-inflated view.
 */
public final class ActivityYoutubeWebViewBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the received root to that type; getRoot returns
   * it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * <p>The view hierarchy represented by this binding is rooted at {@link #rootView} and is accessible
   * by its {@code id} in the following fields. These fields give direct access to nodes in this
   * hierarchy using only the static structure of this layout, but cannot handle any runtime changes
   * in the hierarchy such as those introduced by {@link ViewStub}, {@link
   * androidx.fragment.app.FragmentContainerView} and {@code <include>}.
   */
  @NonNull
  public final ImageView back;

  /**
   * Refers to the same object as rootView, because bind fills this field by casting the root
   * rather than by searching, so the two compare equal with ==.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView home;

  @NonNull
  public final ImageView logoWaiter;

  @NonNull
  public final ImageView popupMenu;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarinfo;

  @NonNull
  public final ImageView scroll;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final ImageView scrolldown;

  @NonNull
  public final ImageView scrollup;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RelativeLayout webinfo;

  @NonNull
  public final TextView webnewsName;

  /**
   * Reached only from bind after all fourteen lookups succeed. rootView and coordinatorLayout
   * receive the same view. Several parameters share the ImageView type, so only the argument order
   * keeps each view in its own field.
   */
  private ActivityYoutubeWebViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView back, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView home, @NonNull ImageView logoWaiter, @NonNull ImageView popupMenu,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressBarinfo,
      @NonNull ImageView scroll, @NonNull LinearLayout scrollLayout, @NonNull ImageView scrolldown,
      @NonNull ImageView scrollup, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull WebView webView, @NonNull RelativeLayout webinfo, @NonNull TextView webnewsName) {
    this.rootView = rootView;
    this.back = back;
    this.coordinatorLayout = coordinatorLayout;
    this.home = home;
    this.logoWaiter = logoWaiter;
    this.popupMenu = popupMenu;
    this.progressBar = progressBar;
    this.progressBarinfo = progressBarinfo;
    this.scroll = scroll;
    this.scrollLayout = scrollLayout;
    this.scrolldown = scrolldown;
    this.scrollup = scrollup;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webView = webView;
    this.webinfo = webinfo;
    this.webnewsName = webnewsName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubeWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubeWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater.inflate returns the parent, not the new
    // root, when it attaches, and bind needs the layout's own CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_youtube_web_view, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first miss; if both webView and back were
   * absent, the message would name back, which is checked first.
   */
  @NonNull
  public static ActivityYoutubeWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // findChildViewById looks only among the root's descendants, so the root's own id would
      // never match; the root is cast here instead. A root of another type throws
      // ClassCastException at this point, after back has been found but before any later lookup.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.logo_waiter;
      ImageView logoWaiter = ViewBindings.findChildViewById(rootView, id);
      if (logoWaiter == null) {
        break missingId;
      }

      id = R.id.popup_menu;
      ImageView popupMenu = ViewBindings.findChildViewById(rootView, id);
      if (popupMenu == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarinfo;
      LinearLayout progressBarinfo = ViewBindings.findChildViewById(rootView, id);
      if (progressBarinfo == null) {
        break missingId;
      }

      id = R.id.scroll;
      ImageView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scrolldown;
      ImageView scrolldown = ViewBindings.findChildViewById(rootView, id);
      if (scrolldown == null) {
        break missingId;
      }

      id = R.id.scrollup;
      ImageView scrollup = ViewBindings.findChildViewById(rootView, id);
      if (scrollup == null) {
        break missingId;
      }

      // Typed by inference from this variable, so a view with this id that is not a
      // SwipeRefreshLayout throws ClassCastException rather than the missing-view
      // NullPointerException.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webinfo;
      RelativeLayout webinfo = ViewBindings.findChildViewById(rootView, id);
      if (webinfo == null) {
        break missingId;
      }

      id = R.id.webnews_name;
      TextView webnewsName = ViewBindings.findChildViewById(rootView, id);
      if (webnewsName == null) {
        break missingId;
      }

      // This cast repeats the one made for coordinatorLayout and cannot fail here, since that
      // earlier cast already succeeded on the same object.
      return new ActivityYoutubeWebViewBinding((CoordinatorLayout) rootView, back,
          coordinatorLayout, home, logoWaiter, popupMenu, progressBar, progressBarinfo, scroll,
          scrollLayout, scrolldown, scrollup, swipeRefreshLayout, webView, webinfo, webnewsName);
    }
    // Reached only after a break, with id naming the first missing view, giving a message like
    // "Missing required view with ID: com.JaltaVik.cloudradioPro:id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so the @NonNull return holds; no binding is created, and
    // the error reaches any inflate call that led here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
