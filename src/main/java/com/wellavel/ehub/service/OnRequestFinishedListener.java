package com.wellavel.ehub.service;

import java.util.EventListener;

import app.actions.ApiAction;

/**
 * Listener which is notified when a request is finished.
 */
public interface OnRequestFinishedListener extends EventListener {

    /**
     * Called when a request is finished.
     *
     * @param response The {@link Response} object with the request result.
     * @param request  The {@link Request} object that was executed.
     * @param action   The action of the finished request.
     */
    void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action);
}
