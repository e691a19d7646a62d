package com.wellavel.ehub.fragment;

/**
 * Told when a refresh started by a list screen has finished, and whether it succeeded.
 */
public interface RefreshListener {
    /**
     * Called once the refresh has ended, whether it succeeded or failed.
     */
    void onRefreshComplete(boolean success);
}
