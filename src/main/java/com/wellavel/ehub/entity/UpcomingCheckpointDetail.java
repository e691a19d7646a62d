/*
 * Holds one entry under an UpcomingCheckpoint in public fields. parent is a link back to the
 * owning checkpoint that this class never sets. Like its parent, it returns an empty identifier
 * and adds no operation values.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

public class UpcomingCheckpointDetail extends BaseEntity {
    public String                 Name;
    public String                 Number;
    public String                 DateRange;
    public boolean                IsJob;
    public String                 JobDescription;
    public String                 JobNumber;
    public String                 ParentTemplateId;

    public UpcomingCheckpoint parent;

    @Override
    public String[] getIdentifier() {
        return new String[0];
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder object) {

    }
}
