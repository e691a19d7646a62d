package com.wellavel.ehub.user;

import com.wellavel.ehub.util.AppData;

/**
 * Simple class to handle user idle and session timeouts
 */
public class UserInteractionTracker extends Thread {

    private boolean stop = false;

    private long mLastInteraction;

    private UserInteractionTrackerListener mListener;

    /**
     * Runs a thread that checks the time elapsed since the last user interaction and notifies
     * the single listener once the session timeout has passed.
     * @param listener receives the idle callback
     */
    public UserInteractionTracker(UserInteractionTrackerListener listener) {
        mListener = listener;
    }

    public synchronized void forceInterrupt() {
        stop = true;
        interrupt();
    }

    @Override
    public void run() {

        // Resets the timestamp when the thread starts, so time spent before start() does not count
        // toward the timeout.
        setLastUserInteraction();

        while (!stop) {

            if (System.currentTimeMillis() - mLastInteraction >
                    AppData.SESSIONTIMEOUT_INTERVAL) {
                // Fires at most once per thread: stop is set right after, ending the loop.
                mListener.onUserIdle();
                stop = true;
                continue;
            }

            // An interrupt only cuts the sleep short; the loop exits only once stop is true, which
            // forceInterrupt sets before interrupting.
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
        }
    }

    public synchronized void setLastUserInteraction() {
        mLastInteraction = System.currentTimeMillis();
    }

    public synchronized void stopThread() {
        stop = true;
    }

    public interface UserInteractionTrackerListener {
        void onUserIdle();
    }
}
