/*
 * Names the sections and lists shown on the main and job landing pages.
 */
package app.actions;

public enum LandingPageSection {
    MAIN_LANDING_PAGE_SECTION,
    JOB_LANDING_PAGE_SECTION,

    MAIN_LANDING_PAGE_LIST,
    JOB_LANDING_PAGE_LIST
}
