/*
 * Shows a list of file attachments as swipeable pages, where the user can view each file and, when
 * allowed, edit its name, notes and category, delete it or download it. onCreate restores the list
 * and the selected index. onActivityCreated requests categories and image links, then builds the
 * pager and the edit/save bar. The model answers each request asynchronously in onRequestFinished,
 * which dispatches on the ApiAction. The pager callbacks, the spinner, the menu and the button bar
 * all read and update the shared current index, current file and permission flags. Save and delete
 * results go back to the host activity through the listener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.adapter.WorkTicketFileAttachmentDetailAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.FileCategory;
import com.wellavel.ehub.entity.FileInformation;
import com.wellavel.ehub.entity.UpdateFileRequest;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.HorizontalItemDecoration;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * Requests go through the injected IWorkTicketModel, and their replies are handled in
 * onRequestFinished by action.
 */
public class FileAttachmentDetailsFragment extends BaseFragment<IWorkTicketModel>
        implements OnRequestFinishedListener {

    /**
     * The host activity must implement this interface, and onAttach fails with ClassCastException
     * otherwise.
     */
    public interface FileAttachmentDetailsListener {
        void onSaveCompleted(ArrayList<FileInformation> fileInformationList);
        void onDeleteCompleted(FileInformation deletedFile);
    }

    /**
     * Holds the categories a file may be moved to. It stays null until the categories reply
     * arrives, so callers check it before building the spinner.
     */
    private List<FileCategory> mFileCategories;
    private FileAttachmentDetailsListener mListener;
    private WorkTicketFileAttachmentDetailAdapter mAdapter;
    /**
     * Replaced in onCreate by the arguments or the saved state, and written back in
     * onSaveInstanceState.
     */
    private ArrayList<FileInformation> mFileInfoList = new ArrayList<>();
    /**
     * After setFilePosition this is the same object as the list entry, so changes made on it, such
     * as a spinner category choice, also change the list.
     */
    private FileInformation mCurrentFile = new FileInformation();
    private boolean mIsEditing = false;
    /**
     * Every view lookup below finds the page at this index, so it must match the page that is
     * shown.
     */
    private int mCurrentIndex = 0;
    /**
     * Keeps its previous value when no category matches the current file.
     */
    private int mFileCategoryIndex = 0;
    /**
     * The file's own flags, narrowed later by its category in setupSpinner; they drive the delete
     * menu item and the button bar.
     */
    private boolean mShowDelete = false;
    private boolean mCanEdit = false;
    /**
     * Set by downloadAttachment so that the next link reply for the current file starts a
     * download.
     */
    private boolean mDownloadClicked = false;

    private Spinner getCategoryView() {
        return getCurrentView().findViewById(R.id.cboCategory);
    }

    /**
     * ViewPager2 lays out its pages in a RecyclerView that is its first child, and that
     * RecyclerView's layout manager gives access to the page views.
     */
    private RecyclerView getCurrentRecyclerView() {
        return (RecyclerView) getViewPager().getChildAt(0);
    }

    /**
     * Returns null while the page at mCurrentIndex is not laid out. The field getters below
     * dereference the result, so callers guard with this null check first.
     */
    private View getCurrentView() {
        return getCurrentRecyclerView().getLayoutManager().findViewByPosition(mCurrentIndex);
    }

    /**
     * Linear search that returns null when no file has the id.
     */
    private FileInformation getFileByFileId(int fileId) {
        for (FileInformation information : mFileInfoList) {
            if (information.getId() == fileId) {
                return information;
            }
        }
        return null;
    }

    private EditText getFileNameView() {
        return getCurrentView().findViewById(R.id.txtFileName);
    }

    /**
     * Returns 0 when no file matches, so an unknown id maps to the first page.
     */
    private int getFilePosition(int fileID) {
        for ( int i = 0; i < mFileInfoList.size(); i++) {
            if (fileID == mFileInfoList.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    private EditText getNotesView() {
        return getCurrentView().findViewById(R.id.txtNotes);
    }

    private ViewPager2 getViewPager() {
        return  getView().findViewById(R.id.viewPagerAttachment);
    }

    /**
     * Case-insensitive, so "JPG" becomes "jpg" and counts. Only jpeg, jpg and png are images, and
     * a null extension throws.
     */
    private boolean isImage(String extension) {
        String lowerExtension = extension.toLowerCase(Locale.ROOT);
        switch (lowerExtension) {
            case "jpeg":
            case "jpg":
            case "png":
                return true;
            default:
                return false;
        }
    }

    /**
     * The bundle keys are read back in onCreate, and selectedIndex is the page shown first.
     */
    public static FileAttachmentDetailsFragment newInstance(ArrayList<FileInformation> fileInfoList,
                                                                    int selectedIndex) {
        FileAttachmentDetailsFragment fragment = new FileAttachmentDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("fileInfoList", fileInfoList);
        bundle.putInt("selectedIndex", selectedIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Name and notes come from the current page's fields, while the category id is already on
     * mCurrentFile from the spinner. The file is written back into the list so that
     * onSaveCompleted reports the edits. The progress indicator started by the caller is stopped
     * when the reply arrives.
     */
    private void onSave() {
        mCurrentFile.setName(getFileNameView().getText().toString());
        mCurrentFile.setNotes(getNotesView().getText().toString());
        UpdateFileRequest request = new UpdateFileRequest();
        request.setId(mCurrentFile.getId());
        request.setName(mCurrentFile.getName());
        request.setFileCategoryId(mCurrentFile.getFileCategoryId());
        request.setNotes(mCurrentFile.getNotes());
        request.setWorkTicketNumber(mCurrentFile.getWorkTicketNumber());
        request.setFileCategoryId(mCurrentFile.getFileCategoryId());
        mFileInfoList.set(mCurrentIndex, mCurrentFile);
        mModel.updateFileInformation(request);
    }

    /**
     * The body is a JSON array deserialised into a list. Categories that cannot receive uploads
     * are removed before the spinner is built, and an empty result leaves the spinner untouched.
     */
    private void parseFileCategories(Response response) {
        Type resultType = new TypeToken<List<FileCategory>>(){}.getType();
        Gson gson = new Gson();
        gson.serializeNulls();
        mFileCategories = gson.fromJson(response.getBody(), resultType);
        setFilteredFileCategories();
        if (mFileCategories.size() > 0) {
            setupSpinner();
        }
    }

    /**
     * Each link reply arrives in onRequestFinished, where, unless a download is pending for that
     * file, its blob name is stored and its page is refreshed in the adapter.
     */
    private void preloadAllImages() {
        //request the links of all the images so they can be loaded
        for (int i = 0; i < mFileInfoList.size(); i++) {
            FileInformation file = mFileInfoList.get(i);
            if (isImage(file.getExtension())) {
                mModel.getFileLink(file.getId());
            }
        }
    }

    /**
     * Neighbouring pages show at the edges because of the page transformer, and their details
     * tables are hidden here. Pages that are not laid out return null and are skipped.
     */
    private void removePreviousNextView(int position) {
        TableLayout tblDetails;
        View view;

        //go to the view holder in RecyclerView previous to the position and hide its TableLayout.
        if (position > 0) {
            view = getCurrentRecyclerView().getLayoutManager().findViewByPosition(position - 1);
            if (view != null) {
                tblDetails = view.findViewById(R.id.tblDetails);
                tblDetails.setVisibility(View.GONE);
            }
        }

        //go to the view holder in RecyclerView next to the position and hide its TableLayout.
        view = getCurrentRecyclerView().getLayoutManager().findViewByPosition(position + 1);
        if (view != null) {
            tblDetails = view.findViewById(R.id.tblDetails);
            tblDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables the editable fields of the current page.
     */
    private void setFieldsEnabled(boolean enabled) {
        // Skipped when the current page is not laid out, because the getters would otherwise fail
        // on a null view.
        if (getCurrentView() != null) {
            getFileNameView().setEnabled(enabled);
            getNotesView().setEnabled(enabled);
            getCategoryView().setEnabled(enabled);
        }
    }

    /**
     * An empty list leaves all state unchanged, and an index out of range throws.
     * invalidateOptionsMenu rebuilds the menu so that the delete item follows the new mShowDelete.
     */
    private void setFilePosition(int currIndex) {
        if (mFileInfoList.size() > 0) {
            FileInformation info = mFileInfoList.get(currIndex);
            mCurrentFile = info;
            mCurrentIndex = currIndex;
            mShowDelete = info.getCanBeDeleted();
            mCanEdit = mCurrentFile.getCanBeEdited();
            getActivity().invalidateOptionsMenu();
        }
    }

    private void setFilteredFileCategories() {
        // Walks backwards so that a removal does not shift items still to be visited; for example,
        // removing index 2 of four leaves indices 0 and 1 where they were.
        for (int i = mFileCategories.size() -1; i >= 0; i--) {
            if (mFileCategories.get(i).getCannotUpload()) {
                mFileCategories.remove(i);
            }
        }
    }

    /**
     * Toggles between view mode, which shows Edit, and edit mode, which shows Save and Cancel.
     * Swiping is disabled while editing so the edited page stays current.
     */
    private void setupButtonBar() {
        ButtonBarView btnBar = (ButtonBarView) getView().findViewById(R.id.btnEditSave);
        btnBar.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onNegativeButtonClick() {
                // notifyItemChanged binds the page again from its list entry, which drops the name
                // and notes typed since they are only copied on save.
                mIsEditing = false;
                setFieldsEnabled(false);
                getViewPager().setUserInputEnabled(true);
                btnBar.setPositiveButton(R.string.edit_mode, View.VISIBLE);
                btnBar.setNegativeButton(R.string.cancel, View.GONE);
                mAdapter.notifyItemChanged(mCurrentIndex);
            }

            @Override
            public void onPositiveButtonClick() {
                // A save does not reset the bar; its reply goes to the listener.
                if (mIsEditing) {
                    ToolKit.startProgress(getActivity(), R.string.saving, false);
                    onSave();
                } else {
                    setFieldsEnabled(true);
                    btnBar.setPositiveButton(R.string.save, View.VISIBLE);
                    btnBar.setNegativeButton(R.string.cancel, View.VISIBLE);
                    mIsEditing = true;
                    getViewPager().setUserInputEnabled(false);
                }
            }
        });
    }

    private void setupViewPager() {
        mAdapter = new WorkTicketFileAttachmentDetailAdapter(getActivity(), mFileInfoList);
        ViewPager2 viewPager = getViewPager();
        viewPager.setAdapter(mAdapter);
        // Keeping one page on each side bound lets the neighbouring cards show at the edges.
        viewPager.setOffscreenPageLimit(1);

        // Shift each page so that parts of the next and previous items are visible
        float previousNextOffset = getResources()
                .getDimension(R.dimen.viewpager_next_card_visible)
                + getResources().getDimension(R.dimen.viewpager_current_card_horizontal);
        // The shift grows with the offset from centre. If the two dimensions resolve to 40 and 16
        // pixels, the next page at position 1 moves left by 56 and the previous page at -1 moves
        // right by 56.
        viewPager.setPageTransformer(
                new ViewPager2.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        page.setTranslationX(-previousNextOffset * position);
                    }
                });
        viewPager.addItemDecoration(
                new HorizontalItemDecoration(
                        getContext(),
                        R.dimen.viewpager_current_card_horizontal));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Once scrolling settles, the details are shown on the current page and hidden on
                // its neighbours. The fields are disabled because a swipe can only happen outside
                // edit mode.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    RecyclerView recyclerView = getCurrentRecyclerView();
                    View view = recyclerView.getLayoutManager().findViewByPosition(mCurrentIndex);
                    if (view != null) {
                        TableLayout tblDetails = view.findViewById(R.id.tblDetails);
                        tblDetails.setVisibility(View.VISIBLE);
                    }

                    removePreviousNextView(mCurrentIndex);
                    setFieldsEnabled(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Updates the current file and its flags first, so the spinner and its category
                // narrowing use the new file. The spinner is built only if the categories have
                // arrived.
                setFilePosition(position);
                if (mFileCategories != null && mFileCategories.size() > 0) {
                    setupSpinner();
                }
                removePreviousNextView(position);
            }
        });

        // Opens the pager at the index restored in onCreate.
        viewPager.setCurrentItem(mCurrentIndex);
    }

    public void deleteFile() {
        // The reply reports whichever file is current when it arrives.
        mModel.deleteFile(mCurrentFile.getId());
    }

    /**
     * The flag makes the next link reply for the current file start a download instead of
     * refreshing a page.
     */
    public void downloadAttachment() {
        mDownloadClicked = true;
        mModel.getFileLink(mCurrentFile.getId());
    }
    
    @Override
    protected void injectComponent(ModelComponent component) {
        // Fills mModel through the members injector.
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setFilePosition runs before the pager is built so that the current file and its flags
        // match the first page. The spinner is built later, when the categories reply arrives.
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        mModel.getFileCategories();
        setFilePosition(mCurrentIndex);
        preloadAllImages();
        setupViewPager();
        setupButtonBar();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (FileAttachmentDetailsListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FileAttachmentDetailsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the edit flag, list and index are restored from the saved state. The list
        // and index come from the arguments only on first creation.
        if (savedInstanceState != null) {
            mIsEditing = savedInstanceState.getBoolean("isEditting");
            mFileInfoList = savedInstanceState.getParcelableArrayList("fileInfoList");
            mCurrentIndex = savedInstanceState.getInt("selectedIndex");
        } else {
            mFileInfoList = getArguments().getParcelableArrayList("fileInfoList");
            mCurrentIndex = getArguments().getInt("selectedIndex");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.menu_delete);
        // Runs again after each invalidateOptionsMenu, so the delete item tracks mShowDelete.
        item.setVisible(mShowDelete);
        //Rotate is always hidden
        item = menu.findItem(R.id.menu_rotate);
        item.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_attachment_detail,
                container, false);
    }

    @Override
    public void onRequestFinished(int requestID, int statusCode, Response response,
                                  Request request, ApiAction action) {
        // The progress indicator is stopped for every reply, including failures. Replies with a
        // non-zero status are otherwise ignored.
        ToolKit.stopprogess();
        if (statusCode == 0) {
            switch (action) {
                case ACTION_DELETE_WORK_TICKET_FILE:
                    mListener.onDeleteCompleted(mCurrentFile);
                    break;
                case ACTION_GET_WORK_TICKET_FILE_CATEGORIES:
                    parseFileCategories(response);
                    break;
                case ACTION_GET_WORK_TICKET_FILE_LINK:
                    String blobName = response.getBody();
                    // The body is a quoted JSON string, so the first and last characters are cut,
                    // for example "\"abc\"" becomes "abc". A body shorter than two characters
                    // throws.
                    blobName = blobName.substring(1, blobName.length() -1);
                    // The reply holds only the blob name, so the file id is read from the request
                    // body's "fileID".
                    JsonObject body = (JsonObject) new JsonParser().parse(request.getBody());
                    int fileId = body.get("fileID").getAsInt();
                    FileInformation file = getFileByFileId(fileId);
                    if (file != null) {
                        file.setBlobName(blobName);
                    }
                    // Only a pending download for the current file starts a download. Any other
                    // reply, such as an image preload, refreshes that file's page.
                    if (mDownloadClicked && fileId == mCurrentFile.getId()) {
                        mDownloadClicked = false;
                        mModel.downloadAttachmentAzurePdf(blobName, mCurrentFile.getName()
                                + "." + mCurrentFile.getExtension());
                    } else {
                        mAdapter.updateFileInformation(file, getFilePosition(fileId));
                    }
                    break;
                case ACTION_UPDATE_WORK_TICKET_FILE_INFORMATION:
                    // The list includes the edits written back in onSave.
                    mListener.onSaveCompleted(mFileInfoList);
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate.
        outState.putBoolean("isEditting", mIsEditing);
        outState.putParcelableArrayList("fileInfoList", mFileInfoList);
        outState.putInt("selectedIndex", mCurrentIndex);
    }

    public void setButtonBarVisibility() {
        ButtonBarView btnBar = (ButtonBarView) getView().findViewById(R.id.btnEditSave);
        // The whole bar is hidden when neither the file nor its category allows editing.
        btnBar.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a list with one map per category under "categoryName", bound to text1, and finds the
     * current file's category while doing so. That category then narrows mShowDelete and mCanEdit.
     * Because both are combined with their previous values, they can only turn false until
     * setFilePosition resets them; for example, a deletable file in a category whose
     * getCanDeleteAny is false gets no delete item.
     */
    public void setupSpinner() {
        List<Map<String, String>> categories = new ArrayList<>();
        for (int i = 0; i < mFileCategories.size(); i++) {
            Map<String, String> map = new HashMap<>();
            FileCategory category = mFileCategories.get(i);
            map.put("categoryName", category.getDescription());
            categories.add(map);
            if (mCurrentFile.getFileCategoryId() == category.getId()) {
                mFileCategoryIndex = i;
            }
        }
        int[] uiBindings = new int[] {android.R.id.text1};
        String[] fromColumn = new String[] {"categoryName"};
        SimpleAdapter dataAdapter = new SimpleAdapter(getActivity(),
                categories, R.layout.spinner_item_right, fromColumn,
                uiBindings);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_right);
        RecyclerView recyclerView = (RecyclerView) ((ViewPager2) getView().findViewById(R.id.viewPagerAttachment))
                .getChildAt(0);
        View view = recyclerView.getLayoutManager().findViewByPosition(mCurrentIndex);
        //Files can only be edited/deleted if their file categories allow it
        FileCategory currentCategory = mFileCategories.get(mFileCategoryIndex);
        mShowDelete = mShowDelete && currentCategory.getCanDeleteAny();
        mCanEdit = mCanEdit && currentCategory.getCanEditAny();
        if (view != null) {
            Spinner categorySpinner = view.findViewById(R.id.cboCategory);
            categorySpinner.setAdapter(dataAdapter);
            categorySpinner.setSelection(mFileCategoryIndex);
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    FileCategory fileCategoryClicked = mFileCategories.get(position);
                    mFileCategoryIndex = position;
                    // Storing the chosen category on mCurrentFile is what onSave later sends.
                    mCurrentFile.setFileCategoryId(fileCategoryClicked.getId());
                    mShowDelete = mShowDelete && currentCategory.getCanDeleteAny()
                            && !currentCategory.getCannotEditDeleteOwnFiles();
                    getActivity().invalidateOptionsMenu();
                    setButtonBarVisibility();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Fields follow the edit mode, including the mode restored from saved state.
            setFieldsEnabled(mIsEditing);
        }
    }
}
