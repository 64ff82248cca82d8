package com.callafen.waterkaart.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import com.callafen.waterkaart.core.Globals;

/**
 * Cache van geschaalde (en eventueel gedraaide) iconen uit de resources, onder de naam die de
 * aanroeper opgeeft. Dezelfde naam met een ander icoon, een andere maat of een andere draaiing
 * krijgt een eigen plaats in de cache, zodat een vaste naam nooit het verkeerde icoon teruggeeft.
 */
public class IconCacheManager {

    private static final String TAG = "IconCacheManager";
    private static IconCacheManager instance;

    private final LruCache<String, Drawable> cache = new LruCache<>(300);

    private IconCacheManager() {
    }

    public static synchronized IconCacheManager getInstance() {
        if (instance == null) {
            instance = new IconCacheManager();
        }
        return instance;
    }

    /**
     * Geeft het icoon met resource-id resId, geschaald naar breedte x hoogte pixels en, als draaien
     * waar is, gedraaid over rotatie graden. Geeft null als de resource niet te laden is.
     */
    public Drawable getScaledDrawableFromCache(int resId, String naam, int breedte, int hoogte, float rotatie, boolean draaien) {
        String sleutel = naam + "|" + resId + "|" + breedte + "x" + hoogte + (draaien ? "|" + rotatie : "");
        Drawable icoon = cache.get(sleutel);
        if (icoon != null) {
            return icoon;
        }
        try {
            Resources res = Globals.getInstance().getResources();
            Drawable bron = res.getDrawable(resId, null);
            Bitmap bitmap = Bitmap.createBitmap(breedte, hoogte, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            bron.setBounds(0, 0, breedte, hoogte);
            bron.draw(canvas);
            if (draaien) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotatie);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, breedte, hoogte, matrix, true);
            }
            icoon = new BitmapDrawable(res, bitmap);
            cache.put(sleutel, icoon);
            return icoon;
        } catch (Exception e) {
            Log.e(TAG, "Kon icoon " + naam + " niet maken", e);
            return null;
        }
    }
}
