/*
 * Drives GPSLocation against Robolectric's shadow of the app's LocationManager. setUp clears the
 * helper's static managers and listener and leaves only the GPS provider on. grant gives both
 * location permissions, and fix posts a position and runs the main looper so the helper can react.
 * The tests check what lat holds before any fix, which fixes are kept by accuracy, the reset when
 * the provider goes off, the return value with both providers off, and what happens without
 * permission.
 */
package dravoto.schoolerp.sacredheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import dravoto.schoolerp.sacredheart.Utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GPSLocationTest {

    Application context = RuntimeEnvironment.getApplication();
    /**
     * Setting providers and simulating fixes on this shadow is what the helper's registered
     * listener sees.
     */
    ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    /** The helper keeps its managers and listener in static fields: each test starts without them. */
    @Before
    public void setUp() {
        GPSLocation.mGPSLocationManager = null;
        GPSLocation.mNetLocationManager = null;
        GPSLocation.locationListener = null;
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private void fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        locations.simulateLocation(location);
        // The new position reaches the listener through the main looper, so it is run here before
        // any assertion reads lat or the stored prefs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grant() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void anAccurateFixIsKeptAndAPoorOneIgnored() {
        grant();
        // Right after the call, lat holds the stored "currentlat" of 1.5, before any fix has
        // arrived.
        Pref.setStringValue(context, "currentlat", "1.5");
        assertTrue(new GPSLocation().getGPSLocation(context, true, null));
        assertEquals(1.5, GPSLocation.lat, 0);

        // A fix with an accuracy of 40 is taken: lat becomes 12.5 and "currentlng" is stored as
        // "77.25".
        fix(12.5, 77.25, 40);
        assertEquals(12.5, GPSLocation.lat, 0);
        assertEquals("77.25", Pref.getStringValue(context, "currentlng", ""));

        // A fix with an accuracy of 150 is dropped, so lat and the stored "currentlat" both keep
        // the 12.5 from the first fix.
        fix(13, 78, 150);
        assertEquals(12.5, GPSLocation.lat, 0);
        assertEquals("12.5", Pref.getStringValue(context, "currentlat", ""));
    }

    @Test
    public void aProviderTurnedOffResetsThePosition() {
        grant();
        new GPSLocation().getGPSLocation(context, false, null);
        fix(12.5, 77.25, 40);
        // Network is already off from setUp, so turning GPS off leaves no provider; after the
        // looper runs, lat is back to 0 and the listener is gone.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.0, GPSLocation.lat, 0);
        assertNull(GPSLocation.locationListener);
    }

    @Test
    public void bothProvidersOffAsksPlayServicesAndReturnsFalse() {
        grant();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, the call with true returns false, while the call with false
        // still returns true.
        assertFalse(new GPSLocation().getGPSLocation(context, true, null));
        assertTrue(new GPSLocation().getGPSLocation(context, false, null));
    }

    @Test
    public void withoutPermissionNothingIsRegistered() {
        // Without grant the call still returns true, but a later fix leaves lat at 0, so no
        // listener took it.
        assertTrue(new GPSLocation().getGPSLocation(context, false, null));
        fix(12.5, 77.25, 40);
        assertEquals(0.0, GPSLocation.lat, 0);
    }
}
