/*
 * Maps five request lifecycle states, from new to cancelled, to codes 0 through 4.
 */
package app.actions;

public enum RequestStatus {
    NEW_REQUEST(0),
    PENDING(1),
    APPROVED(2),
    DENIED(3),
    CANCELLED(4);

    private final int code;

    private RequestStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
