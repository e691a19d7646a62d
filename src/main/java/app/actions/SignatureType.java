/*
 * Codes an attached image as 1 and the two signatures as 2 and 3.
 */
package app.actions;

public enum SignatureType {

    IMAGE(1),
    SIGNATURE1(2),
    SIGNATURE2(3);

    private final int code;
    private SignatureType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
