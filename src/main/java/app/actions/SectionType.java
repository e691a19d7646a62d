/*
 * Binds each landing page section to the fully qualified class name of the provider that builds
 * it, so a class name can be turned back into a section. fromClassName matches names without
 * regard to case and falls back to NO_SECTION, whose name is empty, for null or unmatched input.
 * Each provider class appears once, so a name matches at most one constant.
 */
package app.actions;

import com.wellavel.ehub.sectionProviders.ActionItemsSection;
import com.wellavel.ehub.sectionProviders.CheckpointSection;
import com.wellavel.ehub.sectionProviders.ComplianceSection;
import com.wellavel.ehub.sectionProviders.DeficienciesSection;
import com.wellavel.ehub.sectionProviders.DeficiencySectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactInfoSection;
import com.wellavel.ehub.sectionProviders.HourlyBenefitsSection;
import com.wellavel.ehub.sectionProviders.JobBoardSectionProvider;
import com.wellavel.ehub.sectionProviders.JobProfileSectionProvider;
import com.wellavel.ehub.sectionProviders.PaychecksSectionProvider;
import com.wellavel.ehub.sectionProviders.ScheduleSectionProvider;
import com.wellavel.ehub.sectionProviders.TaxFormSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeSectionProvider;
import com.wellavel.ehub.sectionProviders.TimekeepingEmployeeSummarySection;
import com.wellavel.ehub.sectionProviders.WorkTicketsSection;

public enum SectionType {
    NO_SECTION(""),
    PAYCHECK_SECTION(PaychecksSectionProvider.class.getName()),
    JOB_CONTACT_INFO_SECTION(JobProfileSectionProvider.class.getName()),
    EMPLOYEE_CONTACT_INFO_SECTION(EmployeeContactInfoSection.class.getName()),
    SCHEDULES_SECTION(ScheduleSectionProvider.class.getName()),
    CHECKPOINT_SECTION(CheckpointSection.class.getName()),
    ACTION_ITEMS_SECTION(ActionItemsSection.class.getName()),
    OPEN_DEFICIENCIES_SECTION(DeficienciesSection.class.getName()),
    WORK_TICKETS_SECTION(WorkTicketsSection.class.getName()),
    TEAMTIME_SECTION(TeamTimeSectionProvider.class.getName()),
    HOURLY_BENEFITS_SECTION(HourlyBenefitsSection.class.getName()),
    COMPLIANCE_CODES_SECTIONS(ComplianceSection.class.getName()),
    TIMEKEEPING_EMPLOYEE_RECORDS_SUMMARY(TimekeepingEmployeeSummarySection.class.getName()),
    SELF_SCHEDULING_SECTION(JobBoardSectionProvider.class.getName()),

    TAX_FORMS_SECTION(TaxFormSectionProvider.class.getName()),
    EMERGENCY_CONTACTS_SECTION(DeficiencySectionProvider.class.getName());

    /**
     * Compared by fromClassName. NO_SECTION holds the empty string, so an empty argument returns
     * NO_SECTION by a direct match.
     */
    private String className;

    SectionType(String className) {
        this.className = className;
    }

    /**
     * Constants are checked in declaration order and the first case-insensitive match wins. For
     * example, the name of TaxFormSectionProvider written in all lower case still yields
     * TAX_FORMS_SECTION, while null skips the loop entirely.
     */
    public static SectionType fromClassName(String className){
        if(className!=null) {
            for (SectionType s : SectionType.values()) {
                if(className.equalsIgnoreCase(s.className))
                    return s;
            }
        }
        return NO_SECTION;
    }
}
