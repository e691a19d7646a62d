package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.wellavel.ehub.fragment.ActionItemDetailFragment;
import com.wellavel.ehub.fragment.ActionItemHistoryFragment;
import com.wellavel.ehub.util.ImageUtils;

import org.ehub1100.eh.ui.R;

/**
 * An action item with its status and comment box above its history; a picture chosen from the
 * menu is attached to the item.
 */
public class ActionItemDetailActivity extends BaseActivity implements
        ActionItemHistoryFragment.ActionItemHistoryFragmentListener {

    private static final int SELECT_PICTURE_REQUEST = 71;

    private ImageUtils mImageUtils = new ImageUtils();

    public static Intent getActivityIntent(Context context, int rootId) {
        Intent intent = new Intent(context, ActionItemDetailActivity.class);
        intent.putExtra("rootId", rootId);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "actionitem_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_item_detail);
        int rootId = getIntent().getIntExtra("rootId", 0);
        if (savedInstanceState != null) {
            mImageUtils = savedInstanceState.getParcelable("imageUtils");
        } else {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ActionItemDetailFragment.newInstance(rootId))
                    .replace(R.id.history_container, ActionItemHistoryFragment.newInstance(rootId), "history")
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUtils", mImageUtils);
    }

    @Override
    public void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PICTURE_REQUEST);
    }

    @Override
    public void takePicture() {
        mImageUtils.startCamera(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PICTURE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri picture = data.getData();
            ((ActionItemHistoryFragment) getFragmentManager().findFragmentByTag("history")).submitImage(picture);
        } else if (requestCode == ImageUtils.REQUEST_TAKE_PICTURE && resultCode == RESULT_OK) {
            // The camera wrote the photo to the file it was given.
            ((ActionItemHistoryFragment) getFragmentManager().findFragmentByTag("history")).submitImage(mImageUtils.getImageFileUri());
        }
    }
}
