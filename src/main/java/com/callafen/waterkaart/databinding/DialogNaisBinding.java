/*
 * Inflates the dialog_nais layout and exposes its views as final fields: seven EditTexts, two
 * buttons, a ToggleButton, a Spinner, a TextView and a LinearLayout, plus the root RelativeLayout
 * as hoofdlayout. Both inflate overloads end in bind. bind looks each view up by ID in declaration
 * order and throws NullPointerException naming the first ID it cannot find. The binding only holds
 * references; it reads and writes none of the views' contents.
 */
package com.callafen.waterkaart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callafen.waterkaart.R;

/**
 * Binding for dialog_nais, rooted at the RelativeLayout hoofdlayout; breedtebepaler sits directly
 * in it, so its layout params are RelativeLayout.LayoutParams.
 */
public final class DialogNaisBinding implements ViewBinding {
  /**
   * Handed out by getRoot; it is the same object as hoofdlayout, since bind passes one cast root
   * for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout breedtebepaler;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final EditText editTextNaamschipIngelogd;

  @NonNull
  public final EditText editbreedteSchipIngelogd;

  @NonNull
  public final EditText editdiepgangSchipIngelogd;

  @NonNull
  public final EditText editeniSchipIngelogd;

  @NonNull
  public final EditText edithoogteSchipIngelogd;

  @NonNull
  public final EditText editlengteSchipIngelogd;

  @NonNull
  public final EditText editmmsiSchipIngelogd;

  @NonNull
  public final Button gegevensWijzigen;

  @NonNull
  public final RelativeLayout hoofdlayout;

  @NonNull
  public final ToggleButton naisschakelaar;

  @NonNull
  public final Spinner spinnerScheepstypeNais;

  @NonNull
  public final TextView updatemelding;

  private DialogNaisBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout breedtebepaler, @NonNull Button buttonOk,
      @NonNull EditText editTextNaamschipIngelogd, @NonNull EditText editbreedteSchipIngelogd,
      @NonNull EditText editdiepgangSchipIngelogd, @NonNull EditText editeniSchipIngelogd,
      @NonNull EditText edithoogteSchipIngelogd, @NonNull EditText editlengteSchipIngelogd,
      @NonNull EditText editmmsiSchipIngelogd, @NonNull Button gegevensWijzigen,
      @NonNull RelativeLayout hoofdlayout, @NonNull ToggleButton naisschakelaar,
      @NonNull Spinner spinnerScheepstypeNais, @NonNull TextView updatemelding) {
    this.rootView = rootView;
    this.breedtebepaler = breedtebepaler;
    this.buttonOk = buttonOk;
    this.editTextNaamschipIngelogd = editTextNaamschipIngelogd;
    this.editbreedteSchipIngelogd = editbreedteSchipIngelogd;
    this.editdiepgangSchipIngelogd = editdiepgangSchipIngelogd;
    this.editeniSchipIngelogd = editeniSchipIngelogd;
    this.edithoogteSchipIngelogd = edithoogteSchipIngelogd;
    this.editlengteSchipIngelogd = editlengteSchipIngelogd;
    this.editmmsiSchipIngelogd = editmmsiSchipIngelogd;
    this.gegevensWijzigen = gegevensWijzigen;
    this.hoofdlayout = hoofdlayout;
    this.naisschakelaar = naisschakelaar;
    this.spinnerScheepstypeNais = spinnerScheepstypeNais;
    this.updatemelding = updatemelding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNaisBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNaisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; the inflater is never asked to attach,
    // so the addView below adds the root at most once.
    View root = inflater.inflate(R.layout.dialog_nais, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNaisBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw after it can name the ID whose lookup broke out.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor. Only the first missing
    // ID in the sequence is reported, even if later ones are missing too.
    missingId: {
      id = R.id.breedtebepaler;
      LinearLayout breedtebepaler = ViewBindings.findChildViewById(rootView, id);
      if (breedtebepaler == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // The resource ID mixes camel case with an underscore, editTextNaamschip_ingelogd, while the
      // field drops the underscore and capitalises the next letter. A search for one spelling will
      // not find the other.
      id = R.id.editTextNaamschip_ingelogd;
      // The generic lookup is cast to EditText at this assignment. A view with this ID of another
      // class throws ClassCastException rather than the missing-view message.
      EditText editTextNaamschipIngelogd = ViewBindings.findChildViewById(rootView, id);
      if (editTextNaamschipIngelogd == null) {
        break missingId;
      }

      id = R.id.editbreedteSchip_ingelogd;
      EditText editbreedteSchipIngelogd = ViewBindings.findChildViewById(rootView, id);
      if (editbreedteSchipIngelogd == null) {
        break missingId;
      }

      id = R.id.editdiepgangSchip_ingelogd;
      EditText editdiepgangSchipIngelogd = ViewBindings.findChildViewById(rootView, id);
      if (editdiepgangSchipIngelogd == null) {
        break missingId;
      }

      id = R.id.editeniSchip_ingelogd;
      EditText editeniSchipIngelogd = ViewBindings.findChildViewById(rootView, id);
      if (editeniSchipIngelogd == null) {
        break missingId;
      }

      id = R.id.edithoogteSchip_ingelogd;
      EditText edithoogteSchipIngelogd = ViewBindings.findChildViewById(rootView, id);
      if (edithoogteSchipIngelogd == null) {
        break missingId;
      }

      id = R.id.editlengteSchip_ingelogd;
      EditText editlengteSchipIngelogd = ViewBindings.findChildViewById(rootView, id);
      if (editlengteSchipIngelogd == null) {
        break missingId;
      }

      id = R.id.editmmsiSchip_ingelogd;
      EditText editmmsiSchipIngelogd = ViewBindings.findChildViewById(rootView, id);
      if (editmmsiSchipIngelogd == null) {
        break missingId;
      }

      id = R.id.gegevens_wijzigen;
      Button gegevensWijzigen = ViewBindings.findChildViewById(rootView, id);
      if (gegevensWijzigen == null) {
        break missingId;
      }

      // hoofdlayout is the root itself, so it is cast rather than searched for.
      RelativeLayout hoofdlayout = (RelativeLayout) rootView;

      id = R.id.naisschakelaar;
      // Same rule for the ToggleButton: the view with this ID must be a ToggleButton or a
      // subclass, or the assignment throws ClassCastException.
      ToggleButton naisschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (naisschakelaar == null) {
        break missingId;
      }

      id = R.id.spinner_scheepstype_nais;
      // The Spinner is only located here; its adapter and selection are left to whoever uses the
      // binding.
      Spinner spinnerScheepstypeNais = ViewBindings.findChildViewById(rootView, id);
      if (spinnerScheepstypeNais == null) {
        break missingId;
      }

      id = R.id.updatemelding;
      TextView updatemelding = ViewBindings.findChildViewById(rootView, id);
      if (updatemelding == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters, where hoofdlayout sits between
      // gegevensWijzigen and naisschakelaar.
      return new DialogNaisBinding((RelativeLayout) rootView, breedtebepaler, buttonOk,
          editTextNaamschipIngelogd, editbreedteSchipIngelogd, editdiepgangSchipIngelogd,
          editeniSchipIngelogd, edithoogteSchipIngelogd, editlengteSchipIngelogd,
          editmmsiSchipIngelogd, gegevensWijzigen, hoofdlayout, naisschakelaar,
          spinnerScheepstypeNais, updatemelding);
    }
    // getResourceName gives the package-qualified name, for example package:id/updatemelding when
    // that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
