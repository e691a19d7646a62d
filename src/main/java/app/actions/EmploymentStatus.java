/*
 * Maps three employment states to integer codes and back.
 */
package app.actions;

public enum EmploymentStatus {
    ACTIVE(1),
    INACTIVE(2),
    LEAVE_OF_ABSENCE(3);

    private int code;

    private EmploymentStatus(int code){
        this.code = code;
    }

    /**
     * Scans every constant in turn. An unmatched code such as 0 or 4 yields null, so callers must
     * check.
     */
    public static EmploymentStatus fromCode(int code) {
        for (EmploymentStatus e : EmploymentStatus.values()) {
            if(e.code == code) {
                return e;
            }
        }
        return null;
    }
}
