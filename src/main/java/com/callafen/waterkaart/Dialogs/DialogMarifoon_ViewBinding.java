/*
 * Binds views from a layout to fields of a DialogMarifoon and clears them again, under the
 * ButterKnife Unbinder contract. A constructor looks up each id under a root view, casts it to the
 * field's type and assigns it to the target. unbind() nulls the same fields in the same order. A
 * binding object supports one bind and one unbind, because unbind() drops its target reference and
 * refuses a second call.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogMarifoon_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); non-null means the target's view fields are still held by this binding.
   */
  private DialogMarifoon target;

  public DialogMarifoon_ViewBinding(DialogMarifoon target) {
    // Searches from the target window's decor view, so the dialog's content must already be set
    // before this runs, or the first lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is stored first. Any failing lookup throws out of the constructor with earlier
   * fields already assigned, and no binding is returned to undo them.
   */
  public DialogMarifoon_ViewBinding(DialogMarifoon target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view cannot be cast to the class
    // given, and the quoted field text names the culprit in the message.
    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    // hoofdlayout and hoofdcontainer are both RelativeLayouts under different ids, while
    // progressiebalk is a LinearLayout, so the cast class must follow the layout's element type.
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.progressiebalk = Utils.findRequiredViewAsType(source, R.id.progressiebalk, "field 'progressiebalk'", LinearLayout.class);
    target.hoofdcontainer = Utils.findRequiredViewAsType(source, R.id.hoofdcontainer, "field 'hoofdcontainer'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    // From here, field names drop their TV prefix to form the id, and some ids differ further
    // (waarschuwing_marifoon for TVwaarschuwing). So a layout id change needs the R.id reference
    // here changed, not the field.
    target.TVopgesteld = Utils.findRequiredViewAsType(source, R.id.opgesteld, "field 'TVopgesteld'", TextView.class);
    target.TVwaarschuwingkop = Utils.findRequiredViewAsType(source, R.id.waarschuwingkop, "field 'TVwaarschuwingkop'", TextView.class);
    target.TVwaarschuwing = Utils.findRequiredViewAsType(source, R.id.waarschuwing_marifoon, "field 'TVwaarschuwing'", TextView.class);
    target.TVweerkop = Utils.findRequiredViewAsType(source, R.id.weerkop, "field 'TVweerkop'", TextView.class);
    target.TVweeroverzicht = Utils.findRequiredViewAsType(source, R.id.weeroverzicht, "field 'TVweeroverzicht'", TextView.class);
    target.TVkopjeeen = Utils.findRequiredViewAsType(source, R.id.kopjeeen, "field 'TVkopjeeen'", TextView.class);
    target.TVkopjetwee = Utils.findRequiredViewAsType(source, R.id.kopjetwee, "field 'TVkopjetwee'", TextView.class);
    // The numbered pairs from here on are bound one by one with no loop, so adding a pair means
    // one more lookup here and one more null in unbind().
    target.TVvlis1 = Utils.findRequiredViewAsType(source, R.id.vlis1, "field 'TVvlis1'", TextView.class);
    target.TVvlis2 = Utils.findRequiredViewAsType(source, R.id.vlis2, "field 'TVvlis2'", TextView.class);
    target.TVzierik1 = Utils.findRequiredViewAsType(source, R.id.zierik1, "field 'TVzierik1'", TextView.class);
    target.TVzierik2 = Utils.findRequiredViewAsType(source, R.id.zierik2, "field 'TVzierik2'", TextView.class);
    target.TVhvh1 = Utils.findRequiredViewAsType(source, R.id.hvh1, "field 'TVhvh1'", TextView.class);
    target.TVhvh2 = Utils.findRequiredViewAsType(source, R.id.hvh2, "field 'TVhvh2'", TextView.class);
    target.TVijm1 = Utils.findRequiredViewAsType(source, R.id.ijm1, "field 'TVijm1'", TextView.class);
    target.TVijm2 = Utils.findRequiredViewAsType(source, R.id.ijm2, "field 'TVijm2'", TextView.class);
    target.TVtx1 = Utils.findRequiredViewAsType(source, R.id.tx1, "field 'TVtx1'", TextView.class);
    target.TVtx2 = Utils.findRequiredViewAsType(source, R.id.tx2, "field 'TVtx2'", TextView.class);
    target.TVhar1 = Utils.findRequiredViewAsType(source, R.id.har1, "field 'TVhar1'", TextView.class);
    target.TVhar2 = Utils.findRequiredViewAsType(source, R.id.har2, "field 'TVhar2'", TextView.class);
    target.TVrott1 = Utils.findRequiredViewAsType(source, R.id.rott1, "field 'TVrott1'", TextView.class);
    target.TVrott2 = Utils.findRequiredViewAsType(source, R.id.rott2, "field 'TVrott2'", TextView.class);
    target.TVdelfz1 = Utils.findRequiredViewAsType(source, R.id.delfz1, "field 'TVdelfz1'", TextView.class);
    target.TVdelfz2 = Utils.findRequiredViewAsType(source, R.id.delfz2, "field 'TVdelfz2'", TextView.class);
    target.TVijss1 = Utils.findRequiredViewAsType(source, R.id.ijss1, "field 'TVijss1'", TextView.class);
    target.TVijss2 = Utils.findRequiredViewAsType(source, R.id.ijss2, "field 'TVijss2'", TextView.class);
    target.TVmark1 = Utils.findRequiredViewAsType(source, R.id.mark1, "field 'TVmark1'", TextView.class);
    target.TVmark2 = Utils.findRequiredViewAsType(source, R.id.mark2, "field 'TVmark2'", TextView.class);
    target.TVvlgnd = Utils.findRequiredViewAsType(source, R.id.vlgnd, "field 'TVvlgnd'", TextView.class);
  }

  /**
   * Clears this.target before the fields, so calling unbind() twice throws IllegalStateException
   * rather than nulling again.
   */
  @Override
  public void unbind() {
    DialogMarifoon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must list every field the constructor binds; one left out would keep its view reachable from
    // the dialog after unbinding.
    target.button_ok = null;
    target.hoofdlayout = null;
    target.progressiebalk = null;
    target.hoofdcontainer = null;
    target.header = null;
    target.TVopgesteld = null;
    target.TVwaarschuwingkop = null;
    target.TVwaarschuwing = null;
    target.TVweerkop = null;
    target.TVweeroverzicht = null;
    target.TVkopjeeen = null;
    target.TVkopjetwee = null;
    target.TVvlis1 = null;
    target.TVvlis2 = null;
    target.TVzierik1 = null;
    target.TVzierik2 = null;
    target.TVhvh1 = null;
    target.TVhvh2 = null;
    target.TVijm1 = null;
    target.TVijm2 = null;
    target.TVtx1 = null;
    target.TVtx2 = null;
    target.TVhar1 = null;
    target.TVhar2 = null;
    target.TVrott1 = null;
    target.TVrott2 = null;
    target.TVdelfz1 = null;
    target.TVdelfz2 = null;
    target.TVijss1 = null;
    target.TVijss2 = null;
    target.TVmark1 = null;
    target.TVmark2 = null;
    target.TVvlgnd = null;
  }
}
