package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.EHubToolbar;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.interfaces.IDetailsText;
import com.wellavel.ehub.interfaces.IValidatable;
import com.wellavel.ehub.model.IModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.util.DelayedTextWatcher;

import org.ehub1100.eh.ui.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the detail screens. The host activity's ModelComponent injects the model when the
 * fragment attaches; a fragment that is an OnRequestFinishedListener hears that model, and any
 * secondary model handed to manageListenersForSecondaryModel, while it is resumed.
 */
public abstract class BaseFragment<M extends IModel> extends Fragment {

    /**
     * Set by the component in onAttach; null before that.
     */
    @Inject
    protected M mModel;

    /**
     * Holds each model at most once, so onResume never registers the fragment twice on one model.
     */
    private final List<IModel> mSecondaryModels = new ArrayList<>();

    protected abstract void injectComponent(ModelComponent component);

    public M getModel() {
        return mModel;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super, so subclasses have their model from onAttach on, before onCreate.
        injectComponent(ModelModule.getModelComponent(activity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening spans only resume to pause; answers that arrive while paused are not heard.
        if (this instanceof OnRequestFinishedListener) {
            mModel.addOnServiceRequestCompletedListener((OnRequestFinishedListener) this);
            for (IModel model : mSecondaryModels) {
                model.addOnServiceRequestCompletedListener((OnRequestFinishedListener) this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this instanceof OnRequestFinishedListener) {
            mModel.removeOnServiceRequestCompleteListener((OnRequestFinishedListener) this);
            for (IModel model : mSecondaryModels) {
                model.removeOnServiceRequestCompleteListener((OnRequestFinishedListener) this);
            }
        }
    }

    /** Registers this fragment on a second model for the same resumed span as the main model. */
    protected void manageListenersForSecondaryModel(IModel model) {
        // A model added while resumed is first registered at the next onResume.
        if (!mSecondaryModels.contains(model)) {
            mSecondaryModels.add(model);
        }
    }

    /** Sets the value of a details view (its primary text) or of a plain TextView. */
    protected void setText(int viewId, CharSequence text) {
        // The view must be an IDetailsText or a TextView; any other view fails the cast. Null text
        // gives null primary text.
        final View view = getView().findViewById(viewId);
        if (view instanceof IDetailsText) {
            ((IDetailsText) view).setPrimaryText(text == null ? null : text.toString());
        } else {
            ((TextView) view).setText(text);
        }
    }

    /** The value shown by a details view (its primary text) or by a plain TextView. */
    protected String getTextForView(int viewId) {
        final View view = getView().findViewById(viewId);
        if (view instanceof IDetailsText) {
            return ((IDetailsText) view).getPrimaryText();
        }
        return ((TextView) view).getText().toString();
    }

    protected void setViewEnabled(int viewId, boolean enabled) {
        getView().findViewById(viewId).setEnabled(enabled);
    }

    protected void setViewVisibility(int viewId, int visibility) {
        getView().findViewById(viewId).setVisibility(visibility);
    }

    /** Shows the message as the error of a validatable view, or as the text of any other. */
    protected void setValidationMessage(int viewId, int messageId) {
        final View view = getView().findViewById(viewId);
        // A plain view must be a TextView; the message shows as its error.
        if (view instanceof IValidatable) {
            ((IValidatable) view).showError(getString(messageId));
        } else {
            ((TextView) view).setError(getString(messageId));
        }
    }

    protected void addTextChangeListenerForDetailsEditTextView(int viewId, DelayedTextWatcher watcher) {
        ((DetailsEditTextView) getView().findViewById(viewId)).addTextChangedListener(watcher);
    }

    /** Shows or hides the progress spinner of the host activity's toolbar. */
    protected void showProgressIndeterminate(boolean show) {
        // Does nothing while detached or when the activity has no EHubToolbar under that id.
        final View toolbar = getActivity() == null ? null : getActivity().findViewById(R.id.ehubToolbar);
        if (toolbar instanceof EHubToolbar) {
            ((EHubToolbar) toolbar).showProgressIndeterminate(show);
        }
    }
}
