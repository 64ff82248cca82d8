/*
 * Binds a Dialog_hulpdiensten's OK button, root layout, two TextViews and two further buttons from
 * its window by id, and nulls the same six fields in unbind.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class Dialog_hulpdiensten_ViewBinding implements Unbinder {
  private Dialog_hulpdiensten target;

  public Dialog_hulpdiensten_ViewBinding(Dialog_hulpdiensten target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All six views are required; a missing id or a view of the wrong class under source makes the
   * lookup throw with the quoted field name in its message.
   */
  public Dialog_hulpdiensten_ViewBinding(Dialog_hulpdiensten target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.locatie1 = Utils.findRequiredViewAsType(source, R.id.locatie1, "field 'locatie1'", TextView.class);
    target.locatie2 = Utils.findRequiredViewAsType(source, R.id.locatie2, "field 'locatie2'", TextView.class);
    // ButtonKW and Button112 use their field names as ids, so the layout must declare those exact
    // ids.
    target.ButtonKW = Utils.findRequiredViewAsType(source, R.id.ButtonKW, "field 'ButtonKW'", Button.class);
    target.Button112 = Utils.findRequiredViewAsType(source, R.id.Button112, "field 'Button112'", Button.class);
  }

  @Override
  public void unbind() {
    Dialog_hulpdiensten target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding holds no dialog, and a later unbind fails the check above.
    this.target = null;

    target.button_ok = null;
    target.hoofdlayout = null;
    target.locatie1 = null;
    target.locatie2 = null;
    target.ButtonKW = null;
    target.Button112 = null;
  }
}
