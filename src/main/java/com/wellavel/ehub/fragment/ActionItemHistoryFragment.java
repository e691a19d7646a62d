/*
 * Shows the history of one action item, chosen by the rootId argument, and offers a camera menu
 * while that item is not completed. In onActivityCreated it asks the model for the item's history
 * and starts two cursor loaders on the local content provider. The item loader sets mActionItem
 * and whether the camera menu shows. The history loader's rows are built into views and added to a
 * LinearLayout. The host activity must implement ActionItemHistoryFragmentListener to take or pick
 * a picture. submitImage uploads an image for the loaded item, and a finished upload request
 * fetches the history again.
 */
package com.wellavel.ehub.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.wellavel.ehub.adapter.ActionItemHistoryAdapter;
import com.wellavel.ehub.customview.ExpandingImageView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.ActionItem;
import com.wellavel.ehub.entity.ActionItemHistoryDetail;
import com.wellavel.ehub.model.IActionItemsModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.PicassoUtil;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class ActionItemHistoryFragment extends BaseFragment<IActionItemsModel> implements LoaderManager.LoaderCallbacks<Cursor>,
        OnRequestFinishedListener {

    /**
     * Loader ids that onCreateLoader and onLoadFinished use to tell the item query from the
     * history query.
     */
    private final int ACTION_ITEM_HISTORY_DETAIL_LOADER_ID = 73;
    private final int ACTION_ITEM_DETAIL_LOADER_ID = 74;
    /**
     * Only builds row views for llHistory and holds the history cursor; it is never set on a list
     * view.
     */
    private ActionItemHistoryAdapter mAdapter;
    private ActionItemHistoryFragmentListener mListener;
    /**
     * Set by loadDetails or restored from saved state; submitImage and onRequestFinished read its
     * id and rootID, so it is null until one of those has run.
     */
    private ActionItem mActionItem;
    /**
     * True when the loaded item is not completed; it gates both inflating the camera menu and
     * handling its picks.
     */
    private boolean mShowCamera = false;

    /**
     * The rootId put in the arguments selects both the model request and the two loader queries.
     */
    public static ActionItemHistoryFragment newInstance(int rootId) {
        ActionItemHistoryFragment fragment = new ActionItemHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rootId", rootId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restoring these lets the menu and submitImage work after recreation, before the item
        // loader delivers again.
        if (savedInstanceState != null) {
            mShowCamera = savedInstanceState.getBoolean("showCamera");
            mActionItem = savedInstanceState.getParcelable("actionItem");
        }

        setHasOptionsMenu(true);
        // A missing rootId argument falls back to 0.
        getModel().getActionItemHistory(getArguments().getInt("rootId", 0));
        getLoaderManager().initLoader(ACTION_ITEM_DETAIL_LOADER_ID, null, this);
        getLoaderManager().initLoader(ACTION_ITEM_HISTORY_DETAIL_LOADER_ID, null, this);
        // Starts with no cursor; loadHistory swaps in the history cursor when it arrives.
        mAdapter = new ActionItemHistoryAdapter(getActivity(), null, 0);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
        try {
            // The host must implement the listener, because the camera menu picks are passed to
            // it.
            mListener = (ActionItemHistoryFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ActionItemHistoryFragmentListener.");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Any id other than the item loader's gets the history query, sorted by rowNumber so
        // adapter positions follow that column.
        if (id == ACTION_ITEM_DETAIL_LOADER_ID) {
            Loader<Cursor> loader = new CursorLoader(getActivity(), EHubContract.ActionItems.contentUri, null,
                    "rootID = ?", new String[]{String.valueOf(getArguments().getInt("rootId"))}, null);
            return loader;
        }

        Loader<Cursor> loader = new CursorLoader(getActivity(), EHubContract.ActionItemHistoryDetail2.contentUri, null,
                "rootId =?",
                new String[]{String.valueOf(getArguments().getInt("rootId"))}, "rowNumber");
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Called again after loadDetails invalidates the menu, so the camera entry appears once
        // the item is known to be open.
        if (mShowCamera) {
            inflater.inflate(R.menu.menu_camera, menu);
            final MenuItem miCamera = menu.findItem(R.id.camera);
            miCamera.setVisible(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_action_item_history, container, false);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Picks are ignored while the camera menu is hidden; the base class always decides the
        // return value.
        if (mShowCamera) {
            if (item.getItemId() == R.id.submenu_take_picture) {
                mListener.takePicture();
            } else if (item.getItemId() == R.id.submenu_select_image) {
                mListener.selectPicture();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestFinished(int method, int status, Response response, Request request, ApiAction action) {

        // Only an image upload needs a new history fetch, keyed by the loaded item's rootID. Other
        // actions do nothing.
        switch (action) {
            case ACTION_UPLOAD_AI_PICTURE:
                getModel().getActionItemHistory(mActionItem.getRootID());
            default:
                break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the state that the item loader would otherwise have to rebuild.
        outState.putBoolean("showCamera", mShowCamera);
        outState.putParcelable("actionItem", mActionItem);
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void submitImage(Uri capturedImageUri) {
        // Sends only the Uri's path and the loaded item's id.
        getModel().uploadImage(mActionItem.getId(), capturedImageUri.getPath());
    }

    /**
     * Implemented by the host activity, which onAttach checks.
     */
    public interface ActionItemHistoryFragmentListener {
        void selectPicture();

        void takePicture();
    }

    private void downloadImage(View view, ActionItemHistoryDetail aiHistoryDetail) {
        ExpandingImageView mImageView = (ExpandingImageView) view.findViewById(R.id.image);
        ProgressBar mPbProgress = (ProgressBar) view.findViewById(R.id.progress_spinner);

        // Builds the file download address from the current user's website and this row's file id,
        // with the module fixed to action items.
        String url = "https://" + UserManager.getWebsite()
                + "/Services/FileDownloadHandler.ashx?fileID="
                + aiHistoryDetail.getFileId()
                + "&Module=ActionItem";

        PicassoUtil.downloadImage(getActivity(), url, mImageView, mPbProgress);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The item loader returns early, so only the history loader's cursor reaches loadHistory.
        if (loader.getId() == ACTION_ITEM_DETAIL_LOADER_ID) {
            loadDetails(data);
            return;
        } if (loader.getId() == ACTION_ITEM_HISTORY_DETAIL_LOADER_ID) {
            loadHistory(data);
        }
    }

    private void loadHistory(Cursor data) {
        mAdapter.swapCursor(data);
        // An empty cursor returns before the layout is cleared, so views from an earlier load stay
        // on screen.
        if (data.getCount() == 0) {
            return;
        }

        LinearLayout llHistory = (LinearLayout) getView().findViewById(R.id.llHistory);
        llHistory.removeAllViews();
        // Walks from the last position down to 0, so the highest rowNumber is added first. For
        // example, 3 rows are added as positions 2, 1, 0.
        for (int position = mAdapter.getCount() - 1; position >= 0; position--) {
            // Moves the cursor so that EntityMapper reads the same row that getView renders.
            data.moveToPosition(position);
            ActionItemHistoryDetail aiHistoryDetail = EntityMapper.getEntity(data, ActionItemHistoryDetail.class);

            // A null convertView makes a new view for each row, since all of them stay in the
            // layout.
            View view = mAdapter.getView(position, null, llHistory);
            if (aiHistoryDetail.hasImage()) {
                downloadImage(view, aiHistoryDetail);
            }
            llHistory.addView(view);
        }
    }

    private void loadDetails(Cursor data) {
        // The query filters by rootID, so the first row is taken as this item.
        data.moveToFirst();
        mActionItem = EntityMapper.getEntity(data, ActionItem.class);
        mShowCamera = !mActionItem.isCompleted();
        // Rebuilds the options menu so onCreateOptionsMenu sees the new mShowCamera.
        getActivity().invalidateOptionsMenu();
    }
}
