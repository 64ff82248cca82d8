/*
 * Inflates dialog_modereren_proberen and binds its only button. bind looks up button_ok, casts the
 * root to RelativeLayout for both rootView and hoofdlayout, and throws NullPointerException with
 * the resource name if the button is absent.
 */
package com.callafen.waterkaart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callafen.waterkaart.R;

/**
 * Binding for dialog_modereren_proberen, rooted at the RelativeLayout hoofdlayout.
 */
public final class DialogModererenProberenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final RelativeLayout hoofdlayout;

  private DialogModererenProberenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk, @NonNull RelativeLayout hoofdlayout) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.hoofdlayout = hoofdlayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModererenProberenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModererenProberenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done by hand below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_modereren_proberen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModererenProberenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      // A null here jumps past the constructor to the throw, so a binding is never built without
      // its button.
      if (buttonOk == null) {
        break missingId;
      }

      // hoofdlayout is the root itself, so it is cast rather than searched for.
      RelativeLayout hoofdlayout = (RelativeLayout) rootView;

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException instead
      // of the missing-view message.
      return new DialogModererenProberenBinding((RelativeLayout) rootView, buttonOk, hoofdlayout);
    }
    // The message carries the package-qualified name, package:id/button_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
