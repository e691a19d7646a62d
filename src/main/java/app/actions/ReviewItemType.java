/*
 * Assigns review item kinds, such as checkpoint summaries and work tickets, sequential codes from
 * 0 to 5.
 */
package app.actions;

public enum ReviewItemType {
    CheckpointSummary(0),
    CheckpointItemDetail(1),
    Deficiency(2),
    ActionItem(3),
    WorkTicket(4),
    MessageCenter(5);

    private int code;

    private ReviewItemType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
