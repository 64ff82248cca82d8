/*
 * Gives typed references to the views of the content_hoofd layout, so callers need no separate
 * lookups. Either inflate overload builds the view tree from R.layout.content_hoofd and hands it
 * to bind. bind finds each required child by ID and passes all of them, with the root, to the
 * private constructor. bind can also be called directly on a tree inflated elsewhere, as long as
 * it came from this layout. A missing child makes bind throw instead of returning a partly filled
 * binding. Each instance holds only final references, so it stays tied to the one tree it was
 * bound to.
 */
package com.callafen.waterkaart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callafen.waterkaart.R;

/**
 * Callers read the public fields directly; there are no setters, so a different tree needs a new
 * binding from bind or inflate.
 */
public final class ContentHoofdBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the same root object for hoofdlayout,
   * so the two always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View anchor;

  /**
   * fab carries no number and sits beside fab1 to fab7, giving eight FloatingActionButton fields,
   * while the label fields run only from tvFab1 to tvFab7.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fab1;

  @NonNull
  public final FloatingActionButton fab2;

  @NonNull
  public final FloatingActionButton fab3;

  @NonNull
  public final FloatingActionButton fab4;

  @NonNull
  public final FloatingActionButton fab5;

  @NonNull
  public final FloatingActionButton fab6;

  @NonNull
  public final FloatingActionButton fab7;

  /**
   * The layout fields are numbered 0 to 7, so fabLayout0 has no matching tvFab0 field.
   */
  @NonNull
  public final LinearLayout fabLayout0;

  @NonNull
  public final LinearLayout fabLayout1;

  @NonNull
  public final LinearLayout fabLayout2;

  @NonNull
  public final LinearLayout fabLayout3;

  @NonNull
  public final LinearLayout fabLayout4;

  @NonNull
  public final LinearLayout fabLayout5;

  @NonNull
  public final LinearLayout fabLayout6;

  @NonNull
  public final LinearLayout fabLayout7;

  /**
   * Not a child view: bind fills it with the root itself, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout hoofdlayout;

  @NonNull
  public final RelativeLayout koerslijn;

  @NonNull
  public final TextView ladenview;

  @NonNull
  public final View lijn;

  @NonNull
  public final Button opnieuwladenknop;

  @NonNull
  public final LinearLayout opnieuwladenlayout;

  @NonNull
  public final RelativeLayout plusje;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final LinearLayout progressiebalk;

  @NonNull
  public final FrameLayout rondeknopFramelayout;

  @NonNull
  public final TextView tvFab1;

  @NonNull
  public final TextView tvFab2;

  @NonNull
  public final TextView tvFab3;

  @NonNull
  public final TextView tvFab4;

  @NonNull
  public final TextView tvFab5;

  @NonNull
  public final TextView tvFab6;

  @NonNull
  public final TextView tvFab7;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument; the
   * body only stores them.
   */
  private ContentHoofdBinding(@NonNull RelativeLayout rootView, @NonNull View anchor,
      @NonNull FloatingActionButton fab, @NonNull FloatingActionButton fab1,
      @NonNull FloatingActionButton fab2, @NonNull FloatingActionButton fab3,
      @NonNull FloatingActionButton fab4, @NonNull FloatingActionButton fab5,
      @NonNull FloatingActionButton fab6, @NonNull FloatingActionButton fab7,
      @NonNull LinearLayout fabLayout0, @NonNull LinearLayout fabLayout1,
      @NonNull LinearLayout fabLayout2, @NonNull LinearLayout fabLayout3,
      @NonNull LinearLayout fabLayout4, @NonNull LinearLayout fabLayout5,
      @NonNull LinearLayout fabLayout6, @NonNull LinearLayout fabLayout7,
      @NonNull RelativeLayout hoofdlayout, @NonNull RelativeLayout koerslijn,
      @NonNull TextView ladenview, @NonNull View lijn, @NonNull Button opnieuwladenknop,
      @NonNull LinearLayout opnieuwladenlayout, @NonNull RelativeLayout plusje,
      @NonNull FrameLayout progressBarHolder, @NonNull ProgressBar progressbar,
      @NonNull LinearLayout progressiebalk, @NonNull FrameLayout rondeknopFramelayout,
      @NonNull TextView tvFab1, @NonNull TextView tvFab2, @NonNull TextView tvFab3,
      @NonNull TextView tvFab4, @NonNull TextView tvFab5, @NonNull TextView tvFab6,
      @NonNull TextView tvFab7) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.fab = fab;
    this.fab1 = fab1;
    this.fab2 = fab2;
    this.fab3 = fab3;
    this.fab4 = fab4;
    this.fab5 = fab5;
    this.fab6 = fab6;
    this.fab7 = fab7;
    this.fabLayout0 = fabLayout0;
    this.fabLayout1 = fabLayout1;
    this.fabLayout2 = fabLayout2;
    this.fabLayout3 = fabLayout3;
    this.fabLayout4 = fabLayout4;
    this.fabLayout5 = fabLayout5;
    this.fabLayout6 = fabLayout6;
    this.fabLayout7 = fabLayout7;
    this.hoofdlayout = hoofdlayout;
    this.koerslijn = koerslijn;
    this.ladenview = ladenview;
    this.lijn = lijn;
    this.opnieuwladenknop = opnieuwladenknop;
    this.opnieuwladenlayout = opnieuwladenlayout;
    this.plusje = plusje;
    this.progressBarHolder = progressBarHolder;
    this.progressbar = progressbar;
    this.progressiebalk = progressiebalk;
    this.rondeknopFramelayout = rondeknopFramelayout;
    this.tvFab1 = tvFab1;
    this.tvFab2 = tvFab2;
    this.tvFab3 = tvFab3;
    this.tvFab4 = tvFab4;
    this.tvFab5 = tvFab5;
    this.tvFab6 = tvFab6;
    this.tvFab7 = tvFab7;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root of the bound tree; when the binding was inflated without attaching, the caller must
    // add this view to a hierarchy itself.
    return rootView;
  }

  @NonNull
  public static ContentHoofdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHoofdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root, and
    // attaching is left to the branch below. With attachToRoot true, inflate would return the
    // parent, and bind would then not receive the layout root.
    View root = inflater.inflate(R.layout.content_hoofd, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException,
      // so attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHoofdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup runs inside this labeled block in a fixed order. The first null result leaves
    // the block with break, skipping the return, so control reaches the throw below. Only when
    // every lookup succeeds does the return inside the block run.
    missingId: {
      // id is set before each lookup, so after a break it holds the ID of the view that was not
      // found.
      id = R.id.anchor;
      // findChildViewById is generic and returns the type of the variable it is assigned to. A
      // child with the right ID but a different view class would therefore fail here with a
      // ClassCastException, not with the missing-view exception.
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab1;
      FloatingActionButton fab1 = ViewBindings.findChildViewById(rootView, id);
      if (fab1 == null) {
        break missingId;
      }

      id = R.id.fab2;
      FloatingActionButton fab2 = ViewBindings.findChildViewById(rootView, id);
      if (fab2 == null) {
        break missingId;
      }

      id = R.id.fab3;
      FloatingActionButton fab3 = ViewBindings.findChildViewById(rootView, id);
      if (fab3 == null) {
        break missingId;
      }

      id = R.id.fab4;
      FloatingActionButton fab4 = ViewBindings.findChildViewById(rootView, id);
      if (fab4 == null) {
        break missingId;
      }

      id = R.id.fab5;
      FloatingActionButton fab5 = ViewBindings.findChildViewById(rootView, id);
      if (fab5 == null) {
        break missingId;
      }

      id = R.id.fab6;
      FloatingActionButton fab6 = ViewBindings.findChildViewById(rootView, id);
      if (fab6 == null) {
        break missingId;
      }

      id = R.id.fab7;
      FloatingActionButton fab7 = ViewBindings.findChildViewById(rootView, id);
      if (fab7 == null) {
        break missingId;
      }

      id = R.id.fabLayout0;
      LinearLayout fabLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout0 == null) {
        break missingId;
      }

      id = R.id.fabLayout1;
      LinearLayout fabLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout1 == null) {
        break missingId;
      }

      id = R.id.fabLayout2;
      LinearLayout fabLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout2 == null) {
        break missingId;
      }

      id = R.id.fabLayout3;
      LinearLayout fabLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout3 == null) {
        break missingId;
      }

      id = R.id.fabLayout4;
      LinearLayout fabLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout4 == null) {
        break missingId;
      }

      id = R.id.fabLayout5;
      LinearLayout fabLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout5 == null) {
        break missingId;
      }

      id = R.id.fabLayout6;
      LinearLayout fabLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout6 == null) {
        break missingId;
      }

      id = R.id.fabLayout7;
      LinearLayout fabLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout7 == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so it needs no null check; a root that is not a
      // RelativeLayout throws ClassCastException here, before the remaining lookups run.
      RelativeLayout hoofdlayout = (RelativeLayout) rootView;

      id = R.id.koerslijn;
      RelativeLayout koerslijn = ViewBindings.findChildViewById(rootView, id);
      if (koerslijn == null) {
        break missingId;
      }

      id = R.id.ladenview;
      TextView ladenview = ViewBindings.findChildViewById(rootView, id);
      if (ladenview == null) {
        break missingId;
      }

      id = R.id.lijn;
      View lijn = ViewBindings.findChildViewById(rootView, id);
      if (lijn == null) {
        break missingId;
      }

      id = R.id.opnieuwladenknop;
      Button opnieuwladenknop = ViewBindings.findChildViewById(rootView, id);
      if (opnieuwladenknop == null) {
        break missingId;
      }

      id = R.id.opnieuwladenlayout;
      LinearLayout opnieuwladenlayout = ViewBindings.findChildViewById(rootView, id);
      if (opnieuwladenlayout == null) {
        break missingId;
      }

      id = R.id.plusje;
      RelativeLayout plusje = ViewBindings.findChildViewById(rootView, id);
      if (plusje == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.progressiebalk;
      LinearLayout progressiebalk = ViewBindings.findChildViewById(rootView, id);
      if (progressiebalk == null) {
        break missingId;
      }

      id = R.id.rondeknop_framelayout;
      FrameLayout rondeknopFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (rondeknopFramelayout == null) {
        break missingId;
      }

      id = R.id.tvFab1;
      TextView tvFab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab1 == null) {
        break missingId;
      }

      id = R.id.tvFab2;
      TextView tvFab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab2 == null) {
        break missingId;
      }

      id = R.id.tvFab3;
      TextView tvFab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab3 == null) {
        break missingId;
      }

      id = R.id.tvFab4;
      TextView tvFab4 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab4 == null) {
        break missingId;
      }

      id = R.id.tvFab5;
      TextView tvFab5 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab5 == null) {
        break missingId;
      }

      id = R.id.tvFab6;
      TextView tvFab6 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab6 == null) {
        break missingId;
      }

      id = R.id.tvFab7;
      TextView tvFab7 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab7 == null) {
        break missingId;
      }

      // Reaching this line means every lookup found its view. The root is cast again for the
      // rootView argument, so rootView and hoofdlayout are one object.
      return new ContentHoofdBinding((RelativeLayout) rootView, anchor, fab, fab1, fab2, fab3, fab4,
          fab5, fab6, fab7, fabLayout0, fabLayout1, fabLayout2, fabLayout3, fabLayout4, fabLayout5,
          fabLayout6, fabLayout7, hoofdlayout, koerslijn, ladenview, lijn, opnieuwladenknop,
          opnieuwladenlayout, plusje, progressBarHolder, progressbar, progressiebalk,
          rondeknopFramelayout, tvFab1, tvFab2, tvFab3, tvFab4, tvFab5, tvFab6, tvFab7);
    }
    // getResourceName turns the numeric ID into its full resource name in package:id/name form. If
    // the layout lacks tvFab3, every lookup before it succeeds, id is R.id.tvFab3, and the message
    // ends in com.callafen.waterkaart:id/tvFab3.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind stops at the first gap, each call reports only one missing view, even if
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
