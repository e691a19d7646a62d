/*
 * Declares message center calls for recipients, sending to selected recipient ids, listing
 * received and sent messages, unread counts, marking a message read and uploading an image file.
 */
package com.wellavel.ehub.model;

import java.util.ArrayList;

/**
 * Interface that describes MessageCenter model methods
 */
public interface IMessageCenterModel extends IModel {
    int getRecipientList(String employeeNumber);

    int sendMessage(ArrayList<Integer> selectedRecipients, String subject, String body);

    int getEmployeeMessages(String isOpen);

    int getMySentMessages(String isSent);

    int getUnreadMessageCount(String employeeNumber);

    int setMessageAsRead(String messageId, String employeeNumber);

    int uploadMessageImageFile(String taskDescription, String fileName, String queryCriteria, int extraValue);
}
