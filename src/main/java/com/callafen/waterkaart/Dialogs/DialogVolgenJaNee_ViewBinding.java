/*
 * Binds two buttons and the root layout of a DialogVolgenJaNee from its window and clears them in
 * unbind.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogVolgenJaNee_ViewBinding implements Unbinder {
  private DialogVolgenJaNee target;

  public DialogVolgenJaNee_ViewBinding(DialogVolgenJaNee target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogVolgenJaNee_ViewBinding(DialogVolgenJaNee target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    // The field name and resource id differ here: the view comes from R.id.button_appnietvolgen,
    // while the error text names field 'appnietvolgen', so renaming either side needs care.
    target.appnietvolgen = Utils.findRequiredViewAsType(source, R.id.button_appnietvolgen, "field 'appnietvolgen'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogVolgenJaNee target = this.target;
    // target is null once unbind has run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.appnietvolgen = null;
    target.hoofdlayout = null;
  }
}
