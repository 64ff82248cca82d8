/*
 * Fills a DialogRouteKaart's two button fields and two layout fields from views found by id under
 * its window, and clears them in unbind.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogRouteKaart_ViewBinding implements Unbinder {
  private DialogRouteKaart target;

  public DialogRouteKaart_ViewBinding(DialogRouteKaart target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogRouteKaart_ViewBinding(DialogRouteKaart target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_download = Utils.findRequiredViewAsType(source, R.id.button_download, "field 'button_download'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    // mapcontainer must be a RelativeLayout in the layout; another view type under that id makes
    // the lookup throw, naming this field.
    target.mapcontainer = Utils.findRequiredViewAsType(source, R.id.mapcontainer, "field 'mapcontainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogRouteKaart target = this.target;
    // Rejects a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.button_download = null;
    target.hoofdlayout = null;
    target.mapcontainer = null;
  }
}
