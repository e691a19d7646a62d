/*
 * Debounces text edits: each afterTextChanged cancels the pending callback and posts a fresh one.
 * A subclass's delayedAfterTextChanged therefore runs only after edits pause for the delay, which
 * is 1500 ms by default.
 */
package com.wellavel.ehub.util;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

public abstract class DelayedTextWatcher implements TextWatcher {

	private int mDelayTime = 1500;
	/**
	 * The Handler binds to the constructing thread's Looper, so build this watcher on a thread
	 * that has one.
	 */
	private Handler mHandler = new Handler();
	private Runnable mDelayedRunnable;
	private boolean mEventOnEmpty = false;
	
	public DelayedTextWatcher(int delayTime, boolean eventOnEmpty){
		this();
		mDelayTime = delayTime;
		mEventOnEmpty = eventOnEmpty;
	}
	
	public DelayedTextWatcher(int delayTime){
		this();
		mDelayTime = delayTime;
	}
	
	public DelayedTextWatcher(){
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void afterTextChanged(final Editable s) {
		mHandler.removeCallbacks(mDelayedRunnable);
		mDelayedRunnable = new Runnable(){
			public void run() {
				// Checks the text when the delay ends, and empty text fires the callback only if
				// eventOnEmpty was true.
				if(s.length() > 0 || mEventOnEmpty){
					delayedAfterTextChanged(s);
				}
			}
		};
		
		mHandler.postDelayed(mDelayedRunnable, mDelayTime);
	}
	
	public abstract void delayedAfterTextChanged(Editable s);

}
