/*
 * Tracks the device position and keeps the last good fix in static lat and lng, also saved as
 * strings in preferences. getGPSLocation seeds lat and lng from those saved strings and gets both
 * location managers. It creates the shared listener only when none exists, then registers it with
 * each enabled provider if the permissions are granted. The listener accepts fixes more accurate
 * than 100 metres. A provider coming back re-runs getGPSLocation, and a provider going off calls
 * unregister, which drops the listener and resets the coordinates to 0.0. When no provider is on,
 * and the caller asks for it, a Play services settings check can prompt the user to turn location
 * on.
 */
package dravoto.schoolerp.sacredheart;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.FirebaseApp;

import dravoto.schoolerp.sacredheart.Utils.Pref;

public class GPSLocation {
    /**
     * Static, so every instance and caller reads the same coordinates. 0.0 is the value before any
     * fix and after unregister.
     */
    public static double lat = 0.0, lng = 0.0;
    private Context mContext;
    String PROVIDER_EXCEPTION;
    private boolean isNetworkEnabled = false;
    /**
     * Both fields hold the same system LocationManager; only their names differ.
     */
    public static LocationManager mGPSLocationManager, mNetLocationManager;
    /**
     * Shared across instances and created once. It keeps the context and the GPSLocation instance
     * of the call that created it until unregister clears it.
     */
    public static LocationListener locationListener;
    private AlertDialog.Builder mDialog;
    public static boolean isGpsEnabled = false;
    Activity mActivity;

    /**
     * Returns false when the provider check throws, or when both providers are off and
     * proceedWithoutResolution is true, in which case the settings prompt is shown. Otherwise it
     * returns true, including when both are off but the flag is false.
     */
    public boolean getGPSLocation(final Context context, boolean proceedWithoutResolution, Activity mActivity) {

        System.out
                .print("==========Pref.getStringValue(mContext, Const.currentlat,\"0.0\") :: "
                        + Pref.getStringValue(context,
                        "currentlat", "0.0"));
        System.out
                .print("==========Pref.getStringValue(mContext, Const.currentlng,\"0.0\") :: "
                        + Pref.getStringValue(context,
                        "currentlng", "0.0"));
        FirebaseApp.initializeApp(context);

        // The saved values were written as lat + "", so they parse back. The default "0.0" gives
        // 0.0 before the first fix.
        lat = Double
                .parseDouble(Pref.getStringValue(context, "currentlat",
                        "0.0"));
        lng = Double
                .parseDouble(Pref.getStringValue(context, "currentlng",
                        "0.0"));

        mContext = context;
        this.mActivity = mActivity;
        if (mGPSLocationManager == null) {
            mGPSLocationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
        }

        if (mNetLocationManager == null) {
            mNetLocationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
        }

        // Skipping creation when a listener exists prevents repeated calls from registering extra
        // listeners. After unregister a new one is built here.
        if (locationListener == null) {

            locationListener = new LocationListener() {

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    System.out.print(" ======================== LOCATION onStatusChanged <<<<<<<<<<<<<<<<<<<< ");

                }

                @Override
                public void onProviderEnabled(String provider) {
                    if(context!=null) {
                        // Passing false means a provider coming back never opens the settings
                        // prompt.
                        getGPSLocation(context, false, GPSLocation.this.mActivity);
                    }
                    System.out.print(" ======================== LOCATION onProviderEnabled <<<<<<<<<<<<<<<<<<<< ");

                }

                @Override
                public void onProviderDisabled(String provider) {
                    System.out.print(" ======================== LOCATION onProviderDisabled <<<<<<<<<<<<<<<<<<<< ");

                    unregister();
                }

                @Override
                public void onLocationChanged(Location location) {
                    if(location!=null) {
                        Log.e(">>>>>> ACUURECY :: ::", String.valueOf(location.getAccuracy()));
                    }
                    // Fixes with an accuracy of 100 metres or more are ignored, keeping the
                    // previous coordinates. A fix at 35 metres is stored; one at 150 is dropped.
                    if (location != null && location.getAccuracy() < 100) {

                        lat = location.getLatitude();
                        lng = location.getLongitude();

                        Pref.setStringValue(
                                context,
                                "currentlat", lat
                                        + "");
                        Pref.setStringValue(
                                context,
                                "currentlng", lng
                                        + "");

                        Log.e("LOCATION CHANGE= lat ", lat + ":::" + lng);

                    }
                }
            };
        }

        try {
            isGpsEnabled = mGPSLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = mNetLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {

            PROVIDER_EXCEPTION = e.getMessage();
            return false;
        }


        // Updates are requested only when both fine and coarse permissions are granted. Without
        // them nothing is registered, but the return value still follows the provider state.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 1000 ms and 10 are the minimum time and distance (in metres) between updates.
            if (isGpsEnabled)
                mGPSLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 1000, 10, locationListener);

            if (isNetworkEnabled)
                mNetLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 1000, 10,
                        locationListener);
        }

        System.out
                .print("Is provider enabled?GPS_PROVIDER : " + isGpsEnabled
                        + " & network_provider : "
                        + isNetworkEnabled);
        if (!isGpsEnabled && !isNetworkEnabled && proceedWithoutResolution) {

            displayLocationSettingsRequest(mContext);


            return false;
        } else {

            return true;

        }

    }

    public void unregister() {
        try {
            if (locationListener != null) {
                // The listener is removed from both managers. It is cleared and the coordinates
                // are reset even when permission is missing, so a later getGPSLocation builds a
                // fresh listener.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    mGPSLocationManager.removeUpdates(locationListener);
                    mNetLocationManager.removeUpdates(locationListener);
                }
                locationListener = null;
                lat = 0.0;
                lng = 0.0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private String TAG = "------------";

    private void displayLocationSettingsRequest(Context context) {
        // The client is disconnected in the result callback once the settings check has answered.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Makes the settings dialog appear every time the check needs a resolution.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i(TAG, "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The user's choice returns to mActivity's onActivityResult with
                            // request code 100.
                            status.startResolutionForResult(mActivity, 100);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                                "not created.");
                        break;
                }
            }
        });
    }
}
