/*
 * Shows the budget and actual ledger rows of one work ticket in two sections and lets the host
 * activity open or create them. Loading is chained. onActivityCreated starts a cursor loader for
 * the ticket row. Only when that row arrives does onLoadFinished map it to mWorkTicket, build the
 * two adapters and wire the add buttons in configureSections, then start the budget and actual
 * loaders. Those loads swap their cursors into the adapters and rebuild the matching LinearLayout
 * row by row. Permissions, the read-only flag and the ticket's approval state decide which
 * sections and add buttons appear.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.adapter.LedgerItemAdapter;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.WorkTicket;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.EntityMapper;

import org.ehub1100.eh.ui.R;

import app.actions.BudgetAccess;
import app.actions.ApiAction;

/**
 * Responsible for showing a list of {@link com.wellavel.ehub.entity.WorkTicketLedgerItem}
 * entites (actuals and budgets) associated with a ticket or retrieving those entites.
 */
public class BillableFragment extends BaseFragment<IWorkTicketModel> implements
                                                                     LoaderManager.LoaderCallbacks<Cursor>,
                                                                     LedgerItemAdapter.LedgerItemAdapterListener,
                                                                     OnRequestFinishedListener {

    /**
     * Callbacks the host activity must provide; onAttach casts the activity to this type, and
     * isTicketReadOnly is read once in onActivityCreated.
     */
    public interface BillableFragmentListener {
        void createLedgerItem(BudgetAccess budgetAccess);
        void viewLedgerItem(BudgetAccess budgetAccess, String ledgerItemId);
        boolean isTicketReadOnly();
    }

    /**
     * These ids only need to differ from each other within this fragment's loader manager;
     * onCreateLoader and onLoadFinished branch on them.
     */
    private static final int WORKTICKET_BILLING_LOADER_ID = 110;
    private static final int BUDGETS_LOADER_ID = 1;
    private static final int ACTUALS_LOADER_ID = 2;

    private FloatingActionButton mAddBudgetButton;
    private FloatingActionButton mAddActualButton;
    private LedgerItemAdapter mBudgetItemsAdapter;
    private LedgerItemAdapter mActualItemsAdapter;

    /**
     * Set in onAttach, so it is available before onActivityCreated queries it and before any click
     * handler fires.
     */
    private BillableFragmentListener mListener;

    private String mTicketNumber;
    /**
     * Null until the ticket loader returns a row; isApproved and hasForceBudgetsToActuals
     * dereference it, so configureSections must run only after it is set.
     */
    private WorkTicket mWorkTicket;
    /**
     * Keeps the progress indicator from being shown again when several deletes are started before
     * one finishes.
     */
    private boolean mProgressGoing = false;
    private boolean mIsReadOnly = false;

    /**
     * Stores the ticket number in the arguments bundle so it survives fragment recreation;
     * onActivityCreated reads it back under the same key.
     */
    public static BillableFragment newInstance(final String ticketNumber) {
        BillableFragment fragment = new BillableFragment();
        Bundle args = new Bundle();
        args.putString("ticketNumber", ticketNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(final ModelComponent modelComponent) {
        modelComponent.inject(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read-only applies if the user's role has the ReadOnly feature on the work scheduling
        // screen or the host reports the ticket as read-only. It is computed before any loader
        // starts, so the later canAdd checks see the final value.
        mIsReadOnly = AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling,
                                                                         AuthorizationProvider.ScreenFeatures.ReadOnly) ||
                      mListener.isTicketReadOnly();

        if (mIsReadOnly) {
            // The view already exists here because onActivityCreated runs after onCreateView, so
            // setReadOnly can find the banner.
            setReadOnly();
        }

        mTicketNumber = getArguments().getString("ticketNumber");
        // Only the ticket loader starts here; the ledger loaders wait until the ticket row has
        // been delivered in onLoadFinished.
        this.getLoaderManager().initLoader(WORKTICKET_BILLING_LOADER_ID, null, this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the listener fails at attach time with a message
            // naming the activity.
            mListener = (BillableFragmentListener)activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BillableFragmentListener.");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.getInstance(this.getActivity()).trackScreen("workticket_billing");
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {
        // Any id other than the three known ones leaves this null.
        CursorLoader cursorLoader = null;

        if (loaderId == WORKTICKET_BILLING_LOADER_ID) {
            // Selects the ticket whose ticketNumber matches; mTicketNumber is read from the
            // arguments before initLoader, so it is set when this runs.
            cursorLoader = new CursorLoader(this.getActivity(), EHubContract.WorkTickets.contentUri, null, "ticketNumber = ?", new String[] {mTicketNumber}, null);
        } else if (loaderId == BUDGETS_LOADER_ID) {
            // Budgets and actuals come from the same ledger table and differ only in the isBudget
            // argument, "1" for budgets and "0" for actuals, both ordered by ledgerId.
            cursorLoader = new CursorLoader(this.getActivity(),
                    EHubContract.WtLedgerItems.contentUri,
                    null, "isBudget = ? AND ticketNumber = ?", new String[] {"1", mTicketNumber}, "ledgerId ASC");
        } else if (loaderId == ACTUALS_LOADER_ID) {
            cursorLoader = new CursorLoader(this.getActivity(),
                    EHubContract.WtLedgerItems.contentUri,
                    null, "isBudget = ? AND ticketNumber = ?", new String[] {"0", mTicketNumber}, "ledgerId ASC");
        }

        return cursorLoader;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_billable_workticket, container, false);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        BudgetAccess budgetAccessMode;
        int ledgerItemLayout;
        LedgerItemAdapter ledgerItemAdapter;

        if (loader.getId() == WORKTICKET_BILLING_LOADER_ID) {

            // With no matching ticket the method returns before building sections, so neither
            // ledger loader starts and the layout stays as inflated.
            if (data.getCount() <= 0) {
                return;
            }

            // Only the first row is mapped; any further rows with the same ticket number are
            // ignored.
            data.moveToFirst();

            mWorkTicket = EntityMapper.getEntity(data, WorkTicket.class);
            // Order matters: configureSections creates the adapters that the ledger branches below
            // swap cursors into, so the ledger loaders must start after it.
            configureSections();
            startLoaders();

        } else {

            if (loader.getId() == BUDGETS_LOADER_ID) {
                // Each ledger branch picks its adapter, the mode handed to the host when a row is
                // tapped, and the container that holds the rows.
                mBudgetItemsAdapter.swapCursor(data);
                ledgerItemAdapter = mBudgetItemsAdapter;
                budgetAccessMode = BudgetAccess.VIEW_BUDGET;
                ledgerItemLayout = R.id.budgetItems;
            } else if (loader.getId() == ACTUALS_LOADER_ID) {
                mActualItemsAdapter.swapCursor(data);
                ledgerItemAdapter = mActualItemsAdapter;
                budgetAccessMode = BudgetAccess.VIEW_ACTUAL;
                ledgerItemLayout = R.id.actualsItems;
            } else {
                // Unknown Loader
                return;
            }

            updateLayoutWithNewItems(ledgerItemLayout, ledgerItemAdapter, budgetAccessMode);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }

    @Override
    public void onRequestFinished(final int requestID, final int responseStatusCode, final Response response,
            final Request request, final ApiAction action) {
        // Only the delete action clears the progress state; other finished requests leave it
        // unchanged.
        if (action == ApiAction.ACTION_DELETE_WORK_TICKET_LEDGER_ITEM) {
            mProgressGoing = false;
            showProgressIndeterminate(false);
        }
    }

    /**
     * Sets ledger items to read-only mode.
     */
    public void setReadOnly() {
        // Sets the flag as well as showing the banner, so canAddNewBudget and canAddNewActual
        // refuse additions when called afterwards.
        mIsReadOnly = true;
        this.getView().findViewById(R.id.read_only).setVisibility(View.VISIBLE);
    }

    /**
     * Deletes the ledger item through the model and shows the progress indicator.
     */
    @Override
    public void deleteItem(final String ledgerItemId) {
        // The indicator shown here is hidden in onRequestFinished once a delete request finishes.
        getModel().deleteWorkTicketLedgerItem(ledgerItemId);

        if (!mProgressGoing) {
            mProgressGoing = true;
            showProgressIndeterminate(true);
        }
    }

    /**
     * Shows or hides the budget and actual sections and the add buttons according to the
     * user's permissions and the ticket's state.
     */
    private void configureSections() {
        boolean canViewBudgets;
        boolean canViewActuals;
        boolean canAddNewBudget;
        boolean canAddNewActual;

        // New adapters are built on every ticket load. The boolean is true for the budget adapter
        // and false for the actual adapter, and this fragment receives their delete calls.
        mBudgetItemsAdapter = new LedgerItemAdapter(getActivity(), null, 0, true, this);
        mActualItemsAdapter = new LedgerItemAdapter(getActivity(), null, 0, false, this);

        canViewBudgets = canViewBudgets();
        canViewActuals = canViewActuals();
        canAddNewBudget = canAddNewBudget();
        canAddNewActual = canAddNewActual();

        // startLoaders applies the same check, so no query runs for a hidden section.
        if (!canViewBudgets) {
            this.getView().findViewById(R.id.budgetsHeader).setVisibility(View.GONE);
            this.getView().findViewById(R.id.budgetItems).setVisibility(View.GONE);
        }

        if (!canViewActuals) {
            this.getView().findViewById(R.id.actualsHeader).setVisibility(View.GONE);
            this.getView().findViewById(R.id.actualsItems).setVisibility(View.GONE);
        }

        // Only an add action the user may use gets a click listener; if just one is allowed, the
        // other button stays in the layout without a listener.
        if (canAddNewBudget) {
            mAddBudgetButton = (FloatingActionButton)this.getView().findViewById(R.id.add_budget);
            mAddBudgetButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    mListener.createLedgerItem(BudgetAccess.CREATE_BUDGET);
                }
            });
        }

        if (canAddNewActual) {
            mAddActualButton = (FloatingActionButton)this.getView().findViewById(R.id.add_actual);
            mAddActualButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    mListener.createLedgerItem(BudgetAccess.CREATE_ACTUAL);
                }
            });
        }

        // When neither add is allowed, the whole floating action menu is hidden.
        if (canAddNewBudget == false && canAddNewActual == false) {
            this.getView().findViewById(R.id.fam_add).setVisibility(View.GONE);
        }
    }

    /**
     * Starts the budget and actual loaders if the user may view them.
     */
    private void startLoaders() {
        // initLoader reuses an existing loader with the same id instead of starting a new one.
        if (canViewBudgets()) {
            getLoaderManager().initLoader(BUDGETS_LOADER_ID, null, this);
        }

        if (canViewActuals()) {
            getLoaderManager().initLoader(ACTUALS_LOADER_ID, null, this);
        }
    }

    /**
     * Requires the CanViewBudgets feature and also excludes users whose type is CSS; actuals have
     * no user-type check.
     */
    private boolean canViewBudgets() {
        return AuthorizationProvider.getInstance()
                                    .hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling,
                                                    AuthorizationProvider.ScreenFeatures.CanViewBudgets) &&
               UserManager.getUser().getUserType() != UserType.CSS;
    }

    private boolean canViewActuals() {
        return AuthorizationProvider.getInstance()
                                    .hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling,
                                                    AuthorizationProvider.ScreenFeatures.CanViewActuals);
    }

    /**
     * All four conditions must hold. A ticket that is not approved and not forced from budgets to
     * actuals, with CanChangeBudgets granted and not read-only, gives true; setting the force flag
     * alone makes it false.
     */
    private boolean canAddNewBudget() {
        return !isApproved() &&
               !hasForceBudgetsToActuals() &&
               AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling,
                                                                  AuthorizationProvider.ScreenFeatures.CanChangeBudgets) &&
               !mIsReadOnly;
    }

    /**
     * Same as budgets but without the force-budgets-to-actuals check, so a forced ticket can still
     * get new actuals.
     */
    private boolean canAddNewActual() {
        return !isApproved() &&
               AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling,
                                                                  AuthorizationProvider.ScreenFeatures.CanChangeActuals) &&
               !mIsReadOnly;
    }

    private boolean isApproved() {
        return mWorkTicket.isApproved();
    }

    private boolean hasForceBudgetsToActuals() {
        return mWorkTicket.isForceBudgetsToActuals();
    }

    private void updateLayoutWithNewItems(final int layoutId, final LedgerItemAdapter ledgerItemAdapter,
            final BudgetAccess ledgerItemMode) {
        // Rows go into a plain LinearLayout by asking the adapter for each view, instead of
        // binding the adapter to a list view.
        final LinearLayout ledgerItemsLayout = (LinearLayout)this.getView().findViewById(layoutId);

        // Clears the previous rows so a reload does not append duplicates.
        ledgerItemsLayout.removeAllViews();

        // An empty cursor shows the single empty_list placeholder instead of rows.
        if (ledgerItemAdapter.getCursor().getCount() == 0) {
            ledgerItemsLayout.addView(LayoutInflater.from(getActivity())
                                      .inflate(R.layout.empty_list, ledgerItemsLayout, false));
        } else {
            View ledgerItemView;
            ledgerItemsLayout.setVisibility(View.VISIBLE);

            for (int index = 0; index < ledgerItemAdapter.getCursor().getCount(); index++) {
                // Passing null for convertView makes the adapter build a new view for each
                // position, so a three-row cursor adds three views in cursor order.
                ledgerItemView = ledgerItemAdapter.getView(index, null, null);
                ledgerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The tapped view's tag, cast to String, goes to the host as the ledger
                        // item id, together with the view-budget or view-actual mode.
                        mListener.viewLedgerItem(ledgerItemMode, (String)v.getTag());
                    }
                });

                ledgerItemsLayout.addView(ledgerItemView);
            }
        }
    }
}
