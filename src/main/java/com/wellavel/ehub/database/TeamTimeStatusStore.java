/*
 * Keeps one process-wide map of TeamTimeStatus objects, looked up by job number, each carrying a
 * list of TeamTimeStatusDetails. The store serves sorted and filtered views of that map.
 * setStatuses replaces the map. getSortedStatuses and searchStatuses first re-sort it by
 * rebuilding a LinkedHashMap with a chained comparator, then copy its values into a new list. With
 * autoSort set, statuses go in descending last-punch order, then by job name and job number;
 * otherwise by name and number only. getStatus and filterDetails read whatever map is current
 * without sorting it.
 */
package com.wellavel.ehub.database;

import android.util.Log;

import com.wellavel.ehub.entity.TeamTimeStatus;
import com.wellavel.ehub.entity.TeamTimeStatusDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeamTimeStatusStore
{
    private static final TeamTimeStatusStore INSTANCE = new TeamTimeStatusStore();

    //underlying hashmap to store TeamTimeStatus objects
    public volatile Map statuses;

    /**
     * Each constant compares map entries by one field of their TeamTimeStatus value. compare casts
     * raw Objects to Map.Entry, so these orders only work on entry lists such as the one
     * sortStatuses builds.
     */
    enum SortOrder implements Comparator {
        LAST_PUNCH {


            @Override
            public int compareEntries(Map.Entry entry1, Map.Entry entry2) {
                // Null punch times sort after any non-null time, and two nulls tie so the next
                // order decides. Non-null times compare entry2 against entry1, giving descending
                // order: a later punch comes first.
                if (((TeamTimeStatus) entry1.getValue()).getLastPunchTime() == null && ((TeamTimeStatus) entry2.getValue()).getLastPunchTime() == null ) {
                    return 0;
                } else if (((TeamTimeStatus) entry1.getValue()).getLastPunchTime() == null) {
                    return 1;
                } else if (((TeamTimeStatus) entry2.getValue()).getLastPunchTime() == null) {
                    return -1;
                } else {
                    return ((TeamTimeStatus) entry2.getValue()).getLastPunchTime().compareTo(((TeamTimeStatus) entry1.getValue()).getLastPunchTime());
                }
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry)o1, (Map.Entry)o2);
            }
        },
        DESCRIPTION {

            @Override
            public int compareEntries(Map.Entry entry1, Map.Entry entry2) {
                // Case-sensitive String order on job names; a null name on either side throws
                // NullPointerException.
                return ((TeamTimeStatus) entry1.getValue()).getJobName().compareTo(((TeamTimeStatus) entry2.getValue()).getJobName());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry)o1, (Map.Entry)o2);
            }
        },
        JOB_NUMBER {

            @Override
            public int compareEntries(Map.Entry entry1, Map.Entry entry2) {
                // String order, not numeric: job number 10 sorts before 9.
                return ((TeamTimeStatus) entry1.getValue()).getJobNumber().compareTo(((TeamTimeStatus) entry2.getValue()).getJobNumber());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry)o1, (Map.Entry)o2);
            }
        };

        abstract int compareEntries(Map.Entry entry1, Map.Entry entry2);
    }

    private TeamTimeStatusStore() {
        statuses = new LinkedHashMap();
    }

    /**
     * Returns the result of the first order that tells the two entries apart, and 0 only when
     * every order ties. For example, two jobs with equal punch times fall back to name, then to
     * number.
     */
    public static Comparator comparatorFor(final SortOrder... sortOrders) {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                for (SortOrder o : sortOrders) {
                    int result = o.compare(o1, o2);
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            }
        };
    }

    public static TeamTimeStatusStore getInstance()
    {
        return INSTANCE;
    }


    //------------------------------------------------------------------------------------------------
    private synchronized void sortStatuses(Comparator comparator)
    {
        //return if null
        if(statuses == null) {
            Log.e(TeamTimeStatusStore.class.getName(), "sort: TeamTimeStatus in memory store is null");
            return;
        }

        // copying the entries into a list first
        List list = new ArrayList(statuses.entrySet().size());
        // The entries are copied into a list because a map cannot be sorted in place. The rebuilt
        // LinkedHashMap keeps the sorted order as its iteration order, and assigning it swaps the
        // whole map in one write to the volatile field.
        list.addAll(statuses.entrySet());
        Collections.sort(list, comparator);

        // putting the objects in sorted order in new LinkedHashMap
        LinkedHashMap sortedMap = new LinkedHashMap();
        for(Iterator iter = list.iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iter.next();
            sortedMap.put((String) entry.getKey(), (TeamTimeStatus) entry.getValue());
        }
        statuses = sortedMap;
    }

    //------------------------------------------------------------------------------------------------
    public TeamTimeStatus getStatus(String jobNumber)
    {
        return (TeamTimeStatus)statuses.get(jobNumber);
    }

    //------------------------------------------------------------------------------------------------
    public List filterDetails(String jobNumber, String filter)
    {
        //jobNumber key in the hashmap
        TeamTimeStatus status = (TeamTimeStatus)statuses.get(jobNumber);
        // An unknown job number gives an empty list rather than null.
        if(status == null)
            return new ArrayList();

        ArrayList details = status.getTeamTimeStatusDetailsList();
        // With no filter, this returns the list from getTeamTimeStatusDetailsList as is, without
        // copying it here.
        if(null == filter || filter.length() <= 0)
            return details;

        ArrayList filteredDetails = new ArrayList();
        filteredDetails.clear();

        for(int index = 0; index < details.size(); index++)
        {
            TeamTimeStatusDetails temp = (TeamTimeStatusDetails)details.get(index);
            if(filter.length() > 0)
            {
                // Both sides are lowercased, so a filter of Ann matches joanne; null name or
                // number fields are skipped rather than compared.
                String lowerCaseFilter = filter.toLowerCase();
                String firstName = temp.getFirstName();
                String lastName = temp.getLastName();
                String middleName = temp.getMiddleName();
                String empNumber = temp.getEmployeeNumber();

                // if any of the name fields contains the filter add it to filtered details
                if(firstName != null && firstName.toLowerCase().contains(lowerCaseFilter) ||
                   middleName != null && middleName.toLowerCase().contains(lowerCaseFilter) ||
                   lastName != null && lastName.toLowerCase().contains(lowerCaseFilter) ||
                   empNumber != null && empNumber.toLowerCase().contains(lowerCaseFilter))
                {
                    filteredDetails.add(temp);
                }
            }
        }
        // returns if atleast 1 object was found
        if(filteredDetails.size() > 0)
        {
            return filteredDetails;
        }
        else {
            return new ArrayList();
        }
    }

    //------------------------------------------------------------------------------------------------
    public synchronized List getSortedStatuses(boolean autoSort) {

        // Leaves the stored map in the chosen order for later reads; the returned list is new, but
        // its elements are the stored objects.
        sortStatuses(autoSort ? comparatorFor(SortOrder.LAST_PUNCH, SortOrder.DESCRIPTION, SortOrder.JOB_NUMBER) : comparatorFor(SortOrder.DESCRIPTION, SortOrder.JOB_NUMBER));
        return new ArrayList(statuses.values());
    }


    //------------------------------------------------------------------------------------------------
    public List searchStatuses(String filter, boolean autoSort)
    {
        //getting sorted collection first
        sortStatuses(autoSort ? comparatorFor(SortOrder.LAST_PUNCH, SortOrder.DESCRIPTION, SortOrder.JOB_NUMBER) : comparatorFor(SortOrder.DESCRIPTION, SortOrder.JOB_NUMBER));
        // Sorting happens even for an empty filter, so both paths return statuses in sort order.
        // The filter keeps statuses whose job name or job number contains it, ignoring case.
        ArrayList list = new ArrayList(statuses.values());
        ArrayList filteredStatuses = new ArrayList();

        if(null == filter || filter.length() == 0) {
            return list;
        }

        filteredStatuses.clear();

        for(int index = 0; index < list.size(); index++)
        {
            TeamTimeStatus status = (TeamTimeStatus)list.get(index);
            if(filter.length() > 0 && (status.getJobName().toLowerCase().contains(filter.toLowerCase()) || status.getJobNumber().toLowerCase().contains(filter.toLowerCase())))
                filteredStatuses.add(status);
        }
        if(filteredStatuses.size() > 0)
            return filteredStatuses;
        else {
            return new ArrayList();
        }
    }

    //-------------------------------------------------------------------------------------------------
    public synchronized void setStatuses(Map map) {
        // Stores the given map itself; later sorts replace the reference with a new LinkedHashMap
        // rather than changing this map.
        statuses = map;
    }
}
