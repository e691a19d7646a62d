/*
 * Maps the all and open list filters to codes 0 and 1.
 */
package app.actions;

public enum ListFilter {
    ALL(0),
    OPEN(1);

    private final int code;

    private ListFilter(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
