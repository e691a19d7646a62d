/*
 * Ties each feature constant to a fixed numeric id that getId returns. The ids are all distinct
 * and lie between 100 and 151, and the constants are not declared in id order. Only the
 * constant-to-id direction is provided here, so turning an id back into a constant requires
 * scanning values().
 */
package app.actions;

public enum FeatureId {
    AR_Invoices(106),
    DB_Executive_Insights(140),
    DB_Financial_Insights(141),
    DB_Operations_Insights(142),
    FA_Asset_Tracking(145),
    Help(134),
    HR_Compliance(149),
    HR_Compliance_Report(130),
    HR_Employee_Roster_Report(128),
    HR_Employee_Turnover_Report(129),
    HR_Hourly_Benefits(113),
    HR_Request_Time_Off(150),
    HR_Submit_Time_Off(133),
    INS_Insurance_Benefits(137),
    INV_Requests(138),
    JB_Job_Profiles(132),
    PAY_Employee_Profiles(116),
    PAY_My_Profile(109),
    PAY_Paycheck_History(111),
    PAY_Tax_Forms(121),
    PAY_Wage_Summary(146),
    PS_Approve_Time_Worked(103),
    PS_Create_Personnel_Request(119),
    PS_Hours_Budget_Comparison_Report(115),
    PS_Job_Board(147),
    PS_Personnel_Requests(120),
    PS_Personnel_Scheduling(112),
    PS_Schedule_Report(110),
    PS_Scheduling_Activity_Report(118),
    PS_Supervisor_Review(108),
    QA_Checkpoint_Summary(127),
    QA_Checkpoints(125),
    QA_Deficiency_Review(126),
    SS_Action_Items(136),
    SS_Change_Password(104),
    SS_Home(105),
    SS_My_Employee_Requests(102),
    SS_Portal_Setup(107),
    SS_Query_Scheduler(148),
    SS_Site_Usage(117),
    SS_User_Preferences(139),
    TeamTime_Status(135),
    TK_Timekeeping(123),
    TT_Device_Installation(124),
    TT_Mobile_Punching(151),
    TT_Punch_Overview(144),
    WS_Create_Work_Request(100),
    WS_Work_Requests(143),
    WS_Work_Scheduling(101);

    /**
     * Set once in the constructor. Within 100 to 151, the values 114, 122 and 131 belong to no
     * constant.
     */
    private final int id;
    FeatureId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
