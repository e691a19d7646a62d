/*
 * Maps numeric error codes to named failure reasons, with Undefined as the catch-all for unknown
 * input.
 */
package app.actions;

public enum ErrorCode {
    Undefined(-1),
    Security(0),
    Shift_Changed(1),
    Shift_Starts_Soon(2),
    Shift_Already_Posted(3),
    Shift_Swap_Already_Offered(4),
    Shift_Not_Found(5),
    Elegibility(6),
    No_Search_Results(7),
    Multiple_Search_Results(8),
    Missing_Argument(9),
    Unexpected_Posting_Status(10),
    Update_Posting_Status_Failed(11),
    Assign_Employee_Rollback(12);

    private int code;

    ErrorCode(int code) {
        this.code = code;
    }

    /**
     * A null code skips the scan. Null, or any code with no constant such as 99, returns
     * Undefined, so the result is never null; -1 also gives Undefined, by a direct match.
     */
    public static ErrorCode fromCode(Integer code){
        if(code != null)
            for (ErrorCode e : ErrorCode.values()) {
                if(e.code == code)
                    return e;
            }
        return Undefined;
    }
}
