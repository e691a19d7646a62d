package com.wellavel.ehub.model;

/**
 * Listens for returned data for processing purposes.
 */
public interface OnDataReturnedListener {
    /**
     * Receives returned data as Object, so implementations have to cast to the type they expect.
     */
    void onDataReturned(Object data);
}
