/*
 * Subclasses supply a layout id and receive the inflated view in onViewReady once it exists.
 * Location tracking follows an order the subclass drives. onBaseCreate fetches the
 * LocationManager, onBaseResume registers for GPS updates only when that manager exists and fine
 * location is granted, and onBaseDestroy unregisters. None of these is a framework callback, so a
 * subclass that never calls onBaseCreate receives no updates.
 */
package com.belnono.app.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.database.DatabaseHelper;
import com.belnono.app.base.network.NetworkClient;

/**
 * The screens' base: inflates getLayoutId() and hands the view to onViewReady, gives the host
 * activity, the database, the server client and a progress dialog, and follows the device's
 * location (onLocationChanged) between onBaseResume and onBaseDestroy when the permission is granted.
 */
public abstract class BaseFragment extends Fragment implements LocationListener {

    /**
     * requestLocationUpdates takes this as the minimum time between updates in milliseconds, so
     * 10000 is ten seconds.
     */
    private static final long LOCATION_INTERVAL = 10000;
    /**
     * The minimum movement in metres before a new update is sent.
     */
    private static final float LOCATION_DISTANCE = 10;

    private ProgressDialog progressDialog;
    private LocationManager locationManager;

    protected abstract int getLayoutId();

    protected abstract void onViewReady(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
    }

    protected MainActivity getSupportedActivity() {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        return (MainActivity) getActivity();
    }

    protected DatabaseHelper getDbHelper() {
        // Each call returns a new helper, so callers should keep the instance they need rather
        // than call again.
        return new DatabaseHelper();
    }

    protected NetworkClient getApi() {
        // A new client is built on each call, using the current activity.
        return new NetworkClient(getActivity());
    }

    protected void showProgress(String message, boolean cancelable) {
        // Any dialog already showing is dismissed first, so at most one progress dialog is open at
        // a time.
        hideProgress();
        progressDialog = ProgressDialog.show(getActivity(), null, message, true, cancelable);
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulled even when the dialog was not showing, so a later call never dismisses a stale
        // dialog.
        progressDialog = null;
    }

    protected void onBaseCreate() {
        // Needs an attached activity, because getActivity() would be null before attach or after
        // detach.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    protected void onBaseResume() {
        // Only fine location is checked, so a grant of coarse location alone starts no updates.
        if (locationManager != null && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL,
                    LOCATION_DISTANCE, this);
        }
    }

    protected void onBaseDestroy() {
        if (locationManager != null) {
            // The same listener object is removed as was registered in onBaseResume, which stops
            // its updates.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
