/*
 * Inflates the dialog_marifoon layout and exposes its views as final fields, each found by
 * resource ID: two LinearLayouts, a RelativeLayout container, one button and a run of TextViews.
 * Both inflate overloads end in bind. bind looks the views up in the order the fields are declared
 * and breaks out on the first null, throwing NullPointerException that names that ID. Only when
 * every lookup succeeds does it call the private constructor. The binding keeps no other state.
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

/**
 * Binding for dialog_marifoon, rooted at the RelativeLayout hoofdlayout; breedtebepaler sits
 * directly in it, so its layout params are RelativeLayout.LayoutParams.
 */
public final class DialogMarifoonBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root here and as hoofdlayout, so the two fields
   * refer to one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout breedtebepaler;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView delfz1;

  @NonNull
  public final TextView delfz2;

  @NonNull
  public final TextView har1;

  @NonNull
  public final TextView har2;

  @NonNull
  public final RelativeLayout hoofdcontainer;

  /**
   * The root itself rather than a child; it comes from the same cast as rootView.
   */
  @NonNull
  public final RelativeLayout hoofdlayout;

  @NonNull
  public final TextView hvh1;

  @NonNull
  public final TextView hvh2;

  @NonNull
  public final TextView ijm1;

  @NonNull
  public final TextView ijm2;

  @NonNull
  public final TextView ijss1;

  @NonNull
  public final TextView ijss2;

  @NonNull
  public final TextView kopjeeen;

  @NonNull
  public final TextView kopjetwee;

  @NonNull
  public final TextView mark1;

  @NonNull
  public final TextView mark2;

  @NonNull
  public final TextView opgesteld;

  @NonNull
  public final LinearLayout progressiebalk;

  @NonNull
  public final TextView rott1;

  @NonNull
  public final TextView rott2;

  @NonNull
  public final TextView tx1;

  @NonNull
  public final TextView tx2;

  @NonNull
  public final TextView vlgnd;

  @NonNull
  public final TextView vlis1;

  @NonNull
  public final TextView vlis2;

  @NonNull
  public final TextView waarschuwingMarifoon;

  @NonNull
  public final TextView waarschuwingkop;

  @NonNull
  public final TextView weerkop;

  @NonNull
  public final TextView weeroverzicht;

  @NonNull
  public final TextView zierik1;

  @NonNull
  public final TextView zierik2;

  private DialogMarifoonBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout breedtebepaler, @NonNull Button buttonOk, @NonNull TextView delfz1,
      @NonNull TextView delfz2, @NonNull TextView har1, @NonNull TextView har2,
      @NonNull RelativeLayout hoofdcontainer, @NonNull RelativeLayout hoofdlayout,
      @NonNull TextView hvh1, @NonNull TextView hvh2, @NonNull TextView ijm1,
      @NonNull TextView ijm2, @NonNull TextView ijss1, @NonNull TextView ijss2,
      @NonNull TextView kopjeeen, @NonNull TextView kopjetwee, @NonNull TextView mark1,
      @NonNull TextView mark2, @NonNull TextView opgesteld, @NonNull LinearLayout progressiebalk,
      @NonNull TextView rott1, @NonNull TextView rott2, @NonNull TextView tx1,
      @NonNull TextView tx2, @NonNull TextView vlgnd, @NonNull TextView vlis1,
      @NonNull TextView vlis2, @NonNull TextView waarschuwingMarifoon,
      @NonNull TextView waarschuwingkop, @NonNull TextView weerkop,
      @NonNull TextView weeroverzicht, @NonNull TextView zierik1, @NonNull TextView zierik2) {
    this.rootView = rootView;
    this.breedtebepaler = breedtebepaler;
    this.buttonOk = buttonOk;
    this.delfz1 = delfz1;
    this.delfz2 = delfz2;
    this.har1 = har1;
    this.har2 = har2;
    this.hoofdcontainer = hoofdcontainer;
    this.hoofdlayout = hoofdlayout;
    this.hvh1 = hvh1;
    this.hvh2 = hvh2;
    this.ijm1 = ijm1;
    this.ijm2 = ijm2;
    this.ijss1 = ijss1;
    this.ijss2 = ijss2;
    this.kopjeeen = kopjeeen;
    this.kopjetwee = kopjetwee;
    this.mark1 = mark1;
    this.mark2 = mark2;
    this.opgesteld = opgesteld;
    this.progressiebalk = progressiebalk;
    this.rott1 = rott1;
    this.rott2 = rott2;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.vlgnd = vlgnd;
    this.vlis1 = vlis1;
    this.vlis2 = vlis2;
    this.waarschuwingMarifoon = waarschuwingMarifoon;
    this.waarschuwingkop = waarschuwingkop;
    this.weerkop = weerkop;
    this.weeroverzicht = weeroverzicht;
    this.zierik1 = zierik1;
    this.zierik2 = zierik2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarifoonBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches nor uses a parent, so the caller must place getRoot() in a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarifoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.dialog_marifoon, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds these IDs, whether it came from inflate or was inflated
   * elsewhere. The root must be a RelativeLayout, or the cast for hoofdlayout throws
   * ClassCastException.
   */
  @NonNull
  public static DialogMarifoonBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Breaking out skips the constructor. The lookups run in sequence, so if both delfz2 and
    // zierik1 are missing, only delfz2 is reported.
    missingId: {
      id = R.id.breedtebepaler;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. An ID bound to a view of another class throws ClassCastException here instead
      // of returning null.
      LinearLayout breedtebepaler = ViewBindings.findChildViewById(rootView, id);
      if (breedtebepaler == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.delfz1;
      TextView delfz1 = ViewBindings.findChildViewById(rootView, id);
      if (delfz1 == null) {
        break missingId;
      }

      id = R.id.delfz2;
      TextView delfz2 = ViewBindings.findChildViewById(rootView, id);
      if (delfz2 == null) {
        break missingId;
      }

      id = R.id.har1;
      TextView har1 = ViewBindings.findChildViewById(rootView, id);
      if (har1 == null) {
        break missingId;
      }

      id = R.id.har2;
      TextView har2 = ViewBindings.findChildViewById(rootView, id);
      if (har2 == null) {
        break missingId;
      }

      id = R.id.hoofdcontainer;
      RelativeLayout hoofdcontainer = ViewBindings.findChildViewById(rootView, id);
      if (hoofdcontainer == null) {
        break missingId;
      }

      // hoofdlayout is the root itself, so it is cast rather than searched for.
      RelativeLayout hoofdlayout = (RelativeLayout) rootView;

      // The lookups carry on after the root cast. The cast cannot yield null, so it needs no break
      // check.
      id = R.id.hvh1;
      TextView hvh1 = ViewBindings.findChildViewById(rootView, id);
      if (hvh1 == null) {
        break missingId;
      }

      id = R.id.hvh2;
      TextView hvh2 = ViewBindings.findChildViewById(rootView, id);
      if (hvh2 == null) {
        break missingId;
      }

      id = R.id.ijm1;
      TextView ijm1 = ViewBindings.findChildViewById(rootView, id);
      if (ijm1 == null) {
        break missingId;
      }

      id = R.id.ijm2;
      TextView ijm2 = ViewBindings.findChildViewById(rootView, id);
      if (ijm2 == null) {
        break missingId;
      }

      id = R.id.ijss1;
      TextView ijss1 = ViewBindings.findChildViewById(rootView, id);
      if (ijss1 == null) {
        break missingId;
      }

      id = R.id.ijss2;
      TextView ijss2 = ViewBindings.findChildViewById(rootView, id);
      if (ijss2 == null) {
        break missingId;
      }

      id = R.id.kopjeeen;
      TextView kopjeeen = ViewBindings.findChildViewById(rootView, id);
      if (kopjeeen == null) {
        break missingId;
      }

      id = R.id.kopjetwee;
      TextView kopjetwee = ViewBindings.findChildViewById(rootView, id);
      if (kopjetwee == null) {
        break missingId;
      }

      id = R.id.mark1;
      TextView mark1 = ViewBindings.findChildViewById(rootView, id);
      if (mark1 == null) {
        break missingId;
      }

      id = R.id.mark2;
      TextView mark2 = ViewBindings.findChildViewById(rootView, id);
      if (mark2 == null) {
        break missingId;
      }

      id = R.id.opgesteld;
      TextView opgesteld = ViewBindings.findChildViewById(rootView, id);
      if (opgesteld == null) {
        break missingId;
      }

      id = R.id.progressiebalk;
      LinearLayout progressiebalk = ViewBindings.findChildViewById(rootView, id);
      if (progressiebalk == null) {
        break missingId;
      }

      id = R.id.rott1;
      TextView rott1 = ViewBindings.findChildViewById(rootView, id);
      if (rott1 == null) {
        break missingId;
      }

      id = R.id.rott2;
      TextView rott2 = ViewBindings.findChildViewById(rootView, id);
      if (rott2 == null) {
        break missingId;
      }

      id = R.id.tx1;
      TextView tx1 = ViewBindings.findChildViewById(rootView, id);
      if (tx1 == null) {
        break missingId;
      }

      id = R.id.tx2;
      TextView tx2 = ViewBindings.findChildViewById(rootView, id);
      if (tx2 == null) {
        break missingId;
      }

      id = R.id.vlgnd;
      TextView vlgnd = ViewBindings.findChildViewById(rootView, id);
      if (vlgnd == null) {
        break missingId;
      }

      id = R.id.vlis1;
      TextView vlis1 = ViewBindings.findChildViewById(rootView, id);
      if (vlis1 == null) {
        break missingId;
      }

      id = R.id.vlis2;
      TextView vlis2 = ViewBindings.findChildViewById(rootView, id);
      if (vlis2 == null) {
        break missingId;
      }

      // The resource ID is waarschuwing_marifoon with an underscore, while the field and local use
      // the camel-case waarschuwingMarifoon.
      id = R.id.waarschuwing_marifoon;
      TextView waarschuwingMarifoon = ViewBindings.findChildViewById(rootView, id);
      if (waarschuwingMarifoon == null) {
        break missingId;
      }

      id = R.id.waarschuwingkop;
      TextView waarschuwingkop = ViewBindings.findChildViewById(rootView, id);
      if (waarschuwingkop == null) {
        break missingId;
      }

      id = R.id.weerkop;
      TextView weerkop = ViewBindings.findChildViewById(rootView, id);
      if (weerkop == null) {
        break missingId;
      }

      id = R.id.weeroverzicht;
      TextView weeroverzicht = ViewBindings.findChildViewById(rootView, id);
      if (weeroverzicht == null) {
        break missingId;
      }

      id = R.id.zierik1;
      TextView zierik1 = ViewBindings.findChildViewById(rootView, id);
      if (zierik1 == null) {
        break missingId;
      }

      id = R.id.zierik2;
      TextView zierik2 = ViewBindings.findChildViewById(rootView, id);
      if (zierik2 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The argument order must match the
      // constructor's parameter list, where hoofdlayout sits between hoofdcontainer and hvh1.
      return new DialogMarifoonBinding((RelativeLayout) rootView, breedtebepaler, buttonOk,
          delfz1, delfz2, har1, har2, hoofdcontainer, hoofdlayout, hvh1, hvh2, ijm1, ijm2, ijss1,
          ijss2, kopjeeen, kopjetwee, mark1, mark2, opgesteld, progressiebalk, rott1, rott2, tx1,
          tx2, vlgnd, vlis1, vlis2, waarschuwingMarifoon, waarschuwingkop, weerkop, weeroverzicht,
          zierik1, zierik2);
    }
    // getResourceName returns the package-qualified name. If zierik2 is the first view absent, the
    // message is the fixed text followed by package:id/zierik2.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see NullPointerException for any missing view. A wrong view type or root type
    // surfaces as ClassCastException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
