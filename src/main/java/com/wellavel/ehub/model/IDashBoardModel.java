/*
 * Declares per-job dashboard fetches for events, documents, messages and links, plus a document
 * download by id and title.
 */
package com.wellavel.ehub.model;

/**
 * Interface that describes a DashBoard model
 */
public interface IDashBoardModel extends IModel
{
    int getDashBoardEvents(String jobNumber);
    int getDashBoardDocuments(String jobNumber);
    int getDashBoardMessages(String jobNumber);
    int getDashBoardLinks(String jobNumber);
    int downloadDocument(String documentId, String title);
}
