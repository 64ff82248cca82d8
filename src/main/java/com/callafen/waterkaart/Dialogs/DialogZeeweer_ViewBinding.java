/*
 * Assigns a DialogZeeweer's root layout, progress layout, container, header text and two buttons
 * from views found by id in its window, and resets them to null in unbind, which refuses to run
 * twice.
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

public class DialogZeeweer_ViewBinding implements Unbinder {
  private DialogZeeweer target;

  public DialogZeeweer_ViewBinding(DialogZeeweer target) {
    // Requires the content view to be set already, since every lookup here is required.
    this(target, target.getWindow().getDecorView());
  }

  public DialogZeeweer_ViewBinding(DialogZeeweer target, View source) {
    this.target = target;

    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.progressiebalk = Utils.findRequiredViewAsType(source, R.id.progressiebalk, "field 'progressiebalk'", LinearLayout.class);
    // hoofdcontainer is bound as a RelativeLayout; if the layout declares it as another view type,
    // the cast check throws and binding stops at this field.
    target.hoofdcontainer = Utils.findRequiredViewAsType(source, R.id.hoofdcontainer, "field 'hoofdcontainer'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_zeeweer = Utils.findRequiredViewAsType(source, R.id.button_zeeweer, "field 'button_zeeweer'", Button.class);
  }

  @Override
  public void unbind() {
    DialogZeeweer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the check above instead of
    // nulling again.
    this.target = null;

    target.hoofdlayout = null;
    target.progressiebalk = null;
    target.hoofdcontainer = null;
    target.header = null;
    target.button_ok = null;
    target.button_zeeweer = null;
  }
}
