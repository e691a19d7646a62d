/*
 * Creates the SectionProvider named by a Section. Each branch matches sectionName against a
 * provider's fully qualified class name and builds it with the part of the stored page context its
 * constructor takes. The context is fixed at construction and shared by every section the factory
 * creates. Any name without a branch throws UnsupportedOperationException, so a new provider needs
 * its own branch here.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;

import com.wellavel.ehub.util.Section;

import app.actions.PageType;

public class SectionFactory
{
    /**
     * Page context fixed at construction; each provider receives only the fields its constructor
     * declares.
     */
    private final PageType pageType;
    private final String userId;
    private final String userName;
    private final String jobNumber;
    private final String scheduleId;
    private final int limit;

    public SectionFactory(PageType pageType, String userId, String userName, String jobNumber, String scheduleId, int limit)
    {
        this.pageType = pageType;
        this.userId = userId;
        this.userName = userName;
        this.jobNumber = jobNumber;
        this.scheduleId = scheduleId;
        this.limit = limit;
    }

    /**
     * sectionName must equal Class.getName() exactly, e.g.
     * com.wellavel.ehub.sectionProviders.ActionItemsSection, so moving or renaming a provider
     * class changes the name it answers to. Because distinct classes have distinct names, the
     * order of the checks does not change the result.
     */
    public SectionProvider createSection(Section section, Activity activity)
    {
        if (section.sectionName.equals(ActionItemsSection.class.getName()))
        {
            return new ActionItemsSection(activity, pageType, userId, limit);
        }
        else if (section.sectionName.equals(CheckpointSection.class.getName()))
        {
            return new CheckpointSection(activity, pageType, userId, userName, limit);
        }
        else if (section.sectionName.equals(DeficienciesSection.class.getName()))
        {
            return new DeficienciesSection(activity, pageType, userId, userName, limit);
        }
        else if (section.sectionName.equals(WorkTicketsSection.class.getName()))
        {
            // The employee landing page builds work tickets from the schedule id; every other page
            // type uses the user id and name.
            return pageType == PageType.EMPLOYEE_LANDING_PAGE
                   ? new WorkTicketsSection(activity, pageType, scheduleId, limit)
                   : new WorkTicketsSection(activity, pageType, userId, userName, limit);
        }
        else if (section.sectionName.equals(ScheduleSectionProvider.class.getName()))
        {
            // Schedule and job board providers also get the section's moduleType, which the other
            // branches ignore.
            return new ScheduleSectionProvider(activity, pageType, userId, userName, scheduleId, jobNumber, limit, section.moduleType);
        }
        else if (section.sectionName.equals(TimekeepingJobSection.class.getName()))
        {
            return new TimekeepingJobSection(activity, pageType, userId, userName, limit);
        }
        else if (section.sectionName.equals(TimekeepingSection.class.getName()))
        {
            return new TimekeepingSection(activity, pageType, scheduleId, jobNumber, limit);
        }
        else if (section.sectionName.equals(InvoiceSectionProvider.class.getName()))
        {
            return new InvoiceSectionProvider(activity, pageType, userId, userName, limit);
        }
        else if (section.sectionName.equals(PaychecksSectionProvider.class.getName()))
        {
            return new PaychecksSectionProvider(activity, pageType, scheduleId, jobNumber, limit);
        }
        else if (section.sectionName.equals(HourlyBenefitsSection.class.getName()))
        {
            return new HourlyBenefitsSection(activity, pageType, scheduleId, jobNumber, limit);
        }
        else if (section.sectionName.equals(ComplianceSection.class.getName()))
        {
            return new ComplianceSection(activity, pageType, scheduleId, jobNumber, limit);
        }
        else if (section.sectionName.equals(TaxFormSectionProvider.class.getName()))
        {
            return new TaxFormSectionProvider(activity, pageType, scheduleId, jobNumber, limit);
        }
        else if (section.sectionName.equals(TeamTimeSectionProvider.class.getName()))
        {
            return new TeamTimeSectionProvider(activity, pageType, userId, userName, limit);
        }
        else if (section.sectionName.equals(TeamTimeStatusSection.class.getName()))
        {
            // This provider needs only the page type and limit, none of the user or job context.
            return new TeamTimeStatusSection(activity, pageType, limit);
        }
        else if (section.sectionName.equals(JobProfileSectionProvider.class.getName()))
        {
            return new JobProfileSectionProvider(activity, pageType, userId, userName, scheduleId, jobNumber, limit);
        }
        else if (section.sectionName.equals(EmployeeContactInfoSection.class.getName()))
        {
            return new EmployeeContactInfoSection(activity, pageType, userId, userName, scheduleId, jobNumber, limit);
        }
        else if (section.sectionName.equals(EmployeeContactSectionProvider.class.getName()))
        {
            return new EmployeeContactSectionProvider(activity, pageType, userId, userName, scheduleId, jobNumber, limit);
        }
        else if (section.sectionName.equals(TimekeepingEmployeeSummarySection.class.getName()))
        {
            return new TimekeepingEmployeeSummarySection(activity, pageType, userId, userName, limit);
        }

        else if (section.sectionName.equals(JobBoardSectionProvider.class.getName()))
        {
            return new JobBoardSectionProvider(activity, pageType, userId, userName, limit,section.moduleType);
        }


        else if (section.sectionName.equals(DeficiencySectionProvider.class.getName()))
        {
            return new DeficiencySectionProvider(activity, pageType, scheduleId, jobNumber, limit);
        }
        else
        {
            // An unknown name is rejected rather than skipped, so a misconfigured section fails
            // when it is created.
            throw new UnsupportedOperationException(section.sectionName + " has not been setup in " + SectionFactory.class.getName());
        }
    }
}
