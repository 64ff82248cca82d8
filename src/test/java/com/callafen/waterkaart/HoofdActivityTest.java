/*
 * Starts HoofdActivity and checks its layout. The map view sits directly in the main layout, the
 * same instance is stored on the Globals application, and the toolbar serves as action bar with
 * the app name as its title.
 */
package com.callafen.waterkaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.callafen.waterkaart.core.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HoofdActivityTest {

    @Test
    public void startToontKaartInHoofdlayoutMetToolbar() {
        HoofdActivity activity = Robolectric.buildActivity(HoofdActivity.class).setup().get();

        MapView kaart = activity.getMapView();
        View hoofdlayout = activity.findViewById(R.id.hoofbeeld);
        assertSame(hoofdlayout, kaart.getParent());
        // assertSame demands the very same object, so a second MapView kept on Globals would fail
        // here.
        assertSame(kaart, ((Globals) activity.getApplication()).mapview_global);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
    }
}
