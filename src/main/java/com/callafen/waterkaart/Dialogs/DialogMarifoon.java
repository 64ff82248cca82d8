/*
 * Fetches a marine radio weather bulletin as JSON and shows it in a dialog-styled activity.
 * onCreate shows a progress bar in place of the content, widens the container on tablets, starts a
 * background fade and queues a GET request on the shared Volley queue from Globals. The response
 * listener reads the first object of the "marifoon" array and copies its fields into text views of
 * the same names. Only then does it swap the progress bar for the content. Closing goes through
 * finish(), which clears the backdrop so the fade cannot darken it again.
 */
package com.callafen.waterkaart.Dialogs;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.callafen.waterkaart.R;
import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.databinding.DialogMarifoonBinding;
import com.callafen.waterkaart.helpers.LanguageHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogMarifoon extends Activity {

    private DialogMarifoonBinding binding;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Begrens de fontgrootte van het apparaat voor deze activiteit tot 1.2
        android.content.res.Configuration newConfig = new android.content.
                res.Configuration(newBase.getResources().getConfiguration());
        // A system scale of 1.3 is lowered to 1.2; scales of 1.2 or less are kept as they are.
        if(newConfig.fontScale > 1.20){ newConfig.fontScale = (float)1.20; }
        newBase = newBase.createConfigurationContext(newConfig);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Taal instellen volgens voorkeur
        LanguageHelper.getEnUpdateLocale(this);

        binding = DialogMarifoonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Maak de achtergrond van de knop transparant
        binding.buttonOk.setBackgroundResource(android.R.color.transparent);

        // Button listener toevoegen
        binding.buttonOk.setOnClickListener(buttonOKOnClickListener);

        // Maak de progressiebalk zichtbaar en de hoofdtekst onzichtbaar
        binding.progressiebalk.setVisibility(View.VISIBLE);
        // The content stays hidden until a response has been parsed completely. If the request
        // fails or a key is missing, the progress bar remains and the content is never shown.
        binding.hoofdcontainer.setVisibility(View.GONE);

        // On phones, breedtebepaler keeps the width from its layout file; only tablets get a fixed
        // width.
        if(Globals.isTablet(this)) {
            // Dimensie wordt gedefinieerd in dips (density-independent-pixels)
            final float scale = this.getResources().getDisplayMetrics().density;
            // This converts 600 dp to pixels, rounding to the nearest pixel. At density 2.0 it
            // gives 1200.5, which the cast truncates to 1200; at density 1.5 it gives 900.5, which
            // becomes 900.
            int breedte_px = (int) (600 * scale + 0.5f);
            // Stel de breedte van de container in
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) binding.breedtebepaler.getLayoutParams();
            // The cast requires breedtebepaler's parent to be a RelativeLayout; any other parent
            // would throw ClassCastException here.
            layoutParams.width = breedte_px;
            binding.breedtebepaler.setLayoutParams(layoutParams);
        }

        // Laat de dialogbox buiten de grenzen van het scherm tekenen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Laat de achtergrond geleidelijk donkerder worden
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                ContextCompat.getColor(this, R.color.transparant),
                ContextCompat.getColor(this, R.color.semitransparant_donker));
        // The fade waits 200 ms and then runs for 3000 ms from the transparant colour to
        // semitransparant_donker.
        colorAnimation.setDuration(3000); // milliseconds
        colorAnimation.setStartDelay(200);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Na finish() blijft de achtergrond transparant
                if (isFinishing()) { animator.cancel(); return; }
                binding.hoofdlayout.setBackgroundColor((int) animator.getAnimatedValue()); }
        });
        colorAnimation.start();

        // The request is only built here. Nothing is sent until it is added to the queue at the
        // end of onCreate, and Volley delivers both listeners on the main thread, so they can
        // touch views directly.
        JsonObjectRequest weerRequest = new JsonObjectRequest(Request.Method.GET,
                "http://marineweer.example/live/zw-weerimg.php?pagina=Marifoon",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Om de informatie uit de json te kunnen halen is dit nodig
                            JSONArray jsonArrayWeather = response.getJSONArray("marifoon");
                            // Only the first array element is read. An empty array or a missing
                            // "marifoon" key throws JSONException, which is caught below.
                            JSONObject jsonWeather = jsonArrayWeather.getJSONObject(0);
                            // De kop wordt niet getoond, maar moet wel aanwezig zijn
                            jsonWeather.getString("kop");
                            // Every field is read before any view is updated. getString throws on
                            // a missing key, so one absent field leaves all views unfilled instead
                            // of half filled.
                            String opgesteld = jsonWeather.getString("opgesteld");
                            String waarschuwingkop = jsonWeather.getString("waarschuwingkop");
                            String waarschuwing = jsonWeather.getString("waarschuwing");
                            String weerkop = jsonWeather.getString("weerkop");
                            String weeroverzicht = jsonWeather.getString("weeroverzicht");
                            String kopjeeen = jsonWeather.getString("kopjeeen");
                            String kopjetwee = jsonWeather.getString("kopjetwee");
                            String vlis1 = jsonWeather.getString("vlis1");
                            String vlis2 = jsonWeather.getString("vlis2");
                            String zierik1 = jsonWeather.getString("zierik1");
                            String zierik2 = jsonWeather.getString("zierik2");
                            String hvh1 = jsonWeather.getString("hvh1");
                            String hvh2 = jsonWeather.getString("hvh2");
                            String ijm1 = jsonWeather.getString("ijm1");
                            String ijm2 = jsonWeather.getString("ijm2");
                            String tx1 = jsonWeather.getString("tx1");
                            String tx2 = jsonWeather.getString("tx2");
                            String har1 = jsonWeather.getString("har1");
                            String har2 = jsonWeather.getString("har2");
                            String rott1 = jsonWeather.getString("rott1");
                            String rott2  = jsonWeather.getString("rott2");
                            String delfz1  = jsonWeather.getString("delfz1");
                            String delfz2  = jsonWeather.getString("delfz2");
                            String ijss1 = jsonWeather.getString("ijss1");
                            String ijss2 = jsonWeather.getString("ijss2");
                            String mark1 = jsonWeather.getString("mark1");
                            String mark2 = jsonWeather.getString("mark2");
                            String vlgnd = jsonWeather.getString("vlgnd");

                            // Waarschuwingen zitten opgenomen met ',' tussen de waarschuwingen.
                            // Maak hier 'newlines' van, zodat de duidelijkheid verhoogd wordt.
                            String tekst = waarschuwing.replace(",", "\n");

                            binding.opgesteld.setText(opgesteld);

                            binding.waarschuwingkop.setText(waarschuwingkop);
                            // The converted text is shown, not the raw waarschuwing value: "a,b"
                            // appears as "a" and "b" on separate lines.
                            binding.waarschuwingMarifoon.setText(tekst);

                            binding.weerkop.setText(weerkop);
                            binding.weeroverzicht.setText(weeroverzicht);
                            binding.kopjeeen.setText(kopjeeen);
                            binding.kopjetwee.setText(kopjetwee);

                            binding.vlis1.setText(vlis1);
                            binding.vlis2.setText(vlis2);
                            binding.zierik1.setText(zierik1);
                            binding.zierik2.setText(zierik2);
                            binding.hvh1.setText(hvh1);
                            binding.hvh2.setText(hvh2);
                            binding.ijm1.setText(ijm1);
                            binding.ijm2.setText(ijm2);
                            binding.tx1.setText(tx1);
                            binding.tx2.setText(tx2);
                            binding.har1.setText(har1);
                            binding.har2.setText(har2);
                            binding.rott1.setText(rott1);
                            binding.rott2.setText(rott2);
                            binding.delfz1.setText(delfz1);
                            binding.delfz2.setText(delfz2);
                            binding.ijss1.setText(ijss1);
                            binding.ijss2.setText(ijss2);
                            binding.mark1.setText(mark1);
                            binding.mark2.setText(mark2);
                            // Each value goes to the binding view with the identical name.
                            binding.vlgnd.setText(vlgnd);

                            /*
                            Zorgt ervoor dat de inhoud zichtbaar wordt en de voortgangsbalk niet meer
                             */
                            binding.progressiebalk.setVisibility(View.GONE);
                            // The swap comes last, so the content becomes visible only after every
                            // text view has been set.
                            binding.hoofdcontainer.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            // A parse failure is only logged at info level under the tag
                            // ONTWIKKELAAR, and the progress bar keeps showing.
                            Log.i("ONTWIKKELAAR",String.valueOf(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors are handled the same way: they are logged,
                        // nothing retries, and the progress bar stays until the user closes the
                        // dialog.
                        Log.i("ONTWIKKELAAR",String.valueOf(error));
                    }
                });
        // The request is sent asynchronously, so onCreate returns at once and the views fill in
        // later.
        Globals.getInstance().addToRequestQueue(weerRequest);
    }


    @Override
    public void finish() {
        // super.finish() runs first, so the animation listener sees isFinishing() and cancels
        // instead of darkening the cleared background again.
        super.finish();
        // Haal de opaque achtergrond weg agv 'animated Layout'
        binding.hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }

    // Button listener voor het button van het dialoogvenster
    View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Closing goes through the overridden finish(), which also clears the backdrop.
            finish();
        } };

} // Einde class
