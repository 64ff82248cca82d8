/*
 * Resolves the views of a HoofdActivity from one root view and stores each in a field of the
 * activity, then nulls those fields in unbind(). R is referenced without an import because it
 * shares this package. The lookups assume the activity's layout already holds every id: each one
 * is required, and the class is checked at runtime. Lookups run in written order, so a failure
 * leaves earlier fields set and later ones unchanged. unbind() may be called only once after
 * construction.
 */
package com.callafen.waterkaart;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class HoofdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind(). A null value here marks the bindings
   * as already released.
   */
  private HoofdActivity target;

  public HoofdActivity_ViewBinding(HoofdActivity target) {
    // Uses the activity window's decor view as the search root, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Can also take an explicit root view, provided that root contains all ids used below.
   */
  public HoofdActivity_ViewBinding(HoofdActivity target, View source) {
    this.target = target;

    // Typed as the androidx Toolbar, so the layout must use that class (or a subclass) for this
    // id; the platform Toolbar would fail the class check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field name drawer differs from the id R.id.drawer_layout. A rename on either side has to
    // be mirrored on this line.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.nav_view_twee = Utils.findRequiredViewAsType(source, R.id.nav_view_twee, "field 'nav_view_twee'", RelativeLayout.class);
    target.progressiebalk = Utils.findRequiredViewAsType(source, R.id.progressiebalk, "field 'progressiebalk'", LinearLayout.class);
    target.opnieuwladenlayout = Utils.findRequiredViewAsType(source, R.id.opnieuwladenlayout, "field 'opnieuwladenlayout'", LinearLayout.class);
    target.plusje = Utils.findRequiredViewAsType(source, R.id.plusje, "field 'plusje'", RelativeLayout.class);
    target.koerslijn = Utils.findRequiredViewAsType(source, R.id.koerslijn, "field 'koerslijn'", RelativeLayout.class);
    // Six separate Button ids, buttoneen through buttontien, each bound to its own field.
    target.buttoneen = Utils.findRequiredViewAsType(source, R.id.buttoneen, "field 'buttoneen'", Button.class);
    target.buttontwee = Utils.findRequiredViewAsType(source, R.id.buttontwee, "field 'buttontwee'", Button.class);
    target.buttondrie = Utils.findRequiredViewAsType(source, R.id.buttondrie, "field 'buttondrie'", Button.class);
    target.buttonvier = Utils.findRequiredViewAsType(source, R.id.buttonvier, "field 'buttonvier'", Button.class);
    target.buttonvijf = Utils.findRequiredViewAsType(source, R.id.buttonvijf, "field 'buttonvijf'", Button.class);
    target.buttontien = Utils.findRequiredViewAsType(source, R.id.buttontien, "field 'buttontien'", Button.class);
    // The field toggleButton is bound to R.id.togglebutton; the capitalization differs between the
    // field name and the id.
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.togglebutton, "field 'toggleButton'", ToggleButton.class);
    target.toggleButtonsnelheid = Utils.findRequiredViewAsType(source, R.id.togglebuttonsnelheid, "field 'toggleButtonsnelheid'", ToggleButton.class);
    target.topobutton = Utils.findRequiredViewAsType(source, R.id.topobutton, "field 'topobutton'", Button.class);
    target.fotobutton = Utils.findRequiredViewAsType(source, R.id.fotobutton, "field 'fotobutton'", Button.class);
    target.kadbutton = Utils.findRequiredViewAsType(source, R.id.kadbutton, "field 'kadbutton'", Button.class);
    target.txtvijf = Utils.findRequiredViewAsType(source, R.id.txtvijf, "field 'txtvijf'", TextView.class);
    target.txtzes = Utils.findRequiredViewAsType(source, R.id.txtzes, "field 'txtzes'", TextView.class);
    target.button_callafen = Utils.findRequiredViewAsType(source, R.id.button_callafen, "field 'button_callafen'", Button.class);
    // fab through fab7 are eight FloatingActionButton views from the Material components library.
    // The layout must declare each one with that class.
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.fab1 = Utils.findRequiredViewAsType(source, R.id.fab1, "field 'fab1'", FloatingActionButton.class);
    target.fab2 = Utils.findRequiredViewAsType(source, R.id.fab2, "field 'fab2'", FloatingActionButton.class);
    target.fab3 = Utils.findRequiredViewAsType(source, R.id.fab3, "field 'fab3'", FloatingActionButton.class);
    target.fab4 = Utils.findRequiredViewAsType(source, R.id.fab4, "field 'fab4'", FloatingActionButton.class);
    target.fab5 = Utils.findRequiredViewAsType(source, R.id.fab5, "field 'fab5'", FloatingActionButton.class);
    target.fab6 = Utils.findRequiredViewAsType(source, R.id.fab6, "field 'fab6'", FloatingActionButton.class);
    target.fab7 = Utils.findRequiredViewAsType(source, R.id.fab7, "field 'fab7'", FloatingActionButton.class);
    // There are eight container layouts, fabLayout0 through fabLayout7, matching the eight
    // FloatingActionButton fields in number.
    target.fabLayout0 = Utils.findRequiredViewAsType(source, R.id.fabLayout0, "field 'fabLayout0'", LinearLayout.class);
    target.fabLayout1 = Utils.findRequiredViewAsType(source, R.id.fabLayout1, "field 'fabLayout1'", LinearLayout.class);
    target.fabLayout2 = Utils.findRequiredViewAsType(source, R.id.fabLayout2, "field 'fabLayout2'", LinearLayout.class);
    target.fabLayout3 = Utils.findRequiredViewAsType(source, R.id.fabLayout3, "field 'fabLayout3'", LinearLayout.class);
    target.fabLayout4 = Utils.findRequiredViewAsType(source, R.id.fabLayout4, "field 'fabLayout4'", LinearLayout.class);
    target.fabLayout5 = Utils.findRequiredViewAsType(source, R.id.fabLayout5, "field 'fabLayout5'", LinearLayout.class);
    target.fabLayout6 = Utils.findRequiredViewAsType(source, R.id.fabLayout6, "field 'fabLayout6'", LinearLayout.class);
    target.fabLayout7 = Utils.findRequiredViewAsType(source, R.id.fabLayout7, "field 'fabLayout7'", LinearLayout.class);
    // Seven TextView fields, tvFab1 through tvFab7, exist, one fewer than the layouts, because
    // there is no tvFab0 or unnumbered tvFab.
    target.tvFab1 = Utils.findRequiredViewAsType(source, R.id.tvFab1, "field 'tvFab1'", TextView.class);
    target.tvFab2 = Utils.findRequiredViewAsType(source, R.id.tvFab2, "field 'tvFab2'", TextView.class);
    target.tvFab3 = Utils.findRequiredViewAsType(source, R.id.tvFab3, "field 'tvFab3'", TextView.class);
    target.tvFab4 = Utils.findRequiredViewAsType(source, R.id.tvFab4, "field 'tvFab4'", TextView.class);
    target.tvFab5 = Utils.findRequiredViewAsType(source, R.id.tvFab5, "field 'tvFab5'", TextView.class);
    target.tvFab6 = Utils.findRequiredViewAsType(source, R.id.tvFab6, "field 'tvFab6'", TextView.class);
    target.tvFab7 = Utils.findRequiredViewAsType(source, R.id.tvFab7, "field 'tvFab7'", TextView.class);
    // Both FrameLayout lookups come last. A missing progressBarHolder therefore leaves every
    // earlier field assigned and rondeknop_framelayout untouched.
    target.progressBarHolder = Utils.findRequiredViewAsType(source, R.id.progressBarHolder, "field 'progressBarHolder'", FrameLayout.class);
    target.rondeknop_framelayout = Utils.findRequiredViewAsType(source, R.id.rondeknop_framelayout, "field 'rondeknop_framelayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HoofdActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding these views after unbind(). Later use of
    // them in the activity would throw NullPointerException. New bindings need a line here too.
    target.toolbar = null;
    target.drawer = null;
    target.hoofdlayout = null;
    target.nav_view_twee = null;
    target.progressiebalk = null;
    target.opnieuwladenlayout = null;
    target.plusje = null;
    target.koerslijn = null;
    target.buttoneen = null;
    target.buttontwee = null;
    target.buttondrie = null;
    target.buttonvier = null;
    target.buttonvijf = null;
    target.buttontien = null;
    target.toggleButton = null;
    target.toggleButtonsnelheid = null;
    target.topobutton = null;
    target.fotobutton = null;
    target.kadbutton = null;
    target.txtvijf = null;
    target.txtzes = null;
    target.button_callafen = null;
    target.fab = null;
    target.fab1 = null;
    target.fab2 = null;
    target.fab3 = null;
    target.fab4 = null;
    target.fab5 = null;
    target.fab6 = null;
    target.fab7 = null;
    target.fabLayout0 = null;
    target.fabLayout1 = null;
    target.fabLayout2 = null;
    target.fabLayout3 = null;
    target.fabLayout4 = null;
    target.fabLayout5 = null;
    target.fabLayout6 = null;
    target.fabLayout7 = null;
    target.tvFab1 = null;
    target.tvFab2 = null;
    target.tvFab3 = null;
    target.tvFab4 = null;
    target.tvFab5 = null;
    target.tvFab6 = null;
    target.tvFab7 = null;
    target.progressBarHolder = null;
    target.rondeknop_framelayout = null;
  }
}
