/*
 * Holds one job instruction (id, job number, title and description), parsed by Gson from JSON and
 * read back through microorm Column names. buildOperation writes the same four columns into a
 * ContentProviderOperation builder.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

public class JobInstruction extends BaseEntity
{

    @SerializedName("Description") @Column("description") private String description;

    @SerializedName("Id") @Column("id") private String id;

    @SerializedName("JobNumber") @Column("jobNumber") private String jobNumber;

    @SerializedName("Title") @Column("title") private String title;


    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Rows are keyed by the instruction id alone, not by job number; a null id gives a one-element
     * array holding null.
     */
    @Override
    public String[] getIdentifier()
    {
        return new String[]{getId()};
    }

    public String getJobNumber()
    {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber)
    {
        this.jobNumber = jobNumber;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * The column names written here match the Column annotations above, so a stored row can be
     * read back into the same fields.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {
        builder.withValue("jobNumber", jobNumber)
                .withValue("id", id)
                .withValue("title", title)
                .withValue("description", description);
    }
}
