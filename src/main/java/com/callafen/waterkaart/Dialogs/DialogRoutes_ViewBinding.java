/*
 * Binds the OK button and root layout of a DialogRoutes by id and clears both in unbind.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogRoutes_ViewBinding implements Unbinder {
  private DialogRoutes target;

  public DialogRoutes_ViewBinding(DialogRoutes target) {
    // Passing the decor view means ids are looked up across the dialog's full window rather than a
    // single subtree.
    this(target, target.getWindow().getDecorView());
  }

  public DialogRoutes_ViewBinding(DialogRoutes target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogRoutes target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.button_ok = null;
    target.hoofdlayout = null;
  }
}
