/*
 * Drives the timekeeping screens under Robolectric: a week's record list and its search, the
 * new-record form with its job, time, date, employee and change-reason pickers, supervisor
 * approval and review, the meal and rest breaks page, and the job and employee summaries. Each
 * test signs in with a user JSON and a version string, registers canned answers by service name on
 * the Backend rule, and opens an activity. It then steers the activity by tapping views and
 * running services until some text shows, and asserts on the shown text and on the logged
 * requests. The texts, shown, pick, tapRow and findSpinner helpers walk view trees. The records
 * and mealsAndRestsIntent fields are set by mealsAndRests and read afterwards by the meal test.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import host.Backend;
import host.HostRunner;

/** Timekeeping records, approval, meal and rest breaks, summaries. */
@RunWith(HostRunner.class)
public class TimekeepingJobsTest {
    /**
     * A non-supervisor user; its Username 1001 matches the EmployeeNumber in RECORDS and the
     * empNumber the list test expects in the request log.
     */
    static final String EMPLOYEE = "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"IsSupervisor\":false,\"UserType\":2,"
            + "\"Screens\":[{\"ID\":123,\"Features\":[516]},{\"ID\":146,\"Features\":[]}]}";
    /**
     * A supervisor user (IsSupervisor true), signed in for approval, the job summary and the new
     * record that picks an employee.
     */
    static final String SUPERVISOR = "{\"Username\":\"2002\",\"DisplayName\":\"Sam Lee\",\"IsSupervisor\":true,\"UserType\":2,"
            + "\"Screens\":[{\"ID\":123,\"Features\":[516,518]}]}";
    /**
     * Two records of one employee. The first is TKHoursID 11 on job J1 with history 21; the second
     * is TKHoursID 12 on job J2 "Warehouse" with history 22. The approval test keys its assertions
     * on these ids, and the meal test rewrites the JSON through its "Hours" values.
     */
    static final String RECORDS = "[{\"TKHoursID\":11,\"LastHistoryID\":21,\"ChangeReasonID\":3,\"WorkDate\":\"/Date(1728273600000)/\",\"JobNumber\":\"J1\","
            + "\"JobDescription\":\"Main Office\",\"EmployeeNumber\":\"1001\",\"EmployeeName\":\"Pat Doe\",\"InTime\":\"08:00:00\",\"OutTime\":\"16:00:00\",\"Hours\":8.0,\"Lunch\":0,\"StatusDesc\":\"Submitted\"},"
            + "{\"TKHoursID\":12,\"LastHistoryID\":22,\"ChangeReasonID\":3,\"WorkDate\":\"/Date(1728360000000)/\",\"JobNumber\":\"J2\",\"JobDescription\":\"Warehouse\","
            + "\"EmployeeNumber\":\"1001\",\"EmployeeName\":\"Pat Doe\",\"InTime\":\"08:00:00\",\"OutTime\":\"12:00:00\",\"Hours\":4.0,\"Lunch\":0,\"StatusDesc\":\"Submitted\"}]";
    /**
     * Uses the same millisecond value as the first record's WorkDate; each list, new-record and
     * summary intent here is built with it.
     */
    static final Date WEEK = new Date(1728273600000L);

    /**
     * A fresh Backend for each test, holding the signed-in user, the registered answers and the
     * request log.
     */
    @Rule public Backend backend = new Backend();


    /**
     * Concatenates, depth first, the text of every shown TextView under the view, each followed by
     * '|'. For example, a layout whose shown children read "Pat" and "Doe" gives "Pat|Doe|". A
     * hidden subtree adds nothing, because isShown fails for any view with a hidden ancestor.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Opens the activity and runs services until its window text contains until. Because every
     * string contains "", passing "" ends the wait at its first check.
     */
    private <A extends Activity> A start(Class<A> type, Intent intent, String until) throws Exception {
        A activity = backend.open(type, intent);
        backend.runServicesUntil(() -> texts(activity.getWindow().getDecorView()).contains(until));
        return activity;
    }

