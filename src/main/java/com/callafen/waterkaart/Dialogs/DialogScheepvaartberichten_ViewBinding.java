/*
 * Looks up a DialogScheepvaartberichten's OK button, WebView, two LinearLayouts, root layout and
 * header text by id in its window and assigns them to the dialog's fields. unbind later nulls the
 * same six fields and may run only once.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogScheepvaartberichten_ViewBinding implements Unbinder {
  private DialogScheepvaartberichten target;

  public DialogScheepvaartberichten_ViewBinding(DialogScheepvaartberichten target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in field order and each one throws if its id is absent under source, so a layout
   * missing any of these six views cannot be bound.
   */
  public DialogScheepvaartberichten_ViewBinding(DialogScheepvaartberichten target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    // progressiebalk and hoofdcontainer are both expected as LinearLayout here, while
    // DialogZeeweer binds its hoofdcontainer as a RelativeLayout; each dialog's layout must match
    // its own binding.
    target.progressiebalk = Utils.findRequiredViewAsType(source, R.id.progressiebalk, "field 'progressiebalk'", LinearLayout.class);
    target.hoofdcontainer = Utils.findRequiredViewAsType(source, R.id.hoofdcontainer, "field 'hoofdcontainer'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogScheepvaartberichten target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    // Nulling webview only drops the dialog's reference; nothing else about the WebView is changed
    // here.
    target.webview = null;
    target.hoofdlayout = null;
    target.progressiebalk = null;
    target.hoofdcontainer = null;
    target.header = null;
  }
}
