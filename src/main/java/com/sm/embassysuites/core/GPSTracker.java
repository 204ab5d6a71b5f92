/*
 * Reads the device position once from Android's LocationManager and exposes it as latitude and
 * longitude. The constructor runs getLocation at once. getLocation checks the network and GPS
 * providers and the fine-location permission, asks the network provider first, and falls back to
 * GPS only when the network gave no cached fix, registering this object for updates on each
 * provider it asks. The listener callbacks are empty, so the values change only when getLocation
 * is called again. stopUsingGPS unregisters the listener, and showSettingsAlert sends the user to
 * the system location settings.
 */
package com.sm.embassysuites.core;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.sm.embassysuites.R;
import com.torvivel.framework.log.CustomLogHandler;

public class GPSTracker implements LocationListener {


    public final Context context;
    // flag for GPS status
    public boolean m_isGPSEnabled = false;
    // flag for network status
    public boolean isNetworkEnabled = false;

    public LocationManager m_locationManager;

    public double latitude; // latitude
    public double longitude; // longitude

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

    // Last known location
    public Location lastLocation;
    /**
     * Set to true only inside getLocation, and only when a provider is enabled and
     * ACCESS_FINE_LOCATION is granted. Nothing sets it back to false.
     */
    public boolean hasLocationPermission = false;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * Reports only the permission flag, not whether a fix exists, so it can be true while latitude
     * and longitude are still 0.0.
     */
    public boolean canGetLocation() {
        return this.hasLocationPermission;
    }

    /**
     * Prefers the cached Location. With none, it returns the field, which is 0.0 until a fix has
     * been read.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }

        return latitude;
    }

    /**
     * Returns lastLocation as it stands after the attempt. With no provider enabled or no
     * permission, it is left as it was, which is null on the first call. Any exception from the
     * location calls, such as a SecurityException, is logged and swallowed.
     */
    public Location getLocation() {
        try {
            m_locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
            m_isGPSEnabled = m_locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            Log.v("isGPSEnabled", "=" + m_isGPSEnabled);

            // getting network status
            isNetworkEnabled = m_locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            Log.v("isNetworkEnabled", "=" + isNetworkEnabled);
            // With both providers off, nothing is requested and hasLocationPermission stays false,
            // even if the permission is granted.
            if (!m_isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
            } else {
                // First get location from Network Provider

                if (ContextCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    this.hasLocationPermission = true;

                    if (isNetworkEnabled) {
                        // Registers this object for network updates with a minimum gap of one
                        // minute and 10 metres between them. The registration stays until
                        // stopUsingGPS removes it.
                        m_locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("Network", "Network");
                        if (m_locationManager != null) {
                            lastLocation = m_locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }

                    // If GPS enabled, get Lat/Long using GPS Services
                    if (m_isGPSEnabled) {
                        // GPS is consulted only when the network provider gave no cached fix, so
                        // with both providers enabled a network fix wins. For example, a null
                        // network fix leads to a GPS registration and a GPS read.
                        if (lastLocation == null) {
                            m_locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                            Log.d("GPS Enabled", "GPS Enabled");
                            if (m_locationManager != null) {
                                lastLocation = m_locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CustomLogHandler.printErrorlog(e);
        }
        return lastLocation;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }

        return longitude;
    }


    /**
     * The constructor's context both builds the dialog and launches the settings screen, so it
     * must be one that can show a window, such as an Activity.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.lbl_gps_setting);

        alertDialog.setMessage(R.string.lbl_gps_dialog_msg);

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Removes this listener from every provider it was registered with. When no manager was
     * obtained, it does nothing.
     */
    public void stopUsingGPS() {
        if (m_locationManager != null) {
            m_locationManager.removeUpdates(GPSTracker.this);
        }
    }

    /**
     * Updates delivered here are ignored, so lastLocation keeps the value read in getLocation.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
