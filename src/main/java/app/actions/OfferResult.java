/*
 * Maps numeric outcomes of a shift offer to named rejection reasons.
 */
package app.actions;

public enum OfferResult {
    INVALID_OFFER_ID(0),
    NEWER_OFFER_EXISTS(1),
    OFFER_IS_CLOSED(2),
    FAILED_VALIDATIONS(3);

    private int value;

    private OfferResult(int value) {
        this.value = value;
    }

    /**
     * Scans the constants linearly. An unmatched value, such as 4, returns null.
     */
    public static OfferResult fromValue(int value){
        for (OfferResult or : OfferResult.values()) {
            if (or.value == value)
                return or;
        }
        return null;
    }
}
