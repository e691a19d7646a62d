/*
 * Tracks pending asynchronous work with integer ids; isLoading stays true while at least one id is
 * registered.
 */
package com.wellavel.ehub.util;

import java.util.ArrayList;

/**
 * Helper class for loading, allow code to be robust during
 * asynchronous processes.
 */
public class LoadingHandler {
    int nextProcessId = 0;
    private boolean mIsLoading = false;
    private ArrayList<Integer> mProcesses = new ArrayList<Integer>();

    private boolean checkIsLoading() {
        return mProcesses.size() > 0 ? true : false;
    }

    /**
     * Ids start at 0 and increase, so the first two calls return 0 and 1.
     */
    public int addProcess() {
        int thisId = nextProcessId ++;
        mProcesses.add(thisId);
        this.mIsLoading = true;
        return thisId;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean removeProcess(int id) {
        boolean created = false;
        if (mProcesses.contains(id)) {
            // The Integer cast removes by value, not by index.
            mProcesses.remove((Integer) id);
            created = true;
        }
        this.mIsLoading = checkIsLoading();
        return created;
    }

    /**
     * Does not reset nextProcessId, so later ids keep increasing.
     */
    public void stopAllLoading() {
        mProcesses.clear();
        this.mIsLoading = false;
    }
}
