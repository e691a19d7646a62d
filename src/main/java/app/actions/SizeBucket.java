/*
 * Turns a count into a range label whose granularity depends on a size bucket, from XS to XXL. A
 * static block fills two maps keyed by every constant. One map holds five ascending, inclusive
 * cutoffs per bucket; the other holds six labels, one per range up to each cutoff plus a final
 * open-ended one. rangeLabel walks its own bucket's cutoffs and indexes into the matching labels,
 * so each label list must stay exactly one entry longer than its cutoff list.
 */
package app.actions;

import java.util.ArrayList;
import java.util.HashMap;

public enum SizeBucket {

    XS,
    S,
    M,
    L,
    XL,
    XXL;

    /**
     * Filled once when the enum class initializes. rangeLabel relies on every constant having an
     * entry here; if one were missing, get would return null and the call would throw.
     */
    private static HashMap<SizeBucket, ArrayList<Integer>> thresholdsBySize = null;
    private static HashMap<SizeBucket, ArrayList<String>> labelsBySize = null;
    static {

        ArrayList<Integer> xsSpread = new ArrayList<Integer>();
        ArrayList<Integer> sSpread = new ArrayList<Integer>();
        ArrayList<Integer> mSpread = new ArrayList<Integer>();
        ArrayList<Integer> lSpread = new ArrayList<Integer>();
        ArrayList<Integer> xlSpread = new ArrayList<Integer>();
        ArrayList<Integer> xxlSpread = new ArrayList<Integer>();

        // Each value is the inclusive top of a range: XS cutoff 2 covers everything up to 2,
        // matching the label 0-2, and cutoffs must rise strictly for the scan to pick the right
        // range.
        xsSpread.add(2);
        xsSpread.add(5);
        xsSpread.add(9);
        xsSpread.add(14);
        xsSpread.add(19);

        sSpread.add(4);
        sSpread.add(9);
        sSpread.add(14);
        sSpread.add(24);
        sSpread.add(49);

        mSpread.add(9);
        mSpread.add(24);
        mSpread.add(49);
        mSpread.add(99);
        mSpread.add(199);

        lSpread.add(14);
        lSpread.add(39);
        lSpread.add(99);
        lSpread.add(199);
        lSpread.add(499);

        xlSpread.add(24);
        xlSpread.add(74);
        xlSpread.add(199);
        xlSpread.add(499);
        xlSpread.add(999);

        xxlSpread.add(99);
        xxlSpread.add(299);
        xxlSpread.add(599);
        xxlSpread.add(999);
        xxlSpread.add(1499);

        thresholdsBySize = new HashMap<SizeBucket, ArrayList<Integer>>();
        thresholdsBySize.put(XS, xsSpread);
        thresholdsBySize.put(S, sSpread);
        thresholdsBySize.put(M, mSpread);
        thresholdsBySize.put(L, lSpread);
        thresholdsBySize.put(XL, xlSpread);
        thresholdsBySize.put(XXL, xxlSpread);


        labelsBySize = new HashMap<SizeBucket, ArrayList<String>>();

        ArrayList<String> xsSpreadLabels = new ArrayList<String>();
        ArrayList<String> sSpreadLabels = new ArrayList<String>();
        ArrayList<String> mSpreadLabels = new ArrayList<String>();
        ArrayList<String> lSpreadLabels = new ArrayList<String>();
        ArrayList<String> xlSpreadLabels = new ArrayList<String>();
        ArrayList<String> xxlSpreadLabels = new ArrayList<String>();

        // Label i names the values above cutoff i-1 up to cutoff i. The sixth label covers
        // everything past the last cutoff.
        xsSpreadLabels.add("0-2");
        xsSpreadLabels.add("3-5");
        xsSpreadLabels.add("6-9");
        xsSpreadLabels.add("10-14");
        xsSpreadLabels.add("15-19");
        xsSpreadLabels.add("20+");

        sSpreadLabels.add("0-4");
        sSpreadLabels.add("5-9");
        sSpreadLabels.add("10-14");
        sSpreadLabels.add("15-24");
        sSpreadLabels.add("25-49");
        sSpreadLabels.add("50+");

        mSpreadLabels.add("0-9");
        mSpreadLabels.add("10-24");
        mSpreadLabels.add("24-49");
        mSpreadLabels.add("50-99");
        mSpreadLabels.add("100-199");
        mSpreadLabels.add("200+");

        lSpreadLabels.add("0-14");
        lSpreadLabels.add("15-39");
        lSpreadLabels.add("40-99");
        lSpreadLabels.add("100-199");
        lSpreadLabels.add("200-499");
        lSpreadLabels.add("500+");

        xlSpreadLabels.add("0-24");
        xlSpreadLabels.add("25-74");
        xlSpreadLabels.add("75-199");
        xlSpreadLabels.add("200-499");
        xlSpreadLabels.add("500-999");
        xlSpreadLabels.add("1000+");

        xxlSpreadLabels.add("0-99");
        xxlSpreadLabels.add("100-299");
        xxlSpreadLabels.add("300-599");
        xxlSpreadLabels.add("600-999");
        xxlSpreadLabels.add("1000-1499");
        xxlSpreadLabels.add("1500+");

        labelsBySize = new HashMap<SizeBucket, ArrayList<String>>();
        labelsBySize.put(XS, xsSpreadLabels);
        labelsBySize.put(S, sSpreadLabels);
        labelsBySize.put(M, mSpreadLabels);
        labelsBySize.put(L, lSpreadLabels);
        labelsBySize.put(XL, xlSpreadLabels);
        labelsBySize.put(XXL,xxlSpreadLabels);
    }

    /**
     * Returns the label of the first range whose cutoff is greater than or equal to inputValue, or the last
     * label past every cutoff.
     */
    public String rangeLabel(int inputValue)
    {
        // Both lists come from the same bucket, so their indexes line up.
        ArrayList<Integer> cutoffPoints = thresholdsBySize.get(this);
        ArrayList<String> labels = labelsBySize.get(this);

        // current keeps the last index examined, and the loop stops right after the first match
        // because found ends the condition.
        boolean found = false;
        int current = 0;
        // With the XS cutoffs 2, 5, 9, 14 and 19, an input of 7 stops at index 2 and gives "6-9",
        // while 20 finds no cutoff and gives "20+".
        for(int i = 0; i < cutoffPoints.size() && found == false; i++)
        {
            current = i;
            if (inputValue <= cutoffPoints.get(i))
                found = true;
        }
        // Past every cutoff, current stays at 4 and the +1 picks the sixth label, so L with 500
        // gives 500+. M with 150 stops at cutoff 199, index 4, and gives 100-199. Negative input
        // matches the first cutoff and gets the lowest label.
        return labels.get( found ? current : current + 1);
    }
}
