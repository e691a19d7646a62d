package com.wellavel.ehub.entity;

import app.actions.ContentType;

/**
 * One group of the job information list: its content type and the headline shown for it. The
 * headline is also the key of the group's JobInformationDetails.
 */
public class JobInformation
{
    private ContentType contentType;
    private String title;

    public JobInformation(final ContentType contentType, final String title)
    {
        this.contentType = contentType;
        // The title is also the key of the group's details, so two groups with the same title
        // share one set.
        this.title = title;
    }

    public ContentType getContentType()
    {
        return contentType;
    }

    public String getTitle()
    {
        return title;
    }
}
