/*
 * Assigns the W2C, W2, T4 and Form1095C tax forms codes 0 through 3.
 */
package app.actions;

public enum TaxFormType {
    W2C(0),
    W2(1),
    T4(2),
    Form1095C(3);

    private final int code;
    private TaxFormType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
