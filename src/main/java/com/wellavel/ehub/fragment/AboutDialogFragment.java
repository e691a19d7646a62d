/*
 * Shows the About screen as a frameless dialog. It inflates the layout, tints part of two "learn
 * more" texts and shows the app's version name. Tapping either text logs an analytics button event
 * and then opens a web page through a VIEW intent. The button bar's positive button closes the
 * dialog. Each start logs an "about" screen view, and the dialog window resizes when the soft
 * keyboard appears.
 */
package com.wellavel.ehub.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.ButtonBarView;

import org.ehub1100.eh.ui.R;

public class AboutDialogFragment extends DialogFragment {

    public AboutDialogFragment() {
    }

    /**
     * Passes no arguments bundle, so it is equivalent to calling the empty constructor.
     */
    public static AboutDialogFragment newInstance() {
        AboutDialogFragment fragment = new AboutDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog frame, and the app's eHub theme is applied instead.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.eHub);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        TextView tvVersion = (TextView) view.findViewById(R.id.tvVersion);
        TextView tvLearnMore1 = (TextView) view.findViewById(R.id.tvLearnMore1);
        TextView tvLearnMore2 = (TextView) view.findViewById(R.id.tvLearnMore2);

        // BufferType.SPANNABLE makes getText return spannable text, which the casts to
        // SpannableString below depend on.
        tvLearnMore1.setText(getString(R.string.about_learn_more1), TextView.BufferType.SPANNABLE);
        tvLearnMore2.setText(getString(R.string.about_learn_more2), TextView.BufferType.SPANNABLE);

        SpannableString learnMore1 = (SpannableString) tvLearnMore1.getText();
        SpannableString learnMore2 = (SpannableString) tvLearnMore2.getText();
        String learnMore1String = tvLearnMore1.getText().toString();
        String learnMore2String = tvLearnMore2.getText().toString();
        // Tints from the first "he" up to a fixed end index of 8, exclusive. For example, if "he"
        // sits at index 2, characters 2 through 7 are tinted. INCLUSIVE_INCLUSIVE extends the tint
        // to text inserted at either edge.
        if (learnMore1String.contains("he")) {
            learnMore1.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.secondary)), learnMore1String.indexOf("he"),
                    8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Applies the same tint rule to the second text, with the same fixed end index of 8.
        if (learnMore2String.contains("he")) {
            learnMore2.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.secondary)), learnMore2String.indexOf("he"),
                    8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // A link movement method is set on both texts so their spans respond to touch.
        tvLearnMore1.setMovementMethod(LinkMovementMethod.getInstance());
        tvLearnMore2.setMovementMethod(LinkMovementMethod.getInstance());

        // Logs the "about_ehub" button event first, then starts the browser intent.
        tvLearnMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent
                        .BUTTON_PRESS, "about_ehub", null);
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("http://vendor.example/mobile-redirect" +
                                        ".htm"));
                startActivity(viewIntent);
            }
        });

        // Same pattern as above, but logs "about_team" and opens a different page.
        tvLearnMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent
                        .BUTTON_PRESS, "about_team", null);
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse
                        ("http://www.vendor.example/"));
                startActivity(viewIntent);
            }
        });

        // Reads this app's own package info to show "v " followed by its versionName.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity()
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText("v " + packageInfo.versionName);

        ButtonBarView buttonBarView = (ButtonBarView) view.findViewById(R.id.buttonBar);
        // The positive button only dismisses the dialog; there is no other action.
        buttonBarView.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the dialog logs another "about" screen view.
        AnalyticsManager.getInstance(getActivity()).trackScreen("about");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the dialog window resize, rather than pan, when the soft keyboard shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
    }
}
