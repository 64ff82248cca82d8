/*
 * Shows a dialog-styled activity with three actions: close it, open a frequently-asked-questions
 * web page, or compose an email through an app chooser. attachBaseContext caps the font scale
 * before any layout is inflated. onCreate then inflates the view binding, starts a background fade
 * and wires the buttons. The overridden finish() and the animation listener work together so the
 * dark backdrop never comes back once closing has begun.
 */
package com.callafen.waterkaart.Dialogs;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.databinding.DialogMailenBinding;
import com.callafen.waterkaart.helpers.LanguageHelper;

public class DialogMailen extends Activity {

    private DialogMailenBinding binding;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Begrens de fontgrootte van het apparaat voor deze activiteit tot 1.2
        android.content.res.Configuration newConfig = new android.content.
                res.Configuration(newBase.getResources().getConfiguration());
        // The cap only works downward: a system scale of 1.3 becomes 1.2, while 1.0 or 1.15 pass
        // unchanged. A copy of the configuration is edited, so the device setting itself is
        // untouched.
        if(newConfig.fontScale > 1.20){ newConfig.fontScale = (float)1.20; }
        newBase = newBase.createConfigurationContext(newConfig);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Taal instellen volgens voorkeur
        LanguageHelper.getEnUpdateLocale(this);

        binding = DialogMailenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Laat de dialogbox buiten de grenzen van het scherm tekenen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Laat de achtergrond geleidelijk donkerder worden
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                ContextCompat.getColor(this, R.color.transparant),
                ContextCompat.getColor(this, R.color.semitransparant_donker));
        // The fade waits 200 ms after start() and then runs for 3000 ms. ArgbEvaluator blends each
        // ARGB channel separately, so halfway through, every channel sits midway between the two
        // resource colours.
        colorAnimation.setDuration(3000); // milliseconds
        colorAnimation.setStartDelay(200);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Na finish() blijft de achtergrond transparant
                if (isFinishing()) { animator.cancel(); return; }
                // ArgbEvaluator yields an Integer, which is unboxed here to a packed colour int
                // for each frame.
                binding.hoofdlayout.setBackgroundColor((int) animator.getAnimatedValue()); }
        });
        colorAnimation.start();

        // Knoppen koppelen
        binding.buttonRecensie.setOnClickListener(buttonVeelgesteldeVragenOnClickListener);
        binding.buttonOk.setOnClickListener(buttonOKOnClickListener);
        binding.buttonMail.setOnClickListener(buttonMailOnClickListener);

        // Maak de achtergrond van de knoppen transparant
        binding.buttonOk.setBackgroundResource(android.R.color.transparent);
        binding.buttonRecensie.setBackgroundResource(android.R.color.transparent);
        binding.buttonMail.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void finish() {
        // super.finish() runs first, so isFinishing() is already true when the background is
        // cleared. The next animation frame therefore cancels instead of repainting the dark
        // colour.
        super.finish();
        // Haal de opaque achtergrond weg agv 'animated Layout'
        binding.hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }

    // Button listener voor het button van het dialoogvenster
    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        } };

    View.OnClickListener buttonVeelgesteldeVragenOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String uri = "https://appmaker.example/gids/nieuws/artikel/live-app-veelgestelde-vragen";
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            // The page opens in whichever app handles ACTION_VIEW for it, and this dialog closes
            // right after.
            startActivity(intent);
            finish();
        } };

    View.OnClickListener buttonMailOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The subject joins the wkl_v_android string, the literal " 10.7", " - " and the
            // vraag_of_opmerking string. The recipient goes in the to parameter of a mailto URI
            // whose address part is empty.
            String mailUri = "mailto:?to=post@appmaker.example"
                    + "&subject=" +
                    DialogMailen.this.getString(R.string.wkl_v_android) + " 10.7"
                    + " - " + DialogMailen.this.getString(R.string.vraag_of_opmerking);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mailUri));
            // The chooser lets the user pick a mail app each time, and this dialog stays open
            // afterwards.
            startActivity(Intent.createChooser(intent, DialogMailen.this.getString(R.string.Verstuur_via)));

        } };

} // Einde class
