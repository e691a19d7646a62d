package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.view.View;

import app.actions.PageType;

import com.wellavel.ehub.activity.BaseActivity;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;

import java.util.List;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;

/**
 * Abstract class for Section Provider
 */
public abstract class SectionProvider {

    /**
     * Reference to the client container.
     */
    protected Activity activity;

    /**
     * The type of page the section is shown on.
     */
    protected PageType pageType;

    /**
     * The db selection used when querying the db.
     */
    protected String selection;

    /**
     * Subtitle of the section.
     */
    protected String subtitle;

    /**
     * Associated callback content loaded listener.
     */
    protected SectionListener listener;

    /**
     * The maximum number of rows the section shows.
     */
    protected int rowLimit;

    protected boolean contentLoaded = false;

    protected boolean editable = false;

    protected String userName;

    protected String displayName;

    protected boolean hasPendingChanges = false;

    /**
     * Filled in by injectComponent during the constructor; subclasses must not use it before super
     * returns.
     */
    @Inject
    IModel model;

    /**
     * Initializes the section provider and injects its dependencies.
     *
     * @param activity  Host activity.
     * @param pageType The type of page the section is shown on.
     * @param selection The db selection used when querying the db.
     * @param subtitle  Subtitle of the section panel.
     * @param userName  The associated username.
     * @param displayName The associated display name.
     * @param rowLimit The maximum number of rows shown.
     */

    public SectionProvider(Activity activity, PageType pageType,
                           String selection, String subtitle,
                           String userName, String displayName, int rowLimit) {
        this.activity = activity;
        this.pageType = pageType;
        this.selection = selection;
        this.subtitle = subtitle;
        this.userName = userName;
        this.displayName = displayName;
        this.rowLimit = rowLimit;

        // Injection runs inside the constructor, so subclass overrides of injectComponent run
        // before subclass field initializers and constructor bodies.
        ModelComponent component = getModelComponent();
        injectComponent(component);
    }

    private ModelComponent getModelComponent() {

        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getModelComponent();
        }

        // Hosts that are not BaseActivity fail at construction, because no model component can be
        // obtained.
        throw new UnsupportedOperationException("This fragment is not added to a BaseActivity. " +
                "It needs to override getComponent().");
    }

    /**
     * Cleaning up
     */
    public void detach() {
        // Requires setListener to have been called first; a null listener throws here.
        listener.setProgress(View.GONE);
        // Undoes the registration made by getModel, so a detached provider stops receiving request
        // callbacks.
        if (this instanceof OnRequestFinishedListener) {
            model.removeOnServiceRequestCompleteListener((OnRequestFinishedListener) this);
        }
    }

    /**
     * Returns Show All label
     * @return String value of Show All label
     */
    protected String getShowAllLabel() {
        return activity.getString(R.string.show_all);
    }

    /**
     * Returns the maximum number of items to show
     * @return Int value of maximum items to show
     */
    public int getMaxItemCount() {
        // -1 means no limit on the number of items.
        return -1;
    }

    /**
     * Returns the model, registering this provider as a request listener if it is one.
     * @return IModel instance
     */
    protected IModel getModel() {
        // Every call registers again; whether repeated calls add duplicates depends on the model.
        if (this instanceof OnRequestFinishedListener) {
            model.addOnServiceRequestCompletedListener((OnRequestFinishedListener) this);
        }
        return model;
    }

    /**
     * Returns this section provider's title
     *
     * @return String title of this section provider
     */
    public abstract String getTitle();

    /**
     * Returns footer text to be displayed if needed.
     *
     * @return <code>String</code> value of footer text to be displayed.
     */
    public String getFooterText() {
        return null;
    }

    /**
     * Returns the total label
     * @param total the total number of items
     * @return String value of the total label
     */
    protected String getTotalLabel(int total) {
        // Zero items gives null so no total label is shown; 5 gives "5 " plus the total string
        // plus " >".
        if (total == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(total);
        sb.append(" ");
        sb.append(activity.getString(R.string.total));
        sb.append(" >");
        return sb.toString();
    }

    protected abstract void injectComponent(ModelComponent component);

    /**
     * For data loading.
     */
    public abstract void loadData();

    /**
     * Refreshes the contents. If refresh is true, the contents are loaded again.
     * @param refresh If true, refresh the contents.
     */
    public abstract void reload(boolean refresh);

    /**
     * Does this provider have actions button in the header row?
     * <p>
     * Return true if this provider can show an "action button" in the header.
     *
     * @return True if this provider has an action button to show on this header
     */
    public boolean isHeaderActionAllowed() {
        return false;
    }

    /**
     * Called when the header action button is clicked.
     *
     * @return True if the action was handled.
     */
    public boolean onHeaderActionClick() {
        // By default the click counts as handled exactly when the header action is allowed.
        return isHeaderActionAllowed();
    }

    /**
     * Can the section header be clicked?
     * <p>
     * If a section header can be clicked, this method should return true. If not, return false.
     *
     * @return True if the section header can be clicked, false if not.
     */
    public boolean isHeaderClickable() {
        // Subclasses that override this may add side effects, such as firing a header click.
        return hasContent();
    }

    /**
     * Check if has content
     * @return true if has content; otherwise, false
     */

    public abstract boolean hasContent();


    /**
     * Check if has pending information change
     * @return true if there is pending information change; otherwise, false
     */
    public boolean hasPendingInfo() {
        return hasPendingChanges;
    }

    /**
     * Sets the callback listener when contents are loaded.
     * @param listener The callback listener when contents are loaded.
     */
    public void setListener(SectionListener listener) {
        this.listener = listener;
    }

    public interface SectionListener {
        void onSectionsLoaded(List<View> items, String showAllLabel);

        void onSectionsLoaded(List<View> items, String showAllLabel, boolean refreshedContent);

        void setProgress(int visibility);
    }
}
