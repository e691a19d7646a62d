/*
 * Holds the queue of custom dimensions shared by the concrete trackers; each add call appends a
 * new entry marked unsent, and subclasses deliver and mark them.
 */
package com.wellavel.ehub.analytics;

import com.wellavel.ehub.user.UserType;

import java.util.ArrayList;

public class TrackerBase {

  //Index 1 Reserved by Website
  //Index 2 Reserved by User Type

  protected ArrayList hits = new ArrayList();

  public void addUserType (UserType userType) {
    CustomDimension dimension = new CustomDimension();
    dimension.index = 2;
    dimension.name = "UserType";
    // Unlisted user types leave value null while the entry is still queued.
    switch (userType) {
      case ESS_BASE: {
        dimension.value = "Base";
        break;
      }
      case ESS_SUPERVISOR: {
        dimension.value = "Supervisor";
        break;
      }
      case CSS: {
        dimension.value = "CSS";
        break;
      }
      default:
        break;
    }

    hits.add(dimension);
  }

  public void addWebsite(String website) {
    CustomDimension dimension = new CustomDimension();
    dimension.index = 1;
    dimension.name = "eHubWebsite";
    // Website is lower-cased before queuing.
    dimension.value = website.toLowerCase();

    hits.add(dimension);
  }
}
