/*
 * Codes four time off actions as 0 to 3, split by whether the user or a supervisor creates, edits,
 * cancels, approves or denies.
 */
package app.actions;

public enum TimeOffAction {
    USER_NEW_TIME_OFF(0),
    SUPERVISOR_NEW_TIME_OFF(1),
    USER_EDIT_CANCEL_TIME_OFF(2),
    SUPERVISOR_APPROVE_DENY_TIME_OFF(3);

    private final int code;

    private TimeOffAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
