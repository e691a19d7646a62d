/*
 * Keeps one process-wide, insertion-ordered map of Paycheck objects keyed by string, reached
 * through getInstance. Callers fill it with put, replace it with setPaychecks, read one entry with
 * getPaycheck, and filter it with search, which parses an employeenumber or searchfilter clause
 * out of a query string. clear, put, setPaychecks and search take the instance lock; getPaycheck
 * does not.
 */
package com.wellavel.ehub.database;

import com.wellavel.ehub.entity.Paycheck;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaycheckStore {

    private static final PaycheckStore INSTANCE = new PaycheckStore();

    private LinkedHashMap paychecks;

    private PaycheckStore()
    {
        paychecks = new LinkedHashMap();
    }

    public static PaycheckStore getInstance()
    {
        return INSTANCE;
    }

    /**
     * Inserts the key into the pattern and returns capture group 3, the digits after the key and
     * an equals sign. For example, key employeenumber with input employeenumber = 42 returns 42.
     * If nothing matches, group throws IllegalStateException.
     */
    private String extractNumber(String key, String filterCondition) {

        // extracting the number that follows "key =" in the string
        String regexString = "(KEY)(\\s*=\\s*)([0-9]*)(\\s*)";
        regexString = regexString.replace("KEY", key);

        Pattern regex = Pattern.compile(regexString);
        Matcher matcher = regex.matcher(filterCondition);
        matcher.find();
        return matcher.group(3);
    }

    public synchronized void clear() {
        paychecks.clear();
    }

    public Paycheck getPaycheck(String checkLogId) {
        return (Paycheck)paychecks.get(checkLogId);
    }

    //-------------------------------------------------------------------------------------------------------

    public synchronized List search(String query) {

        if(null == query || query.length() == 0)
            return new ArrayList();

        // grab the filter condition
        boolean isEmployeeQuery = query.contains("employeenumber");
        String searchText = isEmployeeQuery ? extractNumber("employeenumber", query) : null;

        boolean filterQueryExists = query.contains("searchfilter");
        // Only the literal searchfilter= text is removed, so searchfilter=1200 leaves 1200 and any
        // other text in the query stays part of the filter. When this clause is present, the
        // employee number is ignored.
        String filterCondition = filterQueryExists ? query.replace("searchfilter=", "") : null;

        ArrayList currentList = new ArrayList(paychecks.values());
        ArrayList newList = new ArrayList();

        Paycheck pck;
        String empNumber;
        String checkDate;

        for(int index = 0; index < currentList.size(); index++) {

            pck = (Paycheck)currentList.get(index);

            empNumber = Integer.toString(pck.getEmployeeNumber());
            checkDate = pck.getSearchableCheckDate().replace("/", "");

            boolean included = false;
            // With no filter, a paycheck is kept only when its employee number equals the parsed
            // one, so a query with neither clause yields an empty list.
            if (filterCondition == null) {
                if (searchText != null && searchText.equals(empNumber))
                    included = true;
            } else {
                // Stripping slashes lets a filter of bare digits match a slashed date. The filter
                // itself is not lowercased, so only the lowercase copy of the short date makes
                // matching case-insensitive.
                if (pck.getNetPay().contains(filterCondition) || checkDate.contains(filterCondition) || pck.getShortCheckDate().contains(filterCondition) || pck.getShortCheckDate().toLowerCase().contains(filterCondition))
                    included = true;
            }

            if(included)
                newList.add(pck);
        }
        if(newList.size() > 0)
            return newList;
        else {
            return new ArrayList();
        }
    }

    public synchronized void setPaychecks(LinkedHashMap map) {
        paychecks = map;
    }

    public synchronized void put(String key, Paycheck paycheck) {
        paychecks.put(key, paycheck);
    }
}
