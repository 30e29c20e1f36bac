package app.home;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the single location update HomeFragment.requestLocation asks for and loads the weather
 * for it.
 */
public final class LocationUpdateListener implements LocationListener {

    public final HomeFragment fragment;

    public LocationUpdateListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (fragment.isAdded()) {
            fragment.loadWeather(location);
        }
    }

    // Abstract before API 30 (minSdk is 24), so they are implemented; there is nothing to do.
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
