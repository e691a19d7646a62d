/*
 * Lists three action kinds: posting, image upload and download.
 */
package app.actions;

public enum ActionType {
    POST,
    IMAGE_UPLOAD,
    DOWNLOAD
}
