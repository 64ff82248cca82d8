/*
 * Binds the views of a DialogNAIS, including edit fields, a Spinner and a ToggleButton, to its
 * fields and clears them again, under the ButterKnife Unbinder contract. Lookups start from the
 * target's window decor view or a given root, each is cast to the field's type, and unbind() nulls
 * the same fields once.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogNAIS_ViewBinding implements Unbinder {
  private DialogNAIS target;

  public DialogNAIS_ViewBinding(DialogNAIS target) {
    // Requires the dialog's content view to be set already, since lookups start at the window
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Stores the target before the lookups; a failing lookup throws with earlier fields already set
   * and no binding returned.
   */
  public DialogNAIS_ViewBinding(DialogNAIS target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.naisschakelaar = Utils.findRequiredViewAsType(source, R.id.naisschakelaar, "field 'naisschakelaar'", ToggleButton.class);
    // The id here is editTextNaamschip_ingelogd while the field is editnaamSchip_ingelogd; the
    // other edit fields share their id names, so this one needs care when renaming.
    target.editnaamSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editTextNaamschip_ingelogd, "field 'editnaamSchip_ingelogd'", EditText.class);
    target.edithoogteSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.edithoogteSchip_ingelogd, "field 'edithoogteSchip_ingelogd'", EditText.class);
    target.editdiepgangSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editdiepgangSchip_ingelogd, "field 'editdiepgangSchip_ingelogd'", EditText.class);
    target.editlengteSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editlengteSchip_ingelogd, "field 'editlengteSchip_ingelogd'", EditText.class);
    target.editbreedteSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editbreedteSchip_ingelogd, "field 'editbreedteSchip_ingelogd'", EditText.class);
    target.editmmsiSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editmmsiSchip_ingelogd, "field 'editmmsiSchip_ingelogd'", EditText.class);
    target.editeniSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editeniSchip_ingelogd, "field 'editeniSchip_ingelogd'", EditText.class);
    // The Spinner and ToggleButton casts throw if the layout uses another widget type for these
    // ids.
    target.spinner_scheepstype_nais = Utils.findRequiredViewAsType(source, R.id.spinner_scheepstype_nais, "field 'spinner_scheepstype_nais'", Spinner.class);
    target.updatemelding = Utils.findRequiredViewAsType(source, R.id.updatemelding, "field 'updatemelding'", TextView.class);
    // gegevens_wijzigen is a second Button alongside button_ok, bound by its own id.
    target.gegevens_wijzigen = Utils.findRequiredViewAsType(source, R.id.gegevens_wijzigen, "field 'gegevens_wijzigen'", Button.class);
  }

  @Override
  public void unbind() {
    DialogNAIS target = this.target;
    // A second unbind() throws here, because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must null every field bound in the constructor, or that view stays referenced by the dialog
    // after unbinding.
    target.button_ok = null;
    target.hoofdlayout = null;
    target.naisschakelaar = null;
    target.editnaamSchip_ingelogd = null;
    target.edithoogteSchip_ingelogd = null;
    target.editdiepgangSchip_ingelogd = null;
    target.editlengteSchip_ingelogd = null;
    target.editbreedteSchip_ingelogd = null;
    target.editmmsiSchip_ingelogd = null;
    target.editeniSchip_ingelogd = null;
    target.spinner_scheepstype_nais = null;
    target.updatemelding = null;
    target.gegevens_wijzigen = null;
  }
}
