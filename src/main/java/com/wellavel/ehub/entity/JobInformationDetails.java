/*
 * Plain in-memory holder for one item of job information, with no JSON or column mapping. The
 * constructors decide which fields are filled: the description alone; the description with event
 * start and end dates; or the description plus one value that a ContentType routes into the title,
 * file id or URL. The setters allow any field to change afterwards.
 */
package com.wellavel.ehub.entity;

import app.actions.ContentType;

public class JobInformationDetails
{
    private String description;
    private String title;
    private String eventStartDate;
    private String eventEndDate;
    private String fileId;
    private String URL;

    public JobInformationDetails(final String description)
    {
        this.description = description;
    }

    /**
     * Event form: sets only the description and the two dates, so title, fileId and URL stay null.
     */
    public JobInformationDetails(final String description, final String eventStartDate, final String eventEndDate)
    {
        this.description = description;
        this.eventStartDate = eventStartDate;
        this.eventEndDate = eventEndDate;
    }

    /**
     * value lands in exactly one field chosen by contentType: INSTRUCTIONS goes to title,
     * DOCUMENTS to fileId and LINKS to URL. Any other ContentType leaves all three null with only
     * the description set, and a null contentType throws NullPointerException at the switch.
     */
    public JobInformationDetails(final String description, final String value, final ContentType contentType)
    {
        this.description = description;
        switch (contentType)
        {
            case INSTRUCTIONS:
                this.title = value;
                break;
            case DOCUMENTS:
                this.fileId = value;
                break;
            case LINKS:
                this.URL = value;
                break;
        }
    }

    public String getDescription()
    {
        return description;
    }

    public String getEventEndDate()
    {
        return eventEndDate;
    }

    public String getEventStartDate()
    {
        return eventStartDate;
    }

    public String getFileId()
    {
        return fileId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getURL()
    {
        return URL;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setEventEndDate(String eventEndDate)
    {
        this.eventEndDate = eventEndDate;
    }

    public void setEventStartDate(String eventStartDate)
    {
        this.eventStartDate = eventStartDate;
    }

    public void setFileId(String fileId)
    {
        this.fileId = fileId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setURL(String URL)
    {
        this.URL = URL;
    }
}
