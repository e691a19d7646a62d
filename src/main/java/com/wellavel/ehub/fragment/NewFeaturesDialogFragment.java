/*
 * Full-screen dialog without a title that shows the app's version name and a dismiss button,
 * records the tour as viewed when it detaches, and reports a screen view each time it starts.
 */
package com.wellavel.ehub.fragment;

import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.user.SharedData;

import org.ehub1100.eh.ui.R;

public class NewFeaturesDialogFragment extends DialogFragment {

    /**
     * Argument key under which newInstance stores whether the user opened the dialog.
     */
    private static final String IS_USER_REQUESTED = "is_user_requested";

    public NewFeaturesDialogFragment() {
    }

    public static NewFeaturesDialogFragment newInstance(boolean isUserRequested) {
        NewFeaturesDialogFragment fragment = new NewFeaturesDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_USER_REQUESTED, isUserRequested);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, themed with the app's eHub style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.eHub);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // Removing the title has to be requested before the window gets its content, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_fragment_new_features, container, false);

        PackageInfo packageInfo = null;
        try {
            // Flag 0 requests only basic package info, which is enough for versionName.
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView version = (TextView)rootView.findViewById(R.id.tvVersion);
        // Example: a version name of 2.3 is shown as "v 2.3".
        version.setText("v " + packageInfo.versionName);

        ButtonBarView bvDismiss = (ButtonBarView)rootView.findViewById(R.id.bbvDismiss);

        bvDismiss.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                // The positive button is the only way out offered by the dialog's own buttons; the
                // negative callback does nothing.
                getDialog().dismiss();
            }

            @Override
            public void onNegativeButtonClick() {
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach, so the tour counts as viewed however the dialog was closed.
        SharedData.setTourViewed(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracked under the "newfeatures" screen name on each start, not only the first.
        AnalyticsManager.getInstance(getActivity().getApplicationContext()).trackScreen("newfeatures");
    }
}
