/*
 * Maps two signature slots to codes 2 and 3, the same values SignatureType uses.
 */
package app.actions;

public enum SignatureSlot {

    SIGNATURE1(2),
    SIGNATURE2(3);

    private final int code;

    private SignatureSlot(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
