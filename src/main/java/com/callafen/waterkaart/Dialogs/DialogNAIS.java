/*
 * Lets a logged-in user view and edit stored ship details, and turn NAIS sharing on or off, in a
 * dialog-styled activity. onCreate sets up the font cap, background fade and tablet sizing. It
 * restores the switch from default shared preferences and fills the fields through vuldeTextboxen
 * from the user held by SharedPrefManagerLoginSysteem. The update button builds a new User from
 * the edited fields plus values kept from loading, stores it, and mirrors each field into the
 * Globals application object. Changing the switch needs fine location permission; once the
 * permission request returns, the result handler replays the switch click or turns the switch off.
 */
package com.callafen.waterkaart.Dialogs;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callafen.waterkaart.HoofdActivity;
import com.callafen.waterkaart.R;
import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.databinding.DialogNaisBinding;
import com.callafen.waterkaart.helpers.LanguageHelper;
import com.callafen.waterkaart.helpers.SharedPrefManagerLoginSysteem;
import com.callafen.waterkaart.helpers.User;

public class DialogNAIS extends Activity {

    /**
     * Filled from the loaded user and written back unchanged on save, because no field edits it.
     * It stays "0" if loading failed before that point.
     */
    public String opdehoogtehouden = "0";
    private DialogNaisBinding binding;
    /**
     * Refers to this same activity; the inner listeners use it to reach the Globals application
     * object.
     */
    Activity act;
    /**
     * These three values have no editable field. vuldeTextboxen fills them so a save can rebuild
     * the complete User; they remain empty strings if loading threw first.
     */
    private String gebruikersnaam_houder = "";
    private String emailadres_houder = "";
    private String api_key_houder = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Begrens de fontgrootte van het apparaat voor deze activiteit tot 1.2
        android.content.res.Configuration newConfig = new android.content.
                res.Configuration(newBase.getResources().getConfiguration());
        // A system scale of 1.3 is lowered to 1.2; smaller scales are kept.
        if(newConfig.fontScale > 1.20){ newConfig.fontScale = (float)1.20; }
        newBase = newBase.createConfigurationContext(newConfig);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Taal instellen volgens voorkeur
        LanguageHelper.getEnUpdateLocale(this);

        binding = DialogNaisBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        act = this;

        // Passing null removes the window's enter transition, so the dialog appears without one.
        getWindow().setEnterTransition(null);

