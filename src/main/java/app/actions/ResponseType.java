package app.actions;

/**
 * An offered employee's answer to a shift offer, by the server's ResponseTypeID; toString gives
 * the text shown as the list's section header. fromId returns null for any other id.
 */
public enum ResponseType {
    NO_RESPONSE(0, "No Response"),
    ACCEPTED(1, "Accepted"),
    DECLINED(2, "Declined");

    private int id;
    private String text;

    private ResponseType(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public static ResponseType fromId(Integer id) {
        for (ResponseType type : ResponseType.values()) {
            if (type.id == id)
                return type;
        }
        return null;
    }

    @Override
    public String toString() {
        return text;
    }
}
