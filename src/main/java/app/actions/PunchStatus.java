package app.actions;

/**
 * Outcome of a punch as the Status code of the punch response; fromCode returns UNKNOWN for any
 * other code.
 */
public enum PunchStatus {
    SUCCESS(0),
    INVALID_JOB(1),
    INVALID_WORK_TICKET(2),
    UNKNOWN(-1);

    private int code;

    private PunchStatus(int code) {
        this.code = code;
    }

    public static PunchStatus fromCode(int code) {
        for (PunchStatus status : PunchStatus.values()) {
            if (status.code == code)
                return status;
        }
        return UNKNOWN;
    }
}
