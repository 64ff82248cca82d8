/*
 * Looks up the views of a DialogProberen's window by resource id and stores them straight into the
 * dialog's fields, then clears those fields again in unbind. The constructor does every lookup in
 * one pass, so the dialog's layout must already be in place when it runs. unbind is the matching
 * teardown: it may run only once, and afterwards each field assigned here is null. Because the
 * fields are written from this class, each must be non-private and of a type the bound view can be
 * cast to.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogProberen_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; set by the constructor and reset to null by unbind, which is how a
   * second unbind is detected.
   */
  private DialogProberen target;

  /**
   * Uses the dialog's window decor view as the search root, so the content view must have been set
   * before this runs or the required lookups fail.
   */
  public DialogProberen_ViewBinding(DialogProberen target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view by id under source and casts it to the given class. If the id is
   * missing or the view has another type, the call throws with the quoted field description in its
   * message, and the fields after it stay unassigned.
   */
  public DialogProberen_ViewBinding(DialogProberen target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.button_gps_checken = Utils.findRequiredViewAsType(source, R.id.button_gps_checken, "field 'button_gps_checken'", Button.class);
    target.updatemelding = Utils.findRequiredViewAsType(source, R.id.updatemelding, "field 'updatemelding'", TextView.class);
    // naisschakelaar and the fields below must be ToggleButton views in the layout; a plain Button
    // under the same id would fail the type check.
    target.naisschakelaar = Utils.findRequiredViewAsType(source, R.id.naisschakelaar, "field 'naisschakelaar'", ToggleButton.class);
    // The toggle fields from tnul to tachtentwintig are bound one per id in this fixed order, so a
    // missing id stops binding at that field.
    target.tnul = Utils.findRequiredViewAsType(source, R.id.tnul, "field 'tnul'", ToggleButton.class);
    target.teen = Utils.findRequiredViewAsType(source, R.id.teen, "field 'teen'", ToggleButton.class);
    target.ttwee = Utils.findRequiredViewAsType(source, R.id.ttwee, "field 'ttwee'", ToggleButton.class);
    target.tdrie = Utils.findRequiredViewAsType(source, R.id.tdrie, "field 'tdrie'", ToggleButton.class);
    target.tvier = Utils.findRequiredViewAsType(source, R.id.tvier, "field 'tvier'", ToggleButton.class);
    target.tvijf = Utils.findRequiredViewAsType(source, R.id.tvijf, "field 'tvijf'", ToggleButton.class);
    target.tzes = Utils.findRequiredViewAsType(source, R.id.tzes, "field 'tzes'", ToggleButton.class);
    target.tzeven = Utils.findRequiredViewAsType(source, R.id.tzeven, "field 'tzeven'", ToggleButton.class);
    target.tacht = Utils.findRequiredViewAsType(source, R.id.tacht, "field 'tacht'", ToggleButton.class);
    target.tnegen = Utils.findRequiredViewAsType(source, R.id.tnegen, "field 'tnegen'", ToggleButton.class);
    target.ttien = Utils.findRequiredViewAsType(source, R.id.ttien, "field 'ttien'", ToggleButton.class);
    target.telf = Utils.findRequiredViewAsType(source, R.id.telf, "field 'telf'", ToggleButton.class);
    target.ttwaalf = Utils.findRequiredViewAsType(source, R.id.ttwaalf, "field 'ttwaalf'", ToggleButton.class);
    target.tdertien = Utils.findRequiredViewAsType(source, R.id.tdertien, "field 'tdertien'", ToggleButton.class);
    target.tveertien = Utils.findRequiredViewAsType(source, R.id.tveertien, "field 'tveertien'", ToggleButton.class);
    target.tvijftien = Utils.findRequiredViewAsType(source, R.id.tvijftien, "field 'tvijftien'", ToggleButton.class);
    target.tzestien = Utils.findRequiredViewAsType(source, R.id.tzestien, "field 'tzestien'", ToggleButton.class);
    target.tzeventien = Utils.findRequiredViewAsType(source, R.id.tzeventien, "field 'tzeventien'", ToggleButton.class);
    target.tachttien = Utils.findRequiredViewAsType(source, R.id.tachttien, "field 'tachttien'", ToggleButton.class);
    target.tnegentien = Utils.findRequiredViewAsType(source, R.id.tnegentien, "field 'tnegentien'", ToggleButton.class);
    target.twintig = Utils.findRequiredViewAsType(source, R.id.twintig, "field 'twintig'", ToggleButton.class);
    target.eenentwintig = Utils.findRequiredViewAsType(source, R.id.eenentwintig, "field 'eenentwintig'", ToggleButton.class);
    target.tweeentwintig = Utils.findRequiredViewAsType(source, R.id.tweeentwintig, "field 'tweeentwintig'", ToggleButton.class);
    target.drieentwintig = Utils.findRequiredViewAsType(source, R.id.drieentwintig, "field 'drieentwintig'", ToggleButton.class);
    target.vierentwintig = Utils.findRequiredViewAsType(source, R.id.vierentwintig, "field 'vierentwintig'", ToggleButton.class);
    target.vijfentwintig = Utils.findRequiredViewAsType(source, R.id.vijfentwintig, "field 'vijfentwintig'", ToggleButton.class);
    target.zesentwintig = Utils.findRequiredViewAsType(source, R.id.zesentwintig, "field 'zesentwintig'", ToggleButton.class);
    target.zevenentwintig = Utils.findRequiredViewAsType(source, R.id.zevenentwintig, "field 'zevenentwintig'", ToggleButton.class);
    target.tachtentwintig = Utils.findRequiredViewAsType(source, R.id.tachtentwintig, "field 'tachtentwintig'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the reference can be cleared before the dialog's fields are
    // reset.
    DialogProberen target = this.target;
    // A second call is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to its views, so they are not kept alive
    // through the dialog after unbind.
    target.button_ok = null;
    target.hoofdlayout = null;
    target.button_gps_checken = null;
    target.updatemelding = null;
    target.naisschakelaar = null;
    // Every field assigned in the constructor is cleared here too; a field added there needs a
    // matching line here.
    target.tnul = null;
    target.teen = null;
    target.ttwee = null;
    target.tdrie = null;
    target.tvier = null;
    target.tvijf = null;
    target.tzes = null;
    target.tzeven = null;
    target.tacht = null;
    target.tnegen = null;
    target.ttien = null;
    target.telf = null;
    target.ttwaalf = null;
    target.tdertien = null;
    target.tveertien = null;
    target.tvijftien = null;
    target.tzestien = null;
    target.tzeventien = null;
    target.tachttien = null;
    target.tnegentien = null;
    target.twintig = null;
    target.eenentwintig = null;
    target.tweeentwintig = null;
    target.drieentwintig = null;
    target.vierentwintig = null;
    target.vijfentwintig = null;
    target.zesentwintig = null;
    target.zevenentwintig = null;
    target.tachtentwintig = null;
  }
}
