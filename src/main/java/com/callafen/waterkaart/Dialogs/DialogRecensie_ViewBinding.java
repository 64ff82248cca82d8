/*
 * Binds the three buttons and the root RelativeLayout of a DialogRecensie from its window, and
 * nulls them again in unbind, which throws if called a second time.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogRecensie_ViewBinding implements Unbinder {
  private DialogRecensie target;

  /**
   * Searches the whole window decor view, so call this only after the dialog's content view is
   * set.
   */
  public DialogRecensie_ViewBinding(DialogRecensie target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogRecensie_ViewBinding(DialogRecensie target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_recensie = Utils.findRequiredViewAsType(source, R.id.button_recensie, "field 'button_recensie'", Button.class);
    target.button_mail = Utils.findRequiredViewAsType(source, R.id.button_mail, "field 'button_mail'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogRecensie target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.button_recensie = null;
    target.button_mail = null;
    target.hoofdlayout = null;
  }
}
