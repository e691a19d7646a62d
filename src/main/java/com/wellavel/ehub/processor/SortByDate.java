package com.wellavel.ehub.processor;

import com.wellavel.ehub.entity.TimeOffRequestDetail;

import java.util.Comparator;

class SortByDate implements Comparator<TimeOffRequestDetail>
{
    // Orders by the text form of the work date in milliseconds

    @Override
    public int compare(TimeOffRequestDetail first, TimeOffRequestDetail second)
    {
        // The comparison is on strings, not numbers. For example, "999" sorts after "1000". Values
        // with the same number of digits still order by time.
        return String.valueOf(first.getWorkDateAsMillis()).compareTo(String.valueOf(second.getWorkDateAsMillis()));
    }
}