    /**
     * Silences the backend and then idles the main looper for 100 ms, so that posted UI work has
     * run before the window text is read.
     */
    private String shown(Activity activity) throws Exception {
        backend.quiet();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Looks up the view by id in the activity and hands it to the static pick below.
     */
    private void pick(int view, Activity activity, int hour) {
        pick(activity.findViewById(view), hour);
    }

    /** Taps the time or date view and sets the hour (or the day of October 2024) in the picker it opens. */
    private static void pick(View view, int hour) {
        // The tap opens a picker, and ShadowDialog.getLatestDialog returns that dialog.
        Backend.tap(view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any dialog that is not a TimePickerDialog is cast to DatePickerDialog. Its month
        // argument 9 is zero-based, so hour is used as the day of the month.
        if (dialog instanceof TimePickerDialog) {
            ((TimePickerDialog) dialog).updateTime(hour, 0);
        } else {
            ((DatePickerDialog) dialog).updateDate(2024, 9, hour);
        }
        // Both picker dialogs are AlertDialogs, so this cast holds; tapping the positive button is
        // what commits the chosen value to the view.
        Backend.tap(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theWeeksRecordsAreListedAndSearched() throws Exception {
        // Every test signs in with this version string; the second file shows a test where a
        // different string turns a feature off.
        backend.signIn(EMPLOYEE, "24.10.0.1");
        backend.answer("GetTimekeepingRecordsByEmpLite", RECORDS).answer("GetDefaultData", "{\"ShowReviewed\":true}");
        // Waits for "Warehouse", the second record, so that both rows are loaded before anything
        // is read.
        TimekeepingRecordListActivity activity = start(TimekeepingRecordListActivity.class,
                TimekeepingRecordListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), WEEK), "Warehouse");
        String shown = shown(activity);
        assertTrue(shown, shown.contains("Main Office") && shown.contains("Warehouse"));
        // The signed-in username is expected in the list request as empNumber.
        assertTrue(backend.requests(), backend.requests().contains("\"empNumber\":\"1001\""));

        // The list is a ListFragment in fragment_container; the test calls its doFilter directly
        // rather than typing into a search view.
        android.app.ListFragment list = (android.app.ListFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        ((com.wellavel.ehub.fragment.TimekeepingRecordListFragment) list).doFilter("Warehouse");
        shown = shown(activity);
        // Filtering on "Warehouse" must leave only the J2 row shown.
        assertTrue(shown, shown.contains("Warehouse") && !shown.contains("Main Office"));
    }

    @Test
    public void anEmptyWeekShowsNoRecords() throws Exception {
        backend.signIn(EMPLOYEE, "24.10.0.1");
        backend.answer("GetTimekeepingRecordsByEmpLite", "[]").answer("GetDefaultData", "{\"ShowReviewed\":true}");
        // Passes "" as the wait text because an empty week shows no text to wait for.
        TimekeepingRecordListActivity activity = start(TimekeepingRecordListActivity.class,
                TimekeepingRecordListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), WEEK), "");
        shown(activity);
        ListView list = activity.findViewById(android.R.id.list);
        // Accepts an empty adapter by either count or isEmpty.
        assertTrue(list.getAdapter().getCount() == 0 || list.getAdapter().isEmpty());
    }

    /** A new record with a job from the job list; an out time before the in time (overnight) is not rejected. */
    @Test
    public void aNewOvernightRecordIsSavedAndALockedDateIsRefused() throws Exception {
        backend.signIn(EMPLOYEE, "24.10.0.1");
        // IsWorkDateLocked first answers true, so the first save must be refused for the date; it
        // is re-answered false further down.
        backend.answer("GetTKRJobsWithoutExceptions", "[{\"Number\":\"J1\",\"Name\":\"Main Office\",\"IsTKJob\":true},{\"Number\":\"J2\",\"Name\":\"Warehouse\",\"IsTKJob\":true}]")
                .answer("GetDefaultData", "{\"ShowReviewed\":true}")
                .answer("GetACBItems", "[{\"ID\":3,\"Active\":true,\"Description\":\"Forgot\"},{\"ID\":4,\"Active\":true,\"Description\":\"Late\"}]")
                .answer("ComputeHoursByJob", "8").answer("ComputeHours", "8").answer("IsWorkDateLocked", "true")
                .answer("SaveTimeKeepingRecord", RECORDS).answer("IsEmployeeActive", "true");
        TimekeepingRecordListActivity activity = start(TimekeepingRecordListActivity.class,
                TimekeepingRecordListActivity.getNewRecordIntent(RuntimeEnvironment.getApplication(), WEEK), "Pat Doe");
        // The job picker replaces the form with a job list; the test waits for its second entry
        // before clicking.
        Backend.tap(activity.findViewById(R.id.selectJob));
        backend.runServicesUntil(() -> texts(activity.getWindow().getDecorView()).contains("Warehouse"));
        ListView jobs = activity.findViewById(android.R.id.list);
        // Position 1 is the second job, J2 "Warehouse", which the saved request must carry.
        shadowOf(jobs).performItemClick(1);
        // In at 22:00 and out at 06:00: the out time comes before the in time, and the save must
        // still go through.
        pick(R.id.inTime, activity, 22);
        pick(R.id.outTime, activity, 6);
        // The change reason sits inside a custom view, so findSpinner digs out its Spinner.
        findSpinner(activity.findViewById(R.id.changeReason)).setSelection(1);
        // Day 9 is checked against the locked answer (true), which must set the cut-off error on
        // the date view.
        pick(R.id.startDate, activity, 9);
        shown(activity);
        View save = activity.findViewById(R.id.btnCreate).findViewById(R.id.btnPositive);
        Backend.tap(save);
        shown(activity);
        CharSequence error = ((com.wellavel.ehub.customview.DateSelectorView) activity.findViewById(R.id.startDate)).getPrimaryTextView().getError();
        // Both conditions must hold: the date view shows the cut-off message, and no
        // SaveTimeKeepingRecord request was sent.
        assertTrue(backend.requests(), "Date entered is past cut-off".equals(String.valueOf(error)) && !backend.requests().contains("SaveTimeKeepingRecord"));

        // After the answer changes, picking another day makes the form check the date again, so
        // the next save is allowed.
        backend.answer("IsWorkDateLocked", "false");
        pick(R.id.startDate, activity, 10);
        shown(activity);
        Backend.tap(save);
        shown(activity);
        String log = backend.requests();
        // Times go out as ISO-8601 durations: 22:00 becomes PT22H0M and 06:00 becomes PT6H0M.
        assertTrue(log, log.contains("SaveTimeKeepingRecord") && log.contains("\"JobNumber\":\"J2\"")
                && log.contains("\"InTime\":\"PT22H0M\",\"OutTime\":\"PT6H0M\""));
    }

    /** A supervisor's new record: an employee inactive on the work date holds the save until a date he is active on. */
    @Test
    public void anInactiveEmployeeIsMarkedAndHoldsTheSave() throws Exception {
        // A supervisor is signed in so that the form offers an employee picker.
        backend.signIn(SUPERVISOR, "24.10.0.1");
        backend.answer("GetTKRJobsWithoutExceptions", "[{\"Number\":\"J1\",\"Name\":\"Main Office\",\"IsTKJob\":true}]")
                .answer("GetDefaultData", "{\"ShowReviewed\":true}").answer("IsWorkDateLocked", "false").answer("IsEmployeeActive", "false")
                .answer("GetACBItems", "[{\"ID\":3,\"Active\":true,\"Description\":\"Forgot\"},{\"ID\":4,\"Active\":true,\"Description\":\"Late\"}]")
                .answer("GetTimekeepingEmployees", "[{\"Number\":1001,\"FirstName\":\"Pat\",\"LastName\":\"Doe\"},{\"Number\":1002,\"FirstName\":\"Bo\",\"LastName\":\"Kim\"}]")
                .answer("SaveTimeKeepingRecord", RECORDS);
        // Opened without start, because no text is known to appear first; shown then idles the
        // looper.
        TimekeepingRecordListActivity activity = backend.open(TimekeepingRecordListActivity.class,
                TimekeepingRecordListActivity.getNewRecordIntent(RuntimeEnvironment.getApplication(), WEEK));
        shown(activity);
        Backend.tap(activity.findViewById(R.id.selectJob));
        backend.runServicesUntil(() -> texts(activity.getWindow().getDecorView()).contains("Main Office"));
        shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(0);
        findSpinner(activity.findViewById(R.id.changeReason)).setSelection(1);
        pick(R.id.startDate, activity, 9);
        // The employee list is awaited on "Kim", the second entry, and then the row holding "Doe"
        // (number 1001) is tapped.
        Backend.tap(activity.findViewById(R.id.selectEmployee));
        backend.runServicesUntil(() -> texts(activity.getWindow().getDecorView()).contains("Kim"));
        tapRow(activity.findViewById(android.R.id.list), "Doe");
        com.wellavel.ehub.customview.DetailsItemView employee = activity.findViewById(R.id.selectEmployee);
        String shown = shown(activity);
        // Choosing the employee sends an IsEmployeeActive check with employeeNumber 1001; the
        // answer false sets this error on the employee view.
        assertTrue(shown + backend.requests(), backend.requests().contains("\"employeeNumber\":\"1001\"")
                && "The employee is not active on this date.".equals(String.valueOf(employee.getPrimaryTextView().getError())));
        // With the employee marked inactive, tapping save must send no SaveTimeKeepingRecord
        // request.
        Backend.tap(activity.findViewById(R.id.btnCreate).findViewById(R.id.btnPositive));
        shown(activity);
        assertFalse(backend.requests(), backend.requests().contains("SaveTimeKeepingRecord"));
        // Once the answer is true, a new date makes the form check the employee again, and the
        // following save is sent.
        backend.answer("IsEmployeeActive", "true");
        pick(R.id.startDate, activity, 10);
        shown(activity);
        Backend.tap(activity.findViewById(R.id.btnCreate).findViewById(R.id.btnPositive));
        shown(activity);
        assertTrue(backend.requests(), backend.requests().contains("SaveTimeKeepingRecord"));
    }

    @Test
    public void aSupervisorApprovesDeniesWithoutAReasonAndMarksReviewed() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        // No denied reasons are answered, so a denial is expected to go out without any
        // reasonDeniedId.
        backend.answer("GetAllTimekeepingRecords", RECORDS).answer("GetDefaultData", "{\"ShowReviewed\":true}")
                .answer("GetACBItems", "[]").answer("ApproveTimeKeepingRecord", RECORDS)
                .answer("GetDeniedReasonsForTimekeeping", "[]").answer("MarkTimekeepingRecordAsReviewed", "true");
        TimekeepingRecordListActivity activity = start(TimekeepingRecordListActivity.class,
                TimekeepingRecordListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), WEEK), "Warehouse");
        // Runs twice, with choice 1 and then 2. Each pass opens the last row (Warehouse, record
        // 12), sets the status spinner to that position and saves, which gives two
        // ApproveTimeKeepingRecord requests.
        for (int choice = 1; choice <= 2; choice++) {
            ListView list = activity.findViewById(android.R.id.list);
            shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
            shown(activity);
            ((AdapterView<?>) findSpinner(activity.findViewById(R.id.status))).setSelection(choice);
            shown(activity);
            Backend.tapMenu(activity, R.id.menu_save);
            shown(activity);
        }
        ListView list = activity.findViewById(android.R.id.list);
        // The first row is record 11; it is marked reviewed through the checkbox inside
        // cbMarkReviewed and then saved.
        shadowOf(list).performItemClick(0);
        shown(activity);
        Backend.tap(activity.findViewById(R.id.cbMarkReviewed).findViewById(R.id.checkbox));
        Backend.tapMenu(activity, R.id.menu_save);
        shown(activity);
        String log = backend.requests();
        // historyID 22 comes from record 12, the one approved and then denied.
        assertTrue(log, log.contains("\"historyID\":\"22\"") && !log.contains("reasonDeniedId"));
        // Splitting on the name gives one more piece than there are occurrences when the log does
        // not end with it, so 3 pieces means exactly two approval calls.
        assertTrue(log, log.split("ApproveTimeKeepingRecord").length == 3);
        // The mark-reviewed request carries record 11 with its LastHistoryID 21.
        assertTrue(log, log.contains("\"tkHoursID\":\"11\",\"lastHistoryId\":\"21\""));
    }

    /** From an editable record's page a meal is added, timed and saved, and the page shows the new totals; a locked record's meals and rests are only shown. */
    @Test
    public void aDaysMealAndRestBreaksAreAddedFromTheRecordAndSaved() throws Exception {
        backend.signIn(EMPLOYEE, "24.10.0.1");
        // Each replace matches only one record's Hours value. Record 11 (8.0) gains multi-punch,
        // rest breaks, parent history 21 and its submitter; record 12 (4.0) gains multi-punch and
        // Locked.
        backend.answer("GetTimekeepingRecordsByEmpLite", RECORDS.replace("\"Hours\":8.0", "\"AllowMultiPunch\":true,\"AllowRestBreaks\":true,\"HistoryParentID\":21,\"SubmittedByEENumber\":1001,\"Hours\":8.0")
                        .replace("\"Hours\":4.0", "\"AllowMultiPunch\":true,\"Locked\":true,\"HistoryParentID\":22,\"Hours\":4.0"))
                .answer("GetDefaultData", "{\"ShowReviewed\":true}")
                .answer("GetTimekeepingMealAndRestRecords", "[{\"Id\":2,\"PunchActionId\":31,\"InTime\":\"/Date(1728295200000)/\",\"OutTime\":\"/Date(1728295800000)/\"}]")
                .answer("GetACBItems", "[{\"ID\":3,\"Active\":true,\"Description\":\"Forgot\"},{\"ID\":4,\"Active\":true,\"Description\":\"Late\"}]")
                .answer("SaveTimekeepingMealAndRestRecords", "{\"TKHoursHistoryId\":\"30\",\"TKHoursId\":\"11\",\"Lunch\":\"0.5\",\"Hours\":\"7.5\",\"HasBeenApproved\":\"false\"}");
        // The locked Warehouse record's page must hide the add button and have no save item in the
        // menu.
        TimekeepingMealAndRestActivity locked = mealsAndRests("Warehouse");
        assertTrue(locked.findViewById(R.id.fam_add).getVisibility() == View.GONE
                && Backend.menuShowing(locked, R.id.menu_save) == null);

        TimekeepingMealAndRestActivity activity = mealsAndRests("Main Office");
        // The one answered meal and rest row is expected in the rest list, fetched with tkHoursId
        // 11.
        int rests = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.restItems)).getAdapter().getItemCount();
        assertTrue(backend.requests(), backend.requests().contains("\"tkHoursId\":\"11\"") && rests == 1);
        ActionItemsTest.tapFab(activity, R.string.meal_and_rest_add_meal);
        androidx.recyclerview.widget.RecyclerView meals = activity.findViewById(R.id.mealItems);
        // Idles the looper so the RecyclerView lays out the newly added meal row before
        // getChildAt(0) is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(meals.getAdapter().getItemCount() == 1);
        // Sets the new meal from 12:00 to 13:00 with the row's own start and end pickers.
        pick(meals.getChildAt(0).findViewById(R.id.start_time), 12);
        pick(meals.getChildAt(0).findViewById(R.id.end_time), 13);
        findSpinner(activity.findViewById(R.id.changeReason)).setSelection(1);
        Backend.tapMenu(activity, R.id.menu_save);
        String shown = shown(activity);
        String log = backend.requests();
        // (?s) lets . cross line breaks. The match needs T12:00 and then T13:00 inside one JSON
        // object that ends with PunchActionId 41, and the page must be finishing after the save.
        assertTrue(shown + ShadowDialog.getLatestDialog() + log, log.contains("SaveTimekeepingMealAndRestRecords") && activity.isFinishing()
                && log.matches("(?s).*T12:00:[^}]*T13:00:[^}]*\"PunchActionId\":41}.*"));
        // The meal screen was opened through backend.open, so its result code and intent are
        // handed to the list here as the answer to the intent that the tap started.
        shadowOf(records).receiveResult(mealsAndRestsIntent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shown(records);
        // The list's record now shows the totals from the save answer: Lunch 0.5 and Hours 7.5.
        assertTrue(texts(records.findViewById(R.id.mealAndRest)).contains("0.5") && texts(records.findViewById(R.id.hours)).contains("7.5"));
    }

    /**
     * Set by each mealsAndRests call, so after the second call it holds the list that opened the
     * Main Office record.
     */
    private TimekeepingRecordListActivity records;
    private Intent mealsAndRestsIntent;

    /** Opens the week's records, the one showing this job, and taps its meals and rests row: the screen the tap starts. */
    private TimekeepingMealAndRestActivity mealsAndRests(String job) throws Exception {
        // Waits for the job's text, which shows that the week's rows are loaded before tapRow
        // looks for the job.
        records = start(TimekeepingRecordListActivity.class,
                TimekeepingRecordListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), WEEK), job);
        tapRow(records.findViewById(android.R.id.list), job);
        shown(records);
        Backend.tap(records.findViewById(R.id.mealAndRest));
        // Captures the intent that the meals and rests tap started; backend.open then launches it,
        // and the meal test reuses it to return the result.
        mealsAndRestsIntent = shadowOf(records).getNextStartedActivity();
        TimekeepingMealAndRestActivity screen = backend.open(TimekeepingMealAndRestActivity.class, mealsAndRestsIntent);
        shown(screen);
        return screen;
    }

    @Test
    public void theJobsBudgetAndTheEmployeesHoursByPayPeriodAreSummarized() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        // Job totals are answered: J1 has 12.5 hours and J2 has 30 hours.
        backend.answer("GetTimekeepingSummaryRecordsByJob", "[{\"JobNumber\":\"J1\",\"JobDescription\":\"Main Office\",\"DailyBudgetHours\":8,\"ProjectBudgetHours\":40,\"TotalHours\":12.5,\"TotalEmployees\":2},"
                + "{\"JobNumber\":\"J2\",\"JobDescription\":\"Warehouse\",\"DailyBudgetHours\":4,\"ProjectBudgetHours\":20,\"TotalHours\":30,\"TotalEmployees\":3}]");
        // The job summary intent opens the same list activity.
        Activity jobs = start(TimekeepingRecordListActivity.class,
                TimekeepingRecordListActivity.getJobSummaryIntent(RuntimeEnvironment.getApplication(), WEEK), "Warehouse");
        String shown = shown(jobs);
        assertTrue(shown, shown.contains("Main Office") && shown.contains("12.5") && shown.contains("30"));

        // Employee summary rows and two pay check batches are answered before the employee signs
        // in; the list of batches is what the pay period filter offers.
        backend.answer("GetTimekeepingSummaryEmployeeRecords", "[{\"JobNumber\":\"J1\",\"JobDescription\":\"Main Office\",\"WorkDate\":\"/Date(1728273600000)/\",\"Hours\":8,\"RegularHours\":8,\"OvertimeHours\":0,\"DoubletimeHours\":0,\"PayRate\":\"15\"},"
                + "{\"JobNumber\":\"J2\",\"JobDescription\":\"Warehouse\",\"WorkDate\":\"/Date(1728360000000)/\",\"Hours\":4,\"RegularHours\":4,\"OvertimeHours\":0,\"DoubletimeHours\":0,\"PayRate\":\"15\"}]")
                .answer("GetEmployeePayCheckBatches", "[{\"PayPeriodFrom\":\"/Date(1727049600000)/\",\"PayPeriodTo\":\"/Date(1727568000000)/\",\"SearchablePayPeriodFrom\":\"20240923\",\"SearchablePayPeriodTo\":\"20240929\"},"
                + "{\"PayPeriodFrom\":\"/Date(1728259200000)/\",\"PayPeriodTo\":\"/Date(1728777600000)/\",\"SearchablePayPeriodFrom\":\"20241007\",\"SearchablePayPeriodTo\":\"20241013\"}]");
        backend.signIn(EMPLOYEE, "24.10.0.1");
        // The summary is opened for the range of the second batch's PayPeriodFrom and PayPeriodTo.
        Activity hours = start(TimekeepingEmployeeSummaryActivity.class, TimekeepingEmployeeSummaryActivity.getActivityIntent(
                RuntimeEnvironment.getApplication(), new Date(1728259200000L), new Date(1728777600000L)), "Warehouse");
        shown = shown(hours);
        assertTrue(shown + backend.requests(), shown.contains("Main Office") && shown.contains("Warehouse"));
        // The filter opens a list of pay periods; the test waits for a row containing "Sep".
        Backend.tap(hours.findViewById(R.id.tvPayPeriodFilterSelect));
        backend.runServicesUntil(() -> texts(hours.getWindow().getDecorView()).contains("Sep"));
        ViewGroup periods = hours.findViewById(R.id.recyclerView);
        // Taps every shown period row whose text contains "Sep".
        for (int i = 0; i < periods.getChildCount(); i++) {
            if (texts(periods.getChildAt(i)).contains("Sep")) {
                Backend.tap(periods.getChildAt(i));
            }
        }
        // Waits until "Warehouse" is gone; the shown text must then contain "Sep 23", and the
        // request must carry the picked period's start as startDate.
        backend.runServicesUntil(() -> !texts(hours.getWindow().getDecorView()).contains("Warehouse"));
        shown = shown(hours);
        assertTrue(shown + backend.requests(), shown.contains("Sep 23") && !shown.contains("Warehouse")
                && backend.requests().contains("\"startDate\":\"/Date(1727049600000"));
    }

    /** Taps the list's shown rows that hold this text. */
    static void tapRow(ListView list, String text) {
        // Only laid-out children are checked, and the child index i is passed as the item
        // position, which holds while the first child is the first item. Every matching row is
        // clicked, not only the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                shadowOf(list).performItemClick(i);
            }
        }
    }

    /**
     * Depth-first search that returns the view itself when it is a Spinner, otherwise the first
     * Spinner below it, or null. The custom form views wrap their Spinner, which is why the tests
     * call it.
     */
    static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
