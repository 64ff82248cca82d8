/*
 * Binds the button_ok and hoofdlayout views of a DialogModererenProberen from a root view and
 * clears them in unbind(), following the ButterKnife Unbinder contract. The one-argument
 * constructor searches the target's window, so its content must already be set.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogModererenProberen_ViewBinding implements Unbinder {
  private DialogModererenProberen target;

  public DialogModererenProberen_ViewBinding(DialogModererenProberen target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogModererenProberen_ViewBinding(DialogModererenProberen target, View source) {
    this.target = target;

    // Throws if either id is missing under source or has the wrong widget type.
    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogModererenProberen target = this.target;
    // Rejects a second unbind(), since this.target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.hoofdlayout = null;
  }
}
