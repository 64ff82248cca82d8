/*
 * STAND-IN: the billing screen (abonnement kopen) is not rebuilt here; this class only takes its
 * place. It says that no purchase can be made in this version and never sets "gekocht", so every
 * purchase check stays unpaid. Only test code may set "gekocht".
 */
package com.callafen.waterkaart.Dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callafen.waterkaart.R;

public class DialogKopen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int marge = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(marge, marge, marge, marge);

        TextView tekst = new TextView(this);
        tekst.setText(R.string.kopen_niet_mogelijk);
        layout.addView(tekst);

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finish());
        layout.addView(ok);

        setContentView(layout);
    }
}
