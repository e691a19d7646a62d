/*
 * Loader callbacks that query the file metadata table for rows of one module item and type, map
 * the cursor to ImageMetadata objects and pass them to the listener. The integer constructor fills
 * moduleItemId and the string one fills moduleItemIdString. onCreateLoader picks the matching
 * column by module type, so the constructor must suit the type.
 */
package com.wellavel.ehub.util;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.ImageMetadata;

import java.util.List;

import app.actions.ReviewItemType;

public class ImageMetadataLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private Context mContext;
    /**
     * Set by onCreateLoader and -1 until then; onLoadFinished drops results from any loader whose
     * id differs.
     */
    private int mLoaderId = -1;
    private List<Integer> mImageIds;
    private int mModuleItemId;
    private int mModuleType;
    private String mModuleItemIdString;
    private List<ImageMetadata> mImageMetadata;
    private ImageMetadataLoaderListener mListener;

    public ImageMetadataLoader(Context context, int moduleItemId, int moduleType, ImageMetadataLoaderListener listener) {
        mContext = context;
        mModuleItemId = moduleItemId;
        mModuleType = moduleType;
        mListener = listener;
    }
    /**
     * The constructor below is used when loading images for Message Center.
     */
    public ImageMetadataLoader(Context context, String moduleItemIdString, int moduleType, ImageMetadataLoaderListener listener) {
        mContext = context;
        mModuleItemIdString = moduleItemIdString;
        mModuleType = moduleType;
        mListener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mLoaderId = id;

        String where   =  "moduleItemId=? AND moduleType=?";
        // Built from mModuleItemId, which is 0 when the string constructor was used; the
        // MessageCenter branch below replaces both the clause and its arguments.
        String[] whereSelectionArgs = new String[]{String.valueOf(mModuleItemId), String.valueOf(mModuleType)};
        /*
         * Message center module items are looked up by moduleItemIdString
         * instead of moduleItemId.
         */
        if(mModuleType == ReviewItemType.MessageCenter.getCode()){
             where   =  "moduleItemIdString=? AND moduleType=?";
             whereSelectionArgs = new String[]{mModuleItemIdString, String.valueOf(mModuleType)};
        }

        Uri contentUri =  EHubContract.FileMetadata.CONTENT_URI;
        // A null projection requests all columns, and the null sort order passed below leaves row
        // order to the provider.
        String[] columns = null;

        return new CursorLoader(mContext, contentUri, columns, where, whereSelectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() != mLoaderId) {
            return;
        }

        // An empty cursor clears the previous list to null.
        if (cursor.getCount() > 0) {
            mImageMetadata = EntityMapper.getAllEntities(cursor, ImageMetadata.class);
        } else {
            mImageMetadata = null;
        }

        // The listener gets null rather than an empty list when no rows match, so it must handle
        // null.
        if (mListener != null) {
            mListener.imageMetadataLoaded(mImageMetadata);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * ImageMetadataLoaderListener is an interface for calling custom code when the metadata loads
     */
    public static interface ImageMetadataLoaderListener {
        public void imageMetadataLoaded(List<ImageMetadata> imageMetadata);
    }
}
