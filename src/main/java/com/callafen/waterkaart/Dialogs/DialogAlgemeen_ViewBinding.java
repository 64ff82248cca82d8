/*
 * Binds five views of a DialogAlgemeen to its fields by resource id, and nulls them again in
 * unbind(), which may run only once.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogAlgemeen_ViewBinding implements Unbinder {
  private DialogAlgemeen target;

  public DialogAlgemeen_ViewBinding(DialogAlgemeen target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogAlgemeen_ViewBinding(DialogAlgemeen target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_zeeweer = Utils.findRequiredViewAsType(source, R.id.button_zeeweer, "field 'button_zeeweer'", Button.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    // The field is named rl but is found under R.id.tekstlayout. Renaming either side means
    // editing this line, and the layout must supply a RelativeLayout for that id.
    target.rl = Utils.findRequiredViewAsType(source, R.id.tekstlayout, "field 'rl'", RelativeLayout.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogAlgemeen target = this.target;
    // Reached on a second unbind(), because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.button_zeeweer = null;
    target.header = null;
    target.rl = null;
    target.hoofdlayout = null;
  }
}
