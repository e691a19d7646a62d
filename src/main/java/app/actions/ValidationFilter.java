package app.actions;

/**
 * Scheduling validation types keyed by the type code of a validation result (PSValidations.type).
 * IsBorrowed is the app's own row for a borrowed employee. fromCode returns Unknown for any other
 * code.
 */
public enum ValidationFilter {
    PreviouslyOffered(1),
    RegisteredPush(2),
    SMSEnabled(3),
    Availability(4),
    ClassType(5),
    Compliance(6),
    Experience(7),
    Overlap(8),
    Overtime(9),
    TargetPay(10),
    MinimumWage(11),
    PredictabilityPay(12),
    IsBorrowed(13),
    Unknown(-1);

    private int code;

    private ValidationFilter(int code) {
        this.code = code;
    }

    public static ValidationFilter fromCode(int code) {
        for (ValidationFilter filter : ValidationFilter.values()) {
            if (filter.code == code)
                return filter;
        }
        return Unknown;
    }

    public int getCode() {
        return code;
    }
}
