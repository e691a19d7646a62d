/*
 * Supplies a floating action button that opens asset tracking and hands the navigation to the
 * hosting activity through AssetTrackingListener. Both constructors cast the activity to that
 * listener and turn a failed cast into a ClassCastException that names the activity class. A tap
 * logs a button-press analytics event, and the stored asset id then decides which listener
 * overload receives the navigation.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.util.FabFactory;

import org.ehub1100.eh.ui.R;

public class AssetTrackingSectionProvider implements IActionButtonAddable {
    AssetTrackingListener listener;
    Activity activity;

    /**
     * All three start as empty strings, so an object built with the one-argument constructor keeps
     * assetId empty and every tap takes the three-argument path.
     */
    String assetName = "";
    String defaultAssetId = "";
    String assetId = "";

    public AssetTrackingSectionProvider(Activity activity) {
        try {
            listener = (AssetTrackingListener)activity;
            this.activity = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + AssetTrackingSectionProvider.class.getName());
        }
    }

    public AssetTrackingSectionProvider(Activity activity, String assetId, String assetName) {
        try {
            listener = (AssetTrackingListener)activity;
            this.activity = activity;
            this.assetId = assetId;
            this.assetName = assetName;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + MessageButtonProvider.class.getName());
        }
    }

    @Override
    public FloatingActionButton getAddButton() {
        return FabFactory.getButton(activity, activity.getString(R.string.track_asset), (v) -> openAssetTracking(v));
    }

    private void openAssetTracking(View v) {
        AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "create_asset_tracking", null);

        // A null or empty assetId goes to the three-argument overload, with defaultAssetId passed
        // ahead of it. Any other id goes to the two-argument overload together with the name.
        if (assetId == null || assetId.isEmpty())
            listener.navigateToAssetTrackingScreen(defaultAssetId, assetId, assetName);
        else
            listener.navigateToAssetTrackingScreen(assetId, assetName);
    }

    /**
     * Implemented by the hosting activity, which the constructors cast to this type.
     */
    public interface AssetTrackingListener {
        void navigateToAssetTrackingScreen(String assetId, String assetName);

        void navigateToAssetTrackingScreen(String defaultAssetNumber, String assetNumber, String assetName);
    }

}
