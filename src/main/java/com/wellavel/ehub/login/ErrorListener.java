package com.wellavel.ehub.login;

import retrofit.RetrofitError;

/**
 * Receives the failures of the Retrofit calls a model makes for its listener.
 */
public interface ErrorListener {
    /**
     * Gets the RetrofitError of each failed call.
     */
    void onServiceFailure(RetrofitError error);
}
