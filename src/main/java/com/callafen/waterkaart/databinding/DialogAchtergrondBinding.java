/*
 * Binds the dialog_achtergrond layout: a RelativeLayout root holding header and cacheEstimate
 * TextViews, ja and nee Buttons, a plain View border and several container layouts. inflate builds
 * the tree from R.layout.dialog_achtergrond and passes it to bind. bind finds eight children by ID
 * and gives them, with the root, to the private constructor. The root is stored twice, as rootView
 * and as the public field hoofdlayout. If any child is absent, bind throws naming the first one
 * missing, so a caller gets either a complete binding or none.
 */
package com.callafen.waterkaart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callafen.waterkaart.R;

public final class DialogAchtergrondBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final RelativeLayout buttonbarLogin;

  @NonNull
  public final TextView cacheEstimate;

  @NonNull
  public final TextView header;

  @NonNull
  public final RelativeLayout hoofdcontainer;

  /**
   * Not a child: bind sets it to the root, so it equals getRoot(). hoofdcontainer is a separate
   * child found by ID.
   */
  @NonNull
  public final RelativeLayout hoofdlayout;

  @NonNull
  public final Button ja;

  @NonNull
  public final Button nee;

  @NonNull
  public final LinearLayout rel1;

  /**
   * Private, so instances come only from bind, after all eight lookups have returned views.
   */
  private DialogAchtergrondBinding(@NonNull RelativeLayout rootView, @NonNull View border,
      @NonNull RelativeLayout buttonbarLogin, @NonNull TextView cacheEstimate,
      @NonNull TextView header, @NonNull RelativeLayout hoofdcontainer,
      @NonNull RelativeLayout hoofdlayout, @NonNull Button ja, @NonNull Button nee,
      @NonNull LinearLayout rel1) {
    this.rootView = rootView;
    this.border = border;
    this.buttonbarLogin = buttonbarLogin;
    this.cacheEstimate = cacheEstimate;
    this.header = header;
    this.hoofdcontainer = hoofdcontainer;
    this.hoofdlayout = hoofdlayout;
    this.ja = ja;
    this.nee = nee;
    this.rel1 = rel1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAchtergrondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAchtergrondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so bind receives the
    // dialog root and not the parent.
    View root = inflater.inflate(R.layout.dialog_achtergrond, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAchtergrondBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // Underscored IDs map to camel-case fields: buttonbar_login becomes buttonbarLogin, and
      // cache_estimate becomes cacheEstimate.
      id = R.id.buttonbar_login;
      RelativeLayout buttonbarLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonbarLogin == null) {
        break missingId;
      }

      id = R.id.cache_estimate;
      TextView cacheEstimate = ViewBindings.findChildViewById(rootView, id);
      if (cacheEstimate == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hoofdcontainer;
      RelativeLayout hoofdcontainer = ViewBindings.findChildViewById(rootView, id);
      if (hoofdcontainer == null) {
        break missingId;
      }

      // Cast rather than looked up, so it needs no null check; a root of another class throws
      // ClassCastException here, after the first five lookups have run.
      RelativeLayout hoofdlayout = (RelativeLayout) rootView;

      id = R.id.ja;
      Button ja = ViewBindings.findChildViewById(rootView, id);
      if (ja == null) {
        break missingId;
      }

      id = R.id.nee;
      Button nee = ViewBindings.findChildViewById(rootView, id);
      if (nee == null) {
        break missingId;
      }

      id = R.id.rel1;
      LinearLayout rel1 = ViewBindings.findChildViewById(rootView, id);
      if (rel1 == null) {
        break missingId;
      }

      // Reaching the return means all eight lookups found views; the root is cast once more for
      // rootView, so it matches hoofdlayout.
      return new DialogAchtergrondBinding((RelativeLayout) rootView, border, buttonbarLogin,
          cacheEstimate, header, hoofdcontainer, hoofdlayout, ja, nee, rel1);
    }
    // If the layout has border and buttonbar_login but no cache_estimate, the block exits at the
    // third lookup and id is R.id.cache_estimate. Later IDs such as header are never searched, and
    // the message names only cache_estimate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
