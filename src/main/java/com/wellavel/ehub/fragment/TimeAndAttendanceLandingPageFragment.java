/*
 * Sets up the time and attendance landing page fragment. It names its page type, builds a section
 * factory from that page type and a row limit, and leaves sections unchanged when extra security
 * would apply.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.sectionProviders.SectionFactory;
import com.wellavel.ehub.util.Section;

import java.util.List;

import app.actions.PageType;

public class TimeAndAttendanceLandingPageFragment extends LandingPageFragment {
  public static TimeAndAttendanceLandingPageFragment newInstance() {
    return new TimeAndAttendanceLandingPageFragment();
  }


  @Override
  protected SectionFactory getSectionProviderFactory(int maxRowCount) {
    // Only the page type and maxRowCount reach the factory; the four middle arguments are null.
    return new SectionFactory(
            getLandingPage(),
            null,
            null,
            null,
            null,
            maxRowCount
    );
  }

  @Override
  protected PageType getLandingPage() {
    return PageType.TIME_AND_ATTENDANCE_LANDING_PAGE;
  }


  @Override
  protected void applyAdditionalSecurity(List<Section> sections) {
    // No additional security for this landing page.
  }


}
