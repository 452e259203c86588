/*
 * Gives typed, non-null access to the nine child views of the activity_alarm_list layout, whose
 * root is a RelativeLayout. Besides platform widgets it holds a RecyclerView, an ArcMenu and a
 * MaterialIconView from libraries the app imports. inflate creates the view tree and passes it to
 * bind, which resolves each child by ID and then calls the private constructor. Like the other
 * bindings, it either returns a complete object or throws naming the first missing ID, and it
 * configures none of the views.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;
import com.bvapp.arcmenulibrary.ArcMenu;

import net.steamcrafted.materialiconlib.MaterialIconView;

public final class ActivityAlarmListBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout here, unlike the ScrollView roots of the neighbouring bindings.
   * getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This view is a MaterialIconView, not a platform ImageView, despite its name. Its type comes
   * from the layout's declared class.
   */
  @NonNull
  public final MaterialIconView ImageViewCloseInfo;

  /**
   * The field is typed LinearLayout even though its name says RelativeLayout. The type follows the
   * view class in the layout, not the ID.
   */
  @NonNull
  public final LinearLayout RelativeLayoutMessages;

  @NonNull
  public final LinearLayout alarmLayout;

  /**
   * The ArcMenu from the imported menu library. No items or listeners are attached here.
   */
  @NonNull
  public final ArcMenu arcMenu;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView messageInfoRec;

  /**
   * A RelativeLayout bound from the no_alarm ID. The binding only holds it, and showing or hiding
   * it is up to the caller.
   */
  @NonNull
  public final RelativeLayout noAlarm;

  /**
   * The RecyclerView is returned without a layout manager or adapter; the caller must set both
   * before it displays anything.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textView1;

  /**
   * Only bind calls this constructor, after every lookup has succeeded. The argument order must
   * match the call there, since several parameters share a type.
   */
  private ActivityAlarmListBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialIconView ImageViewCloseInfo,
      @NonNull LinearLayout RelativeLayoutMessages, @NonNull LinearLayout alarmLayout,
      @NonNull ArcMenu arcMenu, @NonNull ImageView imageView1, @NonNull TextView messageInfoRec,
      @NonNull RelativeLayout noAlarm, @NonNull RecyclerView recyclerview,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.ImageViewCloseInfo = ImageViewCloseInfo;
    this.RelativeLayoutMessages = RelativeLayoutMessages;
    this.alarmLayout = alarmLayout;
    this.arcMenu = arcMenu;
    this.imageView1 = imageView1;
    this.messageInfoRec = messageInfoRec;
    this.noAlarm = noAlarm;
    this.recyclerview = recyclerview;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned root is the layout's own.
    // attachToParent set to true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    // Lookups run in a fixed order and id tracks the current one. For example, if the recyclerview
    // view is absent, the first seven lookups succeed and the exception names recyclerview.
    missingId: {
      id = R.id.ImageView_close_info;
      MaterialIconView ImageViewCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewCloseInfo == null) {
        break missingId;
      }

      id = R.id.RelativeLayout_messages;
      LinearLayout RelativeLayoutMessages = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayoutMessages == null) {
        break missingId;
      }

      id = R.id.alarmLayout;
      LinearLayout alarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmLayout == null) {
        break missingId;
      }

      id = R.id.arcMenu;
      // The typed assignment casts the lookup result. If the view under arcMenu is of another
      // class, this throws ClassCastException rather than breaking to the missing-ID path.
      ArcMenu arcMenu = ViewBindings.findChildViewById(rootView, id);
      if (arcMenu == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.message_info_rec;
      TextView messageInfoRec = ViewBindings.findChildViewById(rootView, id);
      if (messageInfoRec == null) {
        break missingId;
      }

      id = R.id.no_alarm;
      RelativeLayout noAlarm = ViewBindings.findChildViewById(rootView, id);
      if (noAlarm == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // All nine views were found, so the only remaining failure is the cast of the root to
      // RelativeLayout.
      return new ActivityAlarmListBinding((RelativeLayout) rootView, ImageViewCloseInfo,
          RelativeLayoutMessages, alarmLayout, arcMenu, imageView1, messageInfoRec, noAlarm,
          recyclerview, textView1);
    }
    // The stored numeric ID is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
