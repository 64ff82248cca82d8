package com.callafen.waterkaart.helpers;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * De lijst met bruggen, sluizen en scheepvaartberichten in het overzicht van de route.
 */
public class SpecialAdapterRoutePlanner extends SimpleAdapter {

    public SpecialAdapterRoutePlanner(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
