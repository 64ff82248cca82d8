/*
 * Binds views from a layout to fields of a DialogLagenInstellen and later clears them, under the
 * ButterKnife Unbinder contract. A constructor finds each view by resource id under a root view,
 * casts it to the field's widget type and writes it straight into the target's field. unbind()
 * then nulls those same fields. Binding must come first, and unbind() works once per binding
 * object because it drops its own target reference.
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

public class DialogLagenInstellen_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null here is how a second unbind() is
   * detected.
   */
  private DialogLagenInstellen target;

  /**
   * Starts the search at the target window's decor view, so the content layout must already be
   * set; otherwise the first required lookup fails.
   */
  public DialogLagenInstellen_ViewBinding(DialogLagenInstellen target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is stored before any lookup. If a lookup throws, fields already assigned stay set
   * and no binding object is returned, so there is nothing to unbind.
   */
  public DialogLagenInstellen_ViewBinding(DialogLagenInstellen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is of another
    // type, and the quoted field text goes into that message. Fields are assigned directly, so
    // they cannot be private in the target class.
    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    // This and the 28 lookups after it bind ToggleButtons whose field names equal their ids, so
    // renaming one means changing the id, the field and the quoted text together.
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

  /**
   * Clears this.target before touching any field, so a repeated call throws IllegalStateException
   * instead of running again.
   */
  @Override
  public void unbind() {
    DialogLagenInstellen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must mirror the constructor's list; a field bound there but not nulled here keeps its view
    // referenced after unbind().
    target.button_ok = null;
    target.hoofdlayout = null;
    target.header = null;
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
