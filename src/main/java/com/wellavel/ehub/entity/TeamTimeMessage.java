package com.wellavel.ehub.entity;

/**
 * A TeamTime message from GetMessagesForTeamTime; the fields keep the service's names.
 */
public class TeamTimeMessage {
    public int MessageID;
    public String Message;
    public int LanguageID;
    public String JobNumber;
    public int ActionItemID;
    public int ActionItemTypeID;
    public int CallLogId;
    public int TTHourID;
}
