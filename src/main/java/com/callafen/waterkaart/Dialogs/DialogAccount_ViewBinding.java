/*
 * Fills the view fields of a DialogAccount by looking up each resource id under one root view,
 * then clears every one of them in unbind(). The constructor assigns fields in a fixed order. If
 * any view is absent or has the wrong class, construction stops at that line. The layout therefore
 * has to contain all listed ids at once, including both the plain and the _ingelogd sets of ship
 * fields. unbind() must come after construction and may be called only once.
 */
package com.callafen.waterkaart.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callafen.waterkaart.R;

public class DialogAccount_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(). unbind() reads this field to tell whether
   * bindings are still live.
   */
  private DialogAccount target;

  public DialogAccount_ViewBinding(DialogAccount target) {
    // Uses the dialog window's decor view as the search root, so the content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view that holds the ids, so the lookups are not tied to the window's decor
   * view.
   */
  public DialogAccount_ViewBinding(DialogAccount target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the "field '...'" text, when an
    // id is missing or the view is not of the given class. Because the lookups run top to bottom,
    // a missing editTextEmail would leave button_ok through editTextUsername already assigned and
    // every later field untouched.
    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_registreren = Utils.findRequiredViewAsType(source, R.id.button_registreren, "field 'button_registreren'", Button.class);
    target.button_inloggen = Utils.findRequiredViewAsType(source, R.id.button_inloggen, "field 'button_inloggen'", Button.class);
    target.button_login_actie = Utils.findRequiredViewAsType(source, R.id.button_login_actie, "field 'button_login_actie'", Button.class);
    target.button_registreer_actie = Utils.findRequiredViewAsType(source, R.id.button_registreer_actie, "field 'button_registreer_actie'", Button.class);
    target.button_vastleggen = Utils.findRequiredViewAsType(source, R.id.button_vastleggen, "field 'button_vastleggen'", Button.class);
    target.hoofdlayout = Utils.findRequiredViewAsType(source, R.id.hoofdlayout, "field 'hoofdlayout'", RelativeLayout.class);
    target.progressiebalk = Utils.findRequiredViewAsType(source, R.id.progressiebalk, "field 'progressiebalk'", LinearLayout.class);
    target.hoofdcontainer = Utils.findRequiredViewAsType(source, R.id.hoofdcontainer, "field 'hoofdcontainer'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.listview_houder = Utils.findRequiredViewAsType(source, R.id.listview_houder, "field 'listview_houder'", RelativeLayout.class);
    target.foutmelding_login = Utils.findRequiredViewAsType(source, R.id.foutmelding_login, "field 'foutmelding_login'", TextView.class);
    target.foutmelding_registreer = Utils.findRequiredViewAsType(source, R.id.foutmelding_registreer, "field 'foutmelding_registreer'", TextView.class);
    target.loginlayout = Utils.findRequiredViewAsType(source, R.id.loginlayout, "field 'loginlayout'", LinearLayout.class);
    target.registreerlayout = Utils.findRequiredViewAsType(source, R.id.registreerlayout, "field 'registreerlayout'", LinearLayout.class);
    target.accountlayout = Utils.findRequiredViewAsType(source, R.id.accountlayout, "field 'accountlayout'", LinearLayout.class);
    target.gebruikersnaam = Utils.findRequiredViewAsType(source, R.id.gebruikersnaam, "field 'gebruikersnaam'", TextView.class);
    target.editTextUsername = Utils.findRequiredViewAsType(source, R.id.editTextUsername, "field 'editTextUsername'", EditText.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    // The field name and the id differ here (editnaamSchip versus R.id.editTextNaamschip), so
    // renaming either one means editing this line. The same mismatch occurs for
    // editnaamSchip_ingelogd below.
    target.editnaamSchip = Utils.findRequiredViewAsType(source, R.id.editTextNaamschip, "field 'editnaamSchip'", EditText.class);
    target.edithoogteSchip = Utils.findRequiredViewAsType(source, R.id.edithoogteSchip, "field 'edithoogteSchip'", EditText.class);
    target.editdiepgangSchip = Utils.findRequiredViewAsType(source, R.id.editdiepgangSchip, "field 'editdiepgangSchip'", EditText.class);
    target.editlengteSchip = Utils.findRequiredViewAsType(source, R.id.editlengteSchip, "field 'editlengteSchip'", EditText.class);
    target.editbreedteSchip = Utils.findRequiredViewAsType(source, R.id.editbreedteSchip, "field 'editbreedteSchip'", EditText.class);
    target.editmmsiSchip = Utils.findRequiredViewAsType(source, R.id.editmmsiSchip, "field 'editmmsiSchip'", EditText.class);
    target.editeniSchip = Utils.findRequiredViewAsType(source, R.id.editeniSchip, "field 'editeniSchip'", EditText.class);
    // Two separate Spinner views with different ids are bound. Both must exist in the layout, and
    // each must really be a Spinner or the cast check throws.
    target.edit_spinner_scheepstype = Utils.findRequiredViewAsType(source, R.id.edit_spinner_scheepstype, "field 'edit_spinner_scheepstype'", Spinner.class);
    target.spinner_scheepstype = Utils.findRequiredViewAsType(source, R.id.spinner_scheepstype, "field 'spinner_scheepstype'", Spinner.class);
    // Declared as ToggleButton, so the layout element for this id must be a ToggleButton or a
    // subclass of it.
    target.opdehoogte_schakelaar = Utils.findRequiredViewAsType(source, R.id.opdehoogte_schakelaar, "field 'opdehoogte_schakelaar'", ToggleButton.class);
    target.loginEditTextUsername = Utils.findRequiredViewAsType(source, R.id.loginEditTextUsername, "field 'loginEditTextUsername'", EditText.class);
    target.loginEditTextPassword = Utils.findRequiredViewAsType(source, R.id.loginEditTextPassword, "field 'loginEditTextPassword'", EditText.class);
    // The _ingelogd fields are distinct views with their own ids rather than aliases of the fields
    // above. Code that reads ship values must pick the matching set of fields.
    target.editnaamSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editTextNaamschip_ingelogd, "field 'editnaamSchip_ingelogd'", EditText.class);
    target.edithoogteSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.edithoogteSchip_ingelogd, "field 'edithoogteSchip_ingelogd'", EditText.class);
    target.editdiepgangSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editdiepgangSchip_ingelogd, "field 'editdiepgangSchip_ingelogd'", EditText.class);
    target.editlengteSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editlengteSchip_ingelogd, "field 'editlengteSchip_ingelogd'", EditText.class);
    target.editbreedteSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editbreedteSchip_ingelogd, "field 'editbreedteSchip_ingelogd'", EditText.class);
    target.editmmsiSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editmmsiSchip_ingelogd, "field 'editmmsiSchip_ingelogd'", EditText.class);
    target.editeniSchip_ingelogd = Utils.findRequiredViewAsType(source, R.id.editeniSchip_ingelogd, "field 'editeniSchip_ingelogd'", EditText.class);
    target.opdehoogte_schakelaar_ingelogd = Utils.findRequiredViewAsType(source, R.id.opdehoogte_schakelaar_ingelogd, "field 'opdehoogte_schakelaar_ingelogd'", ToggleButton.class);
    // gegevens_wijzigen and gegevens_wijzigen_tonen_button are two different Button ids. Both are
    // required, and they are bound to separate fields.
    target.gegevens_wijzigen = Utils.findRequiredViewAsType(source, R.id.gegevens_wijzigen, "field 'gegevens_wijzigen'", Button.class);
    target.foutmelding_registreer_ingelogd = Utils.findRequiredViewAsType(source, R.id.foutmelding_registreer_ingelogd, "field 'foutmelding_registreer_ingelogd'", TextView.class);
    // The second error TextView in the logged-in group; like foutmelding_registreer_ingelogd, it
    // is looked up under its own id.
    target.foutmelding_routes_ingelogd = Utils.findRequiredViewAsType(source, R.id.foutmelding_routes_ingelogd, "field 'foutmelding_routes_ingelogd'", TextView.class);
    target.routespaneel = Utils.findRequiredViewAsType(source, R.id.routespaneel, "field 'routespaneel'", LinearLayout.class);
    target.scheepsgegevenspaneel = Utils.findRequiredViewAsType(source, R.id.scheepsgegevenspaneel, "field 'scheepsgegevenspaneel'", LinearLayout.class);
    target.gegevens_wijzigen_tonen_button = Utils.findRequiredViewAsType(source, R.id.gegevens_wijzigen_tonen_button, "field 'gegevens_wijzigen_tonen_button'", Button.class);
    target.mijn_routes_tonen_button = Utils.findRequiredViewAsType(source, R.id.mijn_routes_tonen_button, "field 'mijn_routes_tonen_button'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before the fields are nulled. A
    // second call therefore finds null and throws instead of repeating the work.
    DialogAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound field in the target is null, so target code that still touches
    // these views after unbind() would hit a NullPointerException. A field added to the
    // constructor needs a matching line here.
    target.button_ok = null;
    target.button_registreren = null;
    target.button_inloggen = null;
    target.button_login_actie = null;
    target.button_registreer_actie = null;
    target.button_vastleggen = null;
    target.hoofdlayout = null;
    target.progressiebalk = null;
    target.hoofdcontainer = null;
    target.header = null;
    target.listview_houder = null;
    target.foutmelding_login = null;
    target.foutmelding_registreer = null;
    target.loginlayout = null;
    target.registreerlayout = null;
    target.accountlayout = null;
    target.gebruikersnaam = null;
    target.editTextUsername = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.editnaamSchip = null;
    target.edithoogteSchip = null;
    target.editdiepgangSchip = null;
    target.editlengteSchip = null;
    target.editbreedteSchip = null;
    target.editmmsiSchip = null;
    target.editeniSchip = null;
    target.edit_spinner_scheepstype = null;
    target.spinner_scheepstype = null;
    target.opdehoogte_schakelaar = null;
    target.loginEditTextUsername = null;
    target.loginEditTextPassword = null;
    target.editnaamSchip_ingelogd = null;
    target.edithoogteSchip_ingelogd = null;
    target.editdiepgangSchip_ingelogd = null;
    target.editlengteSchip_ingelogd = null;
    target.editbreedteSchip_ingelogd = null;
    target.editmmsiSchip_ingelogd = null;
    target.editeniSchip_ingelogd = null;
    target.opdehoogte_schakelaar_ingelogd = null;
    target.gegevens_wijzigen = null;
    target.foutmelding_registreer_ingelogd = null;
    target.foutmelding_routes_ingelogd = null;
    target.routespaneel = null;
    target.scheepsgegevenspaneel = null;
    target.gegevens_wijzigen_tonen_button = null;
    target.mijn_routes_tonen_button = null;
  }
}
