/*
 * Assigns the inbox and sent message folders the integer codes 1 and 2.
 */
package app.actions;

public enum MessageFolder {

    INBOX(1),
    SENT(2);

    private final int code;

    MessageFolder(int code) {
        this.code = code;
    }
}
