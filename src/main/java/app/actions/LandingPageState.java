/*
 * Tags three landing page states with the integer values 1 through 3.
 */
package app.actions;

public enum LandingPageState {
    MAIN_LANDING_PAGE(1),
    IN_PROGRESS(2),
    WITH_JOB_NUMBER(3);

    private final int value;

    private LandingPageState(int value) {
        this.value = value;
    }
}
