package com.wellavel.ehub.fragment;

/**
 * Opens or closes the slide-out filter drawer of the host screen.
 */
public interface SlideOutFilterListener {
    /**
     * Each call flips the drawer, opening it when closed and closing it otherwise.
     */
    void toggleFilterDrawer();
}
