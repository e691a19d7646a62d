/*
 * Maps three due-date filters to fixed integer codes that getCode returns.
 */
package app.actions;

public enum DueFilter {

    ALL(1),
    OPEN(2),
    PAST_DUE(3);

    private int code;
    private DueFilter(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
