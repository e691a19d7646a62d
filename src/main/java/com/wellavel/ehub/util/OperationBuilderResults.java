package com.wellavel.ehub.util;

import android.content.ContentProviderOperation;

import java.util.ArrayList;

/**
 * Class that tracks the data to be processed and the operations count for a {@link ContentProviderOperation}.
 */
public class OperationBuilderResults<T> {
    /** the set of operations */
    public ArrayList<ContentProviderOperation> operations;
    /** the number of items inserted */
    public int insertCount=0;
    /** the number of items updated */
    public int updateCount=0;
    /** the number of items deleted */
    public int deleteCount=0;
    /** the total number of items */
    public int newTotal=0;
    /** The entity type of the result */
    public String entityType;
    /** True if the operation results are for an incremental update. */
    public boolean isIncrementalUpdate;
}
