/*
 * Gives the posted, closed and offered shift states the byte codes 1, 2 and 3.
 */
package app.actions;

public enum ShiftState {
    POSTED((byte)1),
    CLOSED((byte)2),
    OFFERED((byte)3);

    private byte code;

    private ShiftState(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
