package com.callafen.waterkaart.Dialogs;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.databinding.DialogModererenProberenBinding;
import com.callafen.waterkaart.helpers.LanguageHelper;

/**
 * Minimal dialog-style activity: a fading dark backdrop and an OK button that closes it.
 */
public class DialogModererenProberen extends Activity {

    private DialogModererenProberenBinding binding;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Begrens de fontgrootte van het apparaat voor deze activiteit tot 1.2
        android.content.res.Configuration newConfig = new android.content.
                res.Configuration(newBase.getResources().getConfiguration());
        // Caps the font scale at 1.20; for example 1.4 becomes 1.2, and anything at or below 1.2
        // is left as is.
        if(newConfig.fontScale > 1.20){ newConfig.fontScale = (float)1.20; }
        newBase = newBase.createConfigurationContext(newConfig);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Sets the stored locale directly instead of through getEnUpdateLocale as the other
        // dialogs do. It runs before inflation so the layout is built after the locale change.
        LanguageHelper.setLocale(this, LanguageHelper.getLocale(this));

        binding = DialogModererenProberenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Laat de dialogbox buiten de grenzen van het scherm tekenen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Laat de achtergrond geleidelijk donkerder worden
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                ContextCompat.getColor(this, R.color.transparant),
                ContextCompat.getColor(this, R.color.semitransparant_donker));
        colorAnimation.setDuration(3000); // milliseconds
        // The backdrop fade starts after 200 ms and reaches the dark colour 3000 ms later.
        colorAnimation.setStartDelay(200);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Na finish() blijft de achtergrond transparant
                if (isFinishing()) { animator.cancel(); return; }
                binding.hoofdlayout.setBackgroundColor((int)animator.getAnimatedValue()); }
        });
        colorAnimation.start();

        // OK-knop toevoegen
        binding.buttonOk.setOnClickListener(buttonOKOnClickListener);

        // Maak de achtergrond van de knop transparant
        binding.buttonOk.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void finish() {
        // Clears the backdrop on close so the dark colour does not show during the exit.
        super.finish();
        // Haal de opaque achtergrond weg agv 'animated Layout'
        binding.hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }

    // Button listener voor het button van het dialoogvenster
    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        } };

}
