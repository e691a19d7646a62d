/*
 * Shows one of two agreement screens and reports acceptance to the host activity, which must
 * implement IDisclaimer. The screen type comes from a type id stored in the fragment arguments.
 * For the EULA, the title and body are filled in locally. For the employer disclaimer, the body
 * comes from a request started in onActivityCreated. Its reply arrives through onRequestFinished
 * only while the fragment is registered with the login model, between onResume and onPause. The
 * request id handed back when the request starts is kept so that only that reply updates the
 * views. Declining shows a dialog and leaves the user on the screen.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.entity.CustomDisclaimer;
import com.wellavel.ehub.interfaces.IDisclaimer;
import com.wellavel.ehub.login.LoginModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.eHubApplication;

import java.lang.reflect.Type;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class DisclaimerSectionFragment extends Fragment implements OnRequestFinishedListener {
    @BindView(R.id.button_bar) ButtonBarView btnBarView;
    @BindView(R.id.tvDisclaimerTitle) TextView tvDisclaimerTitle;
    @BindView(R.id.tvDisclaimerBody) TextView tvDisclaimerBody;
    @Inject LoginModel mLoginModel;

    /**
     * Host callback, set in either onAttach overload; both fail at once with a ClassCastException
     * when the host does not implement IDisclaimer.
     */
    private IDisclaimer iFace;
    /**
     * Stays 0 for the EULA type; for the disclaimer it holds the id from
     * getCustomDisclaimerMessage, and onRequestFinished ignores replies carrying any other id.
     */
    private int requestID = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            iFace = (IDisclaimer) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Disclaimer Activity must implement IDisclaimer");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            iFace = (IDisclaimer) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Disclaimer Activity must implement IDisclaimer");
        }
    }


    /**
     * Only the type's numeric id goes into the arguments; onActivityCreated and onCreateView each
     * turn it back into a type with fromInt.
     */
    public static DisclaimerSectionFragment newInstance(IDisclaimer.Type type) {
        DisclaimerSectionFragment fr = new DisclaimerSectionFragment();
        Bundle args = new Bundle();
        args.putInt("typeID", type.id);
        fr.setArguments(args);
        return fr;
    }

    private void setDisclaimerView(CustomDisclaimer cd) {
        tvDisclaimerTitle.setText(cd.getTitle());
        tvDisclaimerBody.setText(cd.getBody());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((eHubApplication) getActivity().getApplication()).getApplicationComponent().inject(this);

        IDisclaimer.Type type = IDisclaimer.Type.fromInt(getArguments().getInt("typeID"));

        if (type == IDisclaimer.Type.EULA) {
            tvDisclaimerTitle.setText("End User License Agreement");
            tvDisclaimerBody.setText(R.string.workwave_eula);
            // Lets links inside the EULA string resource respond to taps.
            tvDisclaimerBody.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (type == IDisclaimer.Type.DISCLAIMER) {
            requestID = mLoginModel.getCustomDisclaimerMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is kept across configuration changes, so requestID and the injected model
        // stay with it while the views are rebuilt by onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_disclaimer_fragment, container, false);
        ButterKnife.bind(this, root);

        final IDisclaimer.Type type = IDisclaimer.Type.fromInt(getArguments().getInt("typeID"));

        // Accepting passes the type back so the host can tell which agreement was accepted.
        btnBarView.setPositiveButtonListener(v -> iFace.accepted(type));
        btnBarView.setNegativeButtonListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Only the message depends on the type; the single OK button just dismisses the
            // dialog, and nothing is reported to the host.
            if (type == IDisclaimer.Type.EULA) {
                builder.setMessage("You cannot use the app without accepting the EULA");

            }
            if (type == IDisclaimer.Type.DISCLAIMER) {
                builder.setMessage("You cannot use the app without accepting your Employer's Disclaimer");

            }

            builder.create().show();
        });

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the registration in onResume, so replies that finish while the fragment is
        // paused are not delivered to it.
        mLoginModel.removeOnServiceRequestCompleteListener(this);
    }

    @Override
    public void onRequestFinished(int requestId, int status, Response response, Request request, ApiAction action) {
        if (action == ApiAction.ACTION_GET_CUSTOM_DISCLAIMER) {
            // Only a reply with status 0 and the stored request id is parsed; anything else leaves
            // the views unchanged.
            if (status == 0 && requestId == requestID) {

                Type type = new TypeToken<CustomDisclaimer>() {
                }.getType();
                // The body is parsed as JSON into a CustomDisclaimer; when parsing yields null,
                // the views keep their current text.
                CustomDisclaimer cd = new Gson().fromJson(response.getBody(), type);
                if (cd != null) {
                    setDisclaimerView(cd);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        mLoginModel.addOnServiceRequestCompletedListener(this);
    }

}