        // Laat de dialogbox buiten de grenzen van het scherm tekenen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Laat de achtergrond geleidelijk donkerder worden
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                ContextCompat.getColor(this, R.color.transparant),
                ContextCompat.getColor(this, R.color.semitransparant_donker));
        // The fade waits 200 ms and then runs for 3000 ms towards semitransparant_donker.
        colorAnimation.setDuration(3000); // milliseconds
        colorAnimation.setStartDelay(200);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Na finish() blijft de achtergrond transparant
                if (isFinishing()) { animator.cancel(); return; }
                binding.hoofdlayout.setBackgroundColor((int)animator.getAnimatedValue()); }
        });
        colorAnimation.start();

        // breedte en hoogte goed zetten indien dit op een tablet is
        try {
            // Any exception while sizing, such as a parent that is not a RelativeLayout, is
            // discarded, and the container keeps its layout-file size.
            if(Globals.isTablet(this)) {
                // Dimensie wordt gedefinieerd in dips (density-independent-pixels)
                final float scale = this.getResources().getDisplayMetrics().density;
                // This converts 400 by 700 dp, rounding each side. Density 2.0 gives 800 by 1400
                // px; density 1.5 gives 600.5 and 1050.5, truncated to 600 and 1050.
                int breedte_px = (int) (400 * scale + 0.5f);
                int hoogte_px = (int) (700 * scale + 0.5f);
                // Stel de breedte en hoogte van de container in
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) binding.breedtebepaler.getLayoutParams();
                layoutParams.width = breedte_px;
                layoutParams.height = hoogte_px;
                binding.breedtebepaler.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {}

        // OK-knop toevoegen en de achtergrond ervan transparant maken
        binding.buttonOk.setOnClickListener(buttonOKOnClickListener);
        binding.buttonOk.setBackgroundResource(android.R.color.transparent);
        binding.gegevensWijzigen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the edited fields first and then hides the soft keyboard.
                gegevensBijwerken();
                keyboardVerwijderen();
            }
        });

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // One editor is created here and captured by the switch listener. Each apply() writes
        // asynchronously and also commits any earlier puts still pending.
        final SharedPreferences.Editor editor = settings.edit();

        // A missing key defaults to false, so before any choice has been stored the switch shows
        // off.
        boolean boolNaisdoorgeven = settings.getBoolean("naisdoorgeven", false);
        if (boolNaisdoorgeven) {
            binding.naisschakelaar.setChecked(true);
        } else {
            binding.naisschakelaar.setChecked(false);
        }
        binding.naisschakelaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored choice changes only while fine location is granted. Otherwise
                // permission is requested with request code 1 and onRequestPermissionsResult
                // stores the choice once it is granted.
                if (canAccessLocation()) {
                    // isChecked already reflects the new position here, because a Switch toggles
                    // itself before calling its click listener.
                    if (binding.naisschakelaar.isChecked()) {
                        ((Globals)act.getApplication()).naisdoorgeven = true;
                        editor.putBoolean("naisdoorgeven", true);
                        editor.apply();
                    } else {
                        ((Globals)act.getApplication()).naisdoorgeven = false;
                        ((Globals)act.getApplicationContext()).blauwe_of_groene_led = false;
                        // Bewaar de keuze in de shared preferences
                        editor.putBoolean("naisdoorgeven", false);
                        editor.apply();
                    }
                } else {
                    // The switch keeps the position the user gave it until the result arrives.
                    // Request code 1 is the value matched in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(DialogNAIS.this, HoofdActivity.LOCATION_PERMS, 1);
                }
            }
        });

        // Spinner opvullen
        ArrayAdapter<CharSequence> adapterTypeSpinner = ArrayAdapter.createFromResource(this,
                R.array.scheepstype_array,
                android.R.layout.simple_spinner_item);
        // Spinner positions follow the order of scheepstype_array. The saved scheepstype int is
        // such a position, so setSelection restores it by index.
        adapterTypeSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerScheepstypeNais.setAdapter(adapterTypeSpinner);

        // This runs after the adapter is attached, which setSelection needs in order to select the
        // saved type.
        vuldeTextboxen();
    }

    private void vuldeTextboxen() {
        // Any exception while reading the user stops filling at that point and is discarded.
        // Fields set before it keep their values, and the dialog still opens.
        try {
            final User user = SharedPrefManagerLoginSysteem.getInstance(this).getUser();

            gebruikersnaam_houder = user.getUsername();
            emailadres_houder = user.getEmail();
            api_key_houder = user.getapi_key();
            binding.editTextNaamschipIngelogd.setText(user.getnaamschip());
            binding.edithoogteSchipIngelogd.setText(user.gethoogteschip());
            binding.editdiepgangSchipIngelogd.setText(user.getdiepgangschip());
            binding.editlengteSchipIngelogd.setText(user.getlengteschip());
            binding.editbreedteSchipIngelogd.setText(user.getbreedteschip());
            binding.editmmsiSchipIngelogd.setText(user.getmmsischip());
            binding.editeniSchipIngelogd.setText(user.getenischip());
            // This value is not shown in any field; it is only held so the save can pass it
            // through.
            opdehoogtehouden = user.getopdehoogte();
            // This is an index into scheepstype_array, matching the position saved by
            // gegevensBijwerken.
            binding.spinnerScheepstypeNais.setSelection(user.getScheepstype());

            // Houd de gegevens in het geheugen
            ((Globals) act.getApplication()).naamschip_global = user.getnaamschip();
            ((Globals) act.getApplication()).hoogteschip_global = user.gethoogteschip();
            ((Globals) act.getApplication()).diepgangschip_global = user.getdiepgangschip();
            ((Globals) act.getApplication()).lengteschip_global = user.getlengteschip();
            ((Globals) act.getApplication()).breedteschip_global = user.getbreedteschip();
            ((Globals) act.getApplication()).mmsischip_global = user.getmmsischip();
            ((Globals) act.getApplication()).enischip_global = user.getenischip();
            ((Globals) act.getApplication()).scheepstype_global= user.getScheepstype();

        } catch (Exception e) { }
    }

    private void gegevensBijwerken() {

        // Each field is trimmed, so "  12 " is saved as "12". Empty fields are stored as empty
        // strings, with no checks on format or range.
        String naamschip = binding.editTextNaamschipIngelogd.getText().toString().trim();
        String hoogteschip = binding.edithoogteSchipIngelogd.getText().toString().trim();
        String diepgangschip  = binding.editdiepgangSchipIngelogd.getText().toString().trim();
        String lengteschip = binding.editlengteSchipIngelogd.getText().toString().trim();
        String breedteschip = binding.editbreedteSchipIngelogd.getText().toString().trim();
        String mmsischip = binding.editmmsiSchipIngelogd.getText().toString().trim();
        String enischip = binding.editeniSchipIngelogd.getText().toString().trim();
        // This is the zero-based spinner position; the first entry of scheepstype_array gives 0.
        int scheepstype = binding.spinnerScheepstypeNais.getSelectedItemPosition();

        // The argument order must match the constructor: username, email, the seven ship fields in
        // the order read above, opdehoogtehouden, API key, then type.
        User user = new User(gebruikersnaam_houder, emailadres_houder, naamschip,
                hoogteschip, diepgangschip, lengteschip, breedteschip,
                mmsischip, enischip, opdehoogtehouden, api_key_houder, scheepstype);

        // Bewaar de gegevens op het apparaat
        SharedPrefManagerLoginSysteem.getInstance(getApplicationContext()).userLogin(user);
        // Fixed text shown after userLogin returns; it does not come from string resources, so the
        // language setting does not change it.
        binding.updatemelding.setText("Uw gegevens zijn bijgewerkt");

        // Houd de gegevens in het geheugen
        ((Globals) act.getApplication()).naamschip_global = naamschip;
        ((Globals) act.getApplication()).hoogteschip_global = hoogteschip;
        ((Globals) act.getApplication()).diepgangschip_global = diepgangschip;
        ((Globals) act.getApplication()).lengteschip_global = lengteschip;
        ((Globals) act.getApplication()).breedteschip_global = breedteschip;
        ((Globals) act.getApplication()).mmsischip_global = mmsischip;
        ((Globals) act.getApplication()).enischip_global = enischip;
        ((Globals) act.getApplication()).scheepstype_global= scheepstype;

    }

    private void keyboardVerwijderen() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus. The resulting exception is
        // discarded, and the keyboard then simply stays open.
        if (imm.isAcceptingText()) { // verify if the soft keyboard is open
            try{imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);}
            catch (Exception e) {}
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first, so the next animation frame sees isFinishing() and cancels
        // instead of redrawing the dark colour.
        super.finish();
        // Haal de opaque achtergrond weg agv 'animated Layout'
        binding.hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Met toestemming de stand van de schakelaar alsnog bewaren; zonder gaat hij weer uit
        if (requestCode == 1) {
            // callOnClick runs the switch listener without toggling the switch. With permission
            // now granted, it stores whatever position the switch has. When permission is denied,
            // the switch is unchecked and nothing is stored.
            if (canAccessLocation()) binding.naisschakelaar.callOnClick();
            else binding.naisschakelaar.setChecked(false);
        }
    }

    // Button listener voor het button van het dialoogvenster
    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Closes through the overridden finish(), which also clears the backdrop.
            finish();
        } };

    View.OnClickListener buttonBeoordeelOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String uri = "market://details?id=com.callafen.waterkaart";
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            startActivity(intent);
            finish();
        } };

    /**
     * Is location access allowed?
     */
    public boolean canAccessLocation() {
        // Only fine location counts; a grant of coarse location alone returns false.
        return(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * Does app have rights to use particular permission?
     */
    public boolean hasPermission(String perm) {
        // checkSelfPermission is checked against this activity's context. Any result other than
        // PERMISSION_GRANTED, including a denial, yields false.
        return(PackageManager.PERMISSION_GRANTED==
                checkSelfPermission(perm));
    }
}
