/*
 * Base contract the model interfaces extend: a caller registers a completion listener before a
 * request and removes it afterwards, as HoursComputer does.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.service.OnRequestFinishedListener;

public interface IModel {
    void addOnServiceRequestCompletedListener(OnRequestFinishedListener requestFinishedListener);

    void removeOnServiceRequestCompleteListener(OnRequestFinishedListener requestFinishedListener);

    boolean isRequestInProgress(int requestId);
}
