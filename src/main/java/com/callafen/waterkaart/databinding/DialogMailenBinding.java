/*
 * Inflates the dialog_mailen layout and keeps its three buttons as final fields, each found once
 * by resource ID. Both inflate overloads end in bind. bind looks the buttons up in a fixed order
 * and casts the root to RelativeLayout for both rootView and hoofdlayout. It throws
 * NullPointerException naming the first ID it cannot find.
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
 * Binding for dialog_mailen, rooted at the RelativeLayout hoofdlayout.
 */
public final class DialogMailenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonMail;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonRecensie;

  @NonNull
  public final RelativeLayout hoofdlayout;

  private DialogMailenBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonMail,
      @NonNull Button buttonOk, @NonNull Button buttonRecensie,
      @NonNull RelativeLayout hoofdlayout) {
    this.rootView = rootView;
    this.buttonMail = buttonMail;
    this.buttonOk = buttonOk;
    this.buttonRecensie = buttonRecensie;
    this.hoofdlayout = hoofdlayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMailenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's own
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so the root is added to parent at most once,
    // by the addView below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_mailen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMailenBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the missing view. If
    // button_ok is absent, the message ends with its resource name and button_recensie is never
    // looked up.
    int id;
    missingId: {
      id = R.id.button_mail;
      Button buttonMail = ViewBindings.findChildViewById(rootView, id);
      if (buttonMail == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_recensie;
      Button buttonRecensie = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecensie == null) {
        break missingId;
      }

      // hoofdlayout is the root itself, so it is cast rather than searched for.
      RelativeLayout hoofdlayout = (RelativeLayout) rootView;

      return new DialogMailenBinding((RelativeLayout) rootView, buttonMail, buttonOk,
          buttonRecensie, hoofdlayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the package-qualified form, package:id/button_ok.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
