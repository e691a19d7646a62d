/*
 * Drives the action item screen from two cursor loaders and the action items model. Loader 1 reads
 * the item whose rootID came in through newInstance; its first delivery fills the views and asks
 * the model for the statuses, which loader 2 reads into the spinner. The send button copies the
 * comment, and the spinner's status when allowed, onto the held item and saves it. The reply
 * matching that save id clears the comment box and requests the history.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.ActionItem;
import com.wellavel.ehub.model.IActionItemsModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.EntityMapper;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * Shows an action item (job, type, description and status) and sends a comment, with a new
 * status where the user may change it. A sent comment refreshes the item's history.
 */
public class ActionItemDetailFragment extends BaseFragment<IActionItemsModel>
        implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

    private static final int ACTION_ITEM_LOADER_ID = 1;
    private static final int STATUS_LOADER_ID = 2;

    /**
     * Null until the item loader first delivers a row; sendComment refuses to run before then.
     */
    private ActionItem mActionItem;
    private SimpleCursorAdapter mStatusAdapter;
    /**
     * Id of the last save request, so replies to other requests on the shared model are ignored.
     */
    private int mSaveRequestId;

    public static ActionItemDetailFragment newInstance(int rootId) {
        ActionItemDetailFragment fragment = new ActionItemDetailFragment();
        Bundle args = new Bundle();
        args.putInt("rootId", rootId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action_item_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with no cursor; the status loader's cursor is swapped in when it arrives.
        mStatusAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, null,
                new String[]{"statusDescription"}, new int[]{android.R.id.text1}, 0);
        ((Spinner) getView().findViewById(R.id.spActionItemStatus)).setAdapter(mStatusAdapter);
        getView().findViewById(R.id.btnActionItemSend).setOnClickListener(v -> sendComment());
        getLoaderManager().initLoader(ACTION_ITEM_LOADER_ID, null, this);
        getLoaderManager().initLoader(STATUS_LOADER_ID, null, this);
    }

    private void showActionItem(Cursor data) {
        // An empty cursor leaves the views and any item already held as they are.
        if (!data.moveToFirst()) {
            return;
        }
        // A CursorLoader delivers again when its data changes, so this flag limits the status
        // request to the first delivery.
        boolean firstLoad = mActionItem == null;
        mActionItem = EntityMapper.getEntity(data, ActionItem.class);
        ((TextView) getView().findViewById(R.id.tvActionItemJob)).setText(mActionItem.getJobName());
        ((TextView) getView().findViewById(R.id.tvActionItemType)).setText(mActionItem.getTypeName());
        ((TextView) getView().findViewById(R.id.tvActionItemDescription)).setText(mActionItem.getDescription());
        ((TextView) getView().findViewById(R.id.tvActionItemStatus)).setText(mActionItem.getStatusDescription());
        // The spinner stays shown but disabled when the item's status may not change; sendComment
        // checks the same flag before reading it.
        getView().findViewById(R.id.spActionItemStatus).setEnabled(mActionItem.canChangeStatus());
        if (firstLoad) {
            getModel().GetActionItemStatuses(mActionItem.getRootID(), mActionItem.getTypeId(), mActionItem.getJobNumber());
        }
    }

    private void sendComment() {
        String comment = ((EditText) getView().findViewById(R.id.etActionItemComment)).getText().toString().trim();
        // A missing item and a blank comment (spaces alone are blank after trim) show the same
        // alert.
        if (mActionItem == null || comment.isEmpty()) {
            Alerts.displayAlertOneButton(getActivity(), R.string.action_item_comment_missing, R.string.ok, null);
            return;
        }
        mActionItem.setComment(comment);
        // SimpleCursorAdapter returns its cursor moved to the selected row, so the columns read
        // next belong to that status.
        Cursor status = (Cursor) ((Spinner) getView().findViewById(R.id.spActionItemStatus)).getSelectedItem();
        if (mActionItem.canChangeStatus() && status != null) {
            mActionItem.setStatusId(status.getInt(status.getColumnIndex("statusID")));
            mActionItem.setStatusDescription(status.getString(status.getColumnIndex("statusDescription")));
        }
        mSaveRequestId = getModel().saveActionItemWithComment(mActionItem);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        if (requestId != mSaveRequestId) {
            return;
        }
        // Only -1 counts as a failed result code; any other code still needs a reply with HTTP
        // status 200.
        if (resultCode == -1 || response == null || response.getHttpStatusCode() != 200) {
            Alerts.displayAlertOneButton(getActivity(), R.string.action_item_save_failed, R.string.ok, null);
            return;
        }
        ((EditText) getView().findViewById(R.id.etActionItemComment)).setText("");
        // Asks the model for the history of this item's root id.
        getModel().getActionItemHistory(mActionItem.getRootID());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == ACTION_ITEM_LOADER_ID) {
            return new CursorLoader(getActivity(), EHubContract.ActionItems.contentUri, null, "rootID = ?",
                    new String[]{String.valueOf(getArguments().getInt("rootId"))}, null);
        }
        // Any id other than the item loader's gets the full status table, unfiltered and unsorted.
        return new CursorLoader(getActivity(), EHubContract.ActionItemStatuses.contentUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == ACTION_ITEM_LOADER_ID) {
            showActionItem(data);
        } else {
            mStatusAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the status adapter holds a loader cursor; the item cursor is read in showActionItem
        // and not kept.
        if (loader.getId() == STATUS_LOADER_ID) {
            mStatusAdapter.swapCursor(null);
        }
    }
}
