/*
 * Looks up six views of a BruggenenSluizenInfo by resource id and assigns them to its fields, and
 * unbind() later clears them. One of the two constructors must run after the target's layout is in
 * place, because every lookup is required. unbind() undoes the assignments and can run only once.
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

public class BruggenenSluizenInfo_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() can reach the target's fields. The first unbind() sets it to null, which
   * marks the bindings as cleared.
   */
  private BruggenenSluizenInfo target;

  public BruggenenSluizenInfo_ViewBinding(BruggenenSluizenInfo target) {
    // Searches from the window's decor view, so the content must already be set when this runs or
    // the first lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public BruggenenSluizenInfo_ViewBinding(BruggenenSluizenInfo target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.progressiebalk = Utils.findRequiredViewAsType(source, R.id.progressiebalk, "field 'progressiebalk'", LinearLayout.class);
    target.hoofdcontainer = Utils.findRequiredViewAsType(source, R.id.hoofdcontainer, "field 'hoofdcontainer'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    BruggenenSluizenInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.webview = null;
    target.hoofdlayout = null;
    target.progressiebalk = null;
    target.hoofdcontainer = null;
    target.header = null;
  }
}
