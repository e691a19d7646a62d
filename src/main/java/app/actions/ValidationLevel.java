/*
 * Orders validation outcomes by code, from 0 for none to 2 for errors, with lookup in both
 * directions.
 */
package app.actions;

public enum ValidationLevel {
    NoWarningsOrErrors(0),
    Warnings(1),
    Errors(2);

    private int code;

    private ValidationLevel(int code) {
        this.code = code;
    }

    /**
     * Unknown codes, such as 3 or -1, return null rather than a default.
     */
    public static ValidationLevel fromCode(int code){
        for (ValidationLevel v : ValidationLevel.values()) {
            if (v.code == code)
                return v;
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
