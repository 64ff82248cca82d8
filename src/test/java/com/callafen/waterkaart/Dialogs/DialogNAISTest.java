/*
 * Tests the NAIS dialog's two duties: showing and saving the logged-in user's ship data, and the
 * location-sharing switch. The first test stores a User through SharedPrefManagerLoginSysteem and
 * opens the dialog. It then edits fields and saves, and reads back both the stored user and the
 * matching fields on the Globals application. The second test walks the switch through a denied
 * permission, a granted permission result and two clicks, checking the naisdoorgeven preference
 * and the Globals flags after each step.
 */
package com.callafen.waterkaart.Dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.callafen.waterkaart.HoofdActivity;
import com.callafen.waterkaart.R;
import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.helpers.SharedPrefManagerLoginSysteem;
import com.callafen.waterkaart.helpers.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogNAISTest {

    /**
     * The application is cast to Globals below, so the dialog's shared state is read from it
     * directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private DialogNAIS open() {
        Intent intent = new Intent(app, DialogNAIS.class);
        return Robolectric.buildActivity(DialogNAIS.class, intent).setup().get();
    }

    @Test
    public void toontEnBewaartDeGegevensVanDeGebruiker() {
        // The login must be stored before open(), because the fields are checked straight after
        // the dialog is set up.
        SharedPrefManagerLoginSysteem.getInstance(app).userLogin(new User("schipper", "schipper@voorbeeld.nl",
                "Zwaluw", "350", "120", "950", "320", "244123456", "02301234", "1", "sleutel123", 2));
        DialogNAIS dialoog = open();
        EditText naam = dialoog.findViewById(R.id.editTextNaamschip_ingelogd);
        Spinner type = dialoog.findViewById(R.id.spinner_scheepstype_nais);
        assertEquals("Zwaluw", naam.getText().toString());
        assertEquals("02301234", ((EditText) dialoog.findViewById(R.id.editeniSchip_ingelogd)).getText().toString());
        // The spinner position matches the stored ship type 2.
        assertEquals(2, type.getSelectedItemPosition());
        assertEquals("Zwaluw", ((Globals) app).naamschip_global);

        // Leading and trailing spaces are typed on purpose; the saved name comes back trimmed.
        naam.setText(" Zwaluw II ");
        ((EditText) dialoog.findViewById(R.id.edithoogteSchip_ingelogd)).setText("360");
        type.setSelection(1);
        dialoog.findViewById(R.id.gegevens_wijzigen).performClick();

        User user = SharedPrefManagerLoginSysteem.getInstance(app).getUser();
        assertEquals("Zwaluw II", user.getnaamschip());
        assertEquals("360", user.gethoogteschip());
        // Fields not edited in the dialog, down to the API key, keep their stored values after the
        // save.
        assertEquals("120", user.getdiepgangschip());
        assertEquals(1, user.getScheepstype());
        assertEquals("schipper", user.getUsername());
        assertEquals("schipper@voorbeeld.nl", user.getEmail());
        assertEquals("sleutel123", user.getapi_key());
        assertEquals("1", user.getopdehoogte());
        // Saving also updates the copies held on Globals, not only the stored user.
        assertEquals("Zwaluw II", ((Globals) app).naamschip_global);
        assertEquals("360", ((Globals) app).hoogteschip_global);
        assertEquals(1, ((Globals) app).scheepstype_global);
        assertEquals("Uw gegevens zijn bijgewerkt",
                ((TextView) dialoog.findViewById(R.id.updatemelding)).getText().toString());
    }

    @Test
    public void schakelaarVraagtLocatieOfBewaartDeKeuze() {
        DialogNAIS dialoog = open();
        // Permission is denied first, so the click must ask for it instead of saving.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dialoog.findViewById(R.id.naisschakelaar).performClick();
        ShadowActivity.PermissionsRequest vraag = shadowOf(dialoog).getLastRequestedPermission();
        // Request code 1 is the value passed back to onRequestPermissionsResult below.
        assertEquals(1, vraag.requestCode);
        assertArrayEquals(HoofdActivity.LOCATION_PERMS, vraag.requestedPermissions);
        // Nothing is saved while the permission is still missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("naisdoorgeven"));

        // Na toestemming geldt de keuze alsnog: de schakelaar staat aan en het delen ook
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered by calling the callback directly, as the system would after the
        // user grants it.
        dialoog.onRequestPermissionsResult(1, HoofdActivity.LOCATION_PERMS, new int[]{PackageManager.PERMISSION_GRANTED});
        ToggleButton schakelaar = dialoog.findViewById(R.id.naisschakelaar);
        assertTrue(schakelaar.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("naisdoorgeven", false));
        assertTrue(((Globals) app).naisdoorgeven);

        // Met toestemming bewaart elke klik de stand van de schakelaar: eerst uit, dan aan
        ((Globals) app).blauwe_of_groene_led = true;
        schakelaar.performClick();
        assertFalse(schakelaar.isChecked());
        // Read with default true, so this passes only if the key was written as false, not if it
        // is merely absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("naisdoorgeven", true));
        assertFalse(((Globals) app).blauwe_of_groene_led);
        schakelaar.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("naisdoorgeven", false));
        assertTrue(((Globals) app).naisdoorgeven);
    }
}
