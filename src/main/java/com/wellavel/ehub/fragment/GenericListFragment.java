/*
 * Shows rows from a content URI in a list with live search and pull-to-refresh, where a parcelable
 * GenericListDataWrapper in the arguments supplies the URI, columns, row layout, filter and model
 * call. newInstance stores the wrapper and a ModelType. onActivityCreated reads them back, makes a
 * first model call, builds the adapter and starts the loader. Each search keystroke turns the
 * wrapper's QuerySelection into a bundle and restarts that loader, and onCreateLoader rebuilds the
 * selection from it. A swipe calls refresh, which keeps the spinner on until onRequestFinished
 * reports the matching request ID, so onViewCreated must have set up the swipe layout first.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.actions.ApiAction;

import com.wellavel.ehub.adapter.BaseAdapter;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.model.IModel;
import com.wellavel.ehub.model.WorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.GenericListDataWrapper;

import org.ehub1100.eh.ui.R;

public class GenericListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, OnRequestFinishedListener {

  /**
   * The one loader ID used by both initLoader and restartLoader, so a new filter replaces the
   * running query instead of adding a second loader.
   */
  private static final int DEFAULT_LOADER_ID = 0;

  private GenericListFragmentListener fragmentListener;
  private GenericListDataWrapper listDataWrapper;
  private GenericListAdapter adapter;
  private TextView mEmptyTextView;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  /**
   * Filled on first lookup; after that getModel returns this instance whatever ModelType is
   * passed.
   */
  private IModel model;
  /**
   * Request ID from the latest refresh, compared in onRequestFinished so that only that request
   * stops the spinner.
   */
  private int mRequestID;

  public enum ModelType {
    WorkticketModel
  }

  /**
   * Describes the data source: resource IDs and column names are paired by index, and callModel
   * starts a model request and returns its ID.
   */
  public interface GenericListFragmentDataWrapperListener<T extends IModel> {
    Uri getTableUri();
    int[] getViewResIds();
    String[] getColumnNames();
    String getSortOrder();
    int getLayoutViewResId();
    int callModel(T model);
    QuerySelection doFilter(String query);
    String getIdColumnName();
  }

  public IModel getModel() {
    return getModel((GenericListFragment.ModelType) getArguments().getSerializable("modelType"));
  }
  /**
   * Lazily resolves and caches the model. A null modelType reaches the switch and throws
   * NullPointerException unless a model is already cached.
   */
  public IModel getModel(GenericListFragment.ModelType modelType) {
    if(model != null) {
      return model;
    }
    switch (modelType) {
      case WorkticketModel:
        model = provideModel(WorkTicketModel.class);
        break;
    }
    return model;
  }

  /**
   * Returns null for any class other than WorkTicketModel. The model comes from the host
   * activity's component, so the fragment must be attached.
   */
  private <T extends IModel> IModel provideModel(Class<T> modelClass) {
    IModel model = null;
    if (modelClass == WorkTicketModel.class) {
      model = ModelModule.getModelComponent(getActivity()).provideWorkTicketModel();
    }
    return model;
  }

  /**
   * Restarting the loader makes onCreateLoader run again with the new bundle, and onLoadFinished
   * then swaps in the filtered cursor.
   */
  public void doFilter(String query) {
    getLoaderManager().restartLoader(DEFAULT_LOADER_ID, listDataWrapper.doFilter(query).toBundle(), this);
  }

  public interface GenericListFragmentListener {
    void onItemSelected(int id);
  }

  /**
   * Both argument keys must match the ones read in onActivityCreated and getModel.
   */
  public static GenericListFragment newInstance(GenericListFragment.ModelType modelType, GenericListDataWrapper dataWrapper) {
    final GenericListFragment fragment = new GenericListFragment();
    Bundle args = new Bundle();
    args.putParcelable("genericListFragmentListener", dataWrapper);
    args.putSerializable("modelType", modelType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Without this, onCreateOptionsMenu is not called and the search item never appears.
    setHasOptionsMenu(true);
    listDataWrapper = (GenericListDataWrapper)getArguments().getParcelable("genericListFragmentListener");
    GenericListFragment.ModelType modelType = (GenericListFragment.ModelType) getArguments().getSerializable("modelType");
    // This first request's ID is not stored, so it never drives the refresh spinner.
    listDataWrapper.callModel(getModel(modelType));
    // Starts with no cursor; rows appear once onLoadFinished swaps one in.
    adapter = new GenericListAdapter(getActivity(), null, 0, listDataWrapper.getLayoutViewResId(), listDataWrapper.getViewResIds(), listDataWrapper.getColumnNames());
    setListAdapter(adapter);
    // The filter for an empty query is the starting selection.
    getLoaderManager().initLoader(DEFAULT_LOADER_ID, listDataWrapper.doFilter("").toBundle(), this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // A host that does not implement the interface is only logged here, leaving fragmentListener
      // null.
      fragmentListener = (GenericListFragmentListener) activity;
    } catch (Exception e) {
      Log.d("GenericListFragment", getActivity().getClass().getName() + " must be a GenericListFragmentListener");
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Falls back to an empty selection when no bundle is given. The null projection asks for all
    // columns, which bindView and onListItemClick read by name.
    QuerySelection q = new QuerySelection();
    String sortOrder = listDataWrapper.getSortOrder();

    if (args != null) {
      q = QuerySelection.fromBundle(args);
    }

    return new CursorLoader(getActivity(), listDataWrapper.getTableUri(), null, q.selection, q.selectionArgs, sortOrder);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // The inflated menu must contain menu_search, which setupOptionsMenu looks up.
    inflater.inflate(R.menu.list_menu, menu);
    setupOptionsMenu(menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.list, container, false);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    CursorWrapper cursor = (CursorWrapper) l.getItemAtPosition(position);
    // The row ID is read as an int from whichever column the wrapper names, then passed to the
    // host.
    int incidentId = cursor.getInt(cursor.getColumnIndex(listDataWrapper.getIdColumnName()));
    fragmentListener.onItemSelected(incidentId);

  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {}

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    adapter.swapCursor(data);
  }

  @Override
  public void onRefresh() {
    refresh();
  }

  @Override
  public void onRequestFinished(int requestId, int requestType, Response response, Request request, ApiAction action) {
    // Results of other requests are ignored, so the spinner only stops for the request this
    // fragment last started.
    if (mRequestID == requestId) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle out) {
    super.onSaveInstanceState(out);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mEmptyTextView = (TextView)view.findViewById(R.id.emptyList);

    // Runs in onViewCreated because getListView and getView need the inflated view, and refresh
    // needs mSwipeRefreshLayout set.
    setEmptyTextView((TextView)view.findViewById(R.id.emptyList));
    setNoResultsView(getView().findViewById(R.id.emptyList));
    setEmptyTextValue(getString(R.string.noresults));
    getListView().setDivider(null);
    setupSwipeToRefresh();
  }

  /**
   * A request ID of -1 means nothing was started, so the spinner is turned off. For example, an ID
   * of 7 that is still in progress registers this fragment and shows the spinner until
   * onRequestFinished(7, …) arrives.
   */
  public int refresh() {
    mRequestID = listDataWrapper.callModel(getModel());

    if (mRequestID != -1 && getModel() != null && getModel().isRequestInProgress(mRequestID)) {
      getModel().addOnServiceRequestCompletedListener(this);
      mSwipeRefreshLayout.setRefreshing(true);
    } else {
      mSwipeRefreshLayout.setRefreshing(false);
    }
    return mRequestID;
  }

  /**
   * Does nothing when no empty-text view has been found.
   */
  public void setEmptyTextValue(String text) {
    if (mEmptyTextView != null) {
      mEmptyTextView.setText(text);
    }
  }

  public void setEmptyTextView(TextView textview) {
    mEmptyTextView = textview;
  }

  /**
   * Binds each row by copying column i of the cursor into the view with resource ID i.
   */
  public class GenericListAdapter extends BaseAdapter {
    private int layoutResId;
    private int[] resIds;
    private String[] columnNames;

    public GenericListAdapter(Context context, Cursor c, int flags, int viewResId, int[] resIds, String[] columnNames) {
      super(context, c, flags);
      layoutResId = viewResId;
      this.resIds = resIds;
      this.columnNames = columnNames;
      setFilterQueryProvider(getFilterQueryProvider());
    }

    @Override
    protected String setSortedColumnIndex() {
      return listDataWrapper.getSortOrder();
    }

    @Override
    public void bindView(View v, Context context, Cursor cur) {
      super.bindView(v, context, cur);
      GenericListBuilder builder = new GenericListBuilder(v);

      // The loop follows resIds, so columnNames needs at least as many entries. With resIds {a, b}
      // and columns {"name", "date"}, view a gets name and view b gets date.
      for (int i = 0; i < resIds.length; i++) {
        builder.setText(resIds[i], cur.getString(cur.getColumnIndex(columnNames[i])));
      }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflates without attaching, because the ListView attaches the row itself.
      return inflater.inflate(layoutResId, parent, false);
    }

    @Override
    protected boolean useSections() {
      return false;
    }

  }

  public void setNoResultsView(View mEmptyView) {
    // The ListView shows this view instead of rows whenever the adapter is empty.
    getListView().setEmptyView(mEmptyView);
  }

  protected void setupOptionsMenu(Menu menu) {
    // Returning true from both lets the search action view expand and collapse normally.
    MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.menu_search), new MenuItemCompat.OnActionExpandListener() {

      @Override
      public boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
      }

      @Override
      public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
      }
    });

    final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
    // There is no submit button; filtering happens on every text change instead.
    searchView.setSubmitButtonEnabled(false);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextChange(String query) {
        doFilter(query);
        return true;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
      }
    });
  }

  protected void setupSwipeToRefresh() {
    // The layout must contain swipeLayout; getView is only non-null after onCreateView.
    mSwipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swipeLayout);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.accent, R.color.primary);
  }
}
