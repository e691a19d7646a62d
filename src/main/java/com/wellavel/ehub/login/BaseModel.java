package com.wellavel.ehub.login;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Base of the models that call the Retrofit TeamService. It holds the listener the results go to;
 * once clearListener has run, late callbacks find no listener and are dropped.
 */
public abstract class BaseModel {

    protected ErrorListener mListener;

    public BaseModel(final ErrorListener listener) {
        mListener = listener;
    }

    public void clearListener() {
        mListener = null;
    }

    /**
     * Callback whose failures go to the model's listener, unless a subclass handles them itself.
     */
    protected abstract class CallbacksHelper<T> implements Callback<T> {
        @Override
        public void failure(RetrofitError error) {
            // The listener is null after clearListener, and failures that arrive then are dropped.
            if (mListener != null) {
                mListener.onServiceFailure(error);
            }
        }
    }
}
