/*
 * Read-only holder that Gson fills from the TaskName, WorkDescription and TaskID keys; with no
 * setters the values come only from deserialization, so otherwise taskId stays 0 and the strings
 * stay null.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class ActiveWorkTicketTask
{
    @SerializedName("TaskName")
    private String taskName;
    @SerializedName("WorkDescription")
    private String workDescription;
    @SerializedName("TaskID")
    private int taskId;

    public ActiveWorkTicketTask()
    {

    }

    public int getTaskId()
    {
        return taskId;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public String getWorkDescription()
    {
        return workDescription;
    }
}
