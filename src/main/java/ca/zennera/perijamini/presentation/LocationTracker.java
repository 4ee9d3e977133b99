/*
 * Turns fused location updates into a stream of SignalSample latitude/longitude pairs.
 * startUpdates registers one shared callback on the main looper, asking for updates every 5000 ms
 * and at most every 2000 ms. Each result's first location becomes a SignalSample that is written
 * to the state flow and to lastLocation. observeLocation exposes that flow, and stopUpdates
 * unregisters the same callback instance.
 */
package ca.zennera.perijamini.presentation;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import device.DeviceController;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.List;

import model.SignalSample;

public final class LocationTracker implements DeviceController {
    /**
     * Holds the same sample that was last pushed into locationFlow.
     */
    private SignalSample lastLocation;

    private final MutableStateFlow<SignalSample> locationFlow;

    private final LocationCallback locationCallback;

    private FusedLocationProviderClient fusedLocationClient;

    public LocationTracker(FusedLocationProviderClient fusedLocationProviderClient) {
        this.fusedLocationClient = fusedLocationProviderClient;
        // Starts as null, so collectors see null until the first fix arrives.
        this.locationFlow = StateFlowKt.MutableStateFlow(null);
        // A single callback object is kept so that removeLocationUpdates can unregister exactly
        // the instance that requestLocationUpdates registered.
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location location;
                super.onLocationResult(locationResult);
                // A null result or an empty location list is ignored and leaves the flow's
                // previous value in place; only the first location of a batch is used.
                List<Location> locations = locationResult != null ? locationResult.getLocations() : null;
                if (locations != null && (location = (Location) CollectionsKt.firstOrNull(locations)) != null) {
                    LocationTracker locationTracker = LocationTracker.this;
                    SignalSample signalSample = new SignalSample(location.getLatitude(), location.getLongitude());
                    locationTracker.locationFlow.setValue(signalSample);
                    locationTracker.lastLocation = signalSample;
                }
            }
        };
    }

    /**
     * The permission lint check is suppressed here, so callers must hold location permission
     * before calling startUpdates.
     */
    @SuppressLint({"MissingPermission"})
    private final void toggleUpdates(boolean on) {
        if (on) {
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(5000L);
            locationRequest.setFastestInterval(2000L);
            locationRequest.setPriority(100);
            // Callbacks are delivered on the main looper, so the flow and lastLocation are updated
            // on the main thread.
            this.fusedLocationClient.requestLocationUpdates(locationRequest, this.locationCallback, Looper.getMainLooper());
            return;
        }
        this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
    }

    @Override
    public void startUpdates() {
        toggleUpdates(true);
    }

    @Override
    public void stopUpdates() {
        toggleUpdates(false);
    }

    @Override
    public kotlinx.coroutines.flow.Flow<SignalSample> observeLocation() {
        return this.locationFlow;
    }
}
