package app.actions;

import org.ehub1100.eh.ui.R;

/**
 * Push notification kinds by the "typeId" the server puts in the message data, with the
 * notification channel, icon and analytics label of each. Any other id gives GENERAL.
 */
public enum PushType {
    GENERAL(0, "General", PushType.CHANNEL_GENERAL),
    PS_OFFER(1, "Offer", PushType.CHANNEL_SCHEDULING),
    PS_OFFER_REMINDER(2, "Offer Reminder", PushType.CHANNEL_SCHEDULING),
    PS_OFFER_CLAIMED(3, "Offer Claimed", PushType.CHANNEL_SCHEDULING),
    PS_SCHEDULE_CONFIRMATION(4, "Schedule Confirmation", PushType.CHANNEL_SCHEDULING),
    PS_JOB_BOARD_POSTED_SHIFT(5, "Job Board Posted Shift", PushType.CHANNEL_SCHEDULING),
    PS_JOB_BOARD_CLAIMED_SHIFT(6, "Job Board Claimed Shift", PushType.CHANNEL_SCHEDULING),
    PS_JOB_BOARD_SWAP_OFFER(7, "Job Board Swap Offer", PushType.CHANNEL_SCHEDULING),
    PS_JOB_BOARD_SWAP_OFFER_DECLINED(8, "Job Board Swap Offer Declined", PushType.CHANNEL_SCHEDULING),
    Message_Center_Message(9, "Message Center Message", PushType.CHANNEL_MESSAGES),
    UPCOMING_CHECKPOINT(10, "Upcoming Checkpoint", PushType.CHANNEL_CHECKPOINTS);

    public static final String CHANNEL_GENERAL = "general";
    public static final String CHANNEL_SCHEDULING = "scheduling";
    public static final String CHANNEL_MESSAGES = "messages";
    public static final String CHANNEL_CHECKPOINTS = "checkpoints";

    private int typeId;
    private String analyticsName;
    private String channelId;

    private PushType(int typeId, String analyticsName, String channelId) {
        this.typeId = typeId;
        this.analyticsName = analyticsName;
        this.channelId = channelId;
    }

    public static PushType fromTypeId(int typeId) {
        for (PushType type : PushType.values()) {
            if (type.typeId == typeId)
                return type;
        }
        return GENERAL;
    }

    public static PushType fromId(Integer id) {
        return fromTypeId(id);
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getIconResId() {
        return R.drawable.ic_notification;
    }
}
