package app.validation;

/**
 * Told the outcome of a check that runs on the server. clearValidation is called as the check
 * starts, so an earlier error is removed while the new answer is awaited.
 */
public interface ValidationResultListener {
    void onValidationResult(boolean isValid);

    void clearValidation();
}
