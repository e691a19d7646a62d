/*
 * Holds one upcoming checkpoint template and its UpcomingCheckpointDetail list in public fields.
 * Its BaseEntity hooks do nothing: getIdentifier returns an empty array, and buildOperation leaves
 * the builder untouched.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import java.util.List;

public class UpcomingCheckpoint extends BaseEntity {
    public boolean                IsJob;
    public String                 ScheduleFrequency;
    public String                 Description;
    public String                 TemplateId;
    public String                 TemplateTypeId;
    public List<UpcomingCheckpointDetail> Details;

    @Override
    public String[] getIdentifier() {
        return new String[0];
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder object) {

    }
}
