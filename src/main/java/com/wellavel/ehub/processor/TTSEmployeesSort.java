/*
 * Sorts team time status details for display. Details are ordered first by job staff status, then
 * by last name, then by first name. Middle names are compared only when both are non-null and both
 * the last and first names match, ignoring case.
 */
package com.wellavel.ehub.processor;

import com.wellavel.ehub.entity.TeamTimeStatusDetails;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Sorts team time status details by job staff status, then last, first and middle name.
 */

 class TTSEmployeesSort implements Comparator<TeamTimeStatusDetails>, Serializable
 {
     private static final long serialVersionUID = 1L;

     @Override
     public int compare(TeamTimeStatusDetails o1, TeamTimeStatusDetails o2)
     {
         String p1 = null;
         String p2 = null;

         // Names are looked at only when the statuses match, ignoring case. Otherwise the two
         // statuses themselves decide the order.
         if ( o1.getJobStaffStatus().equalsIgnoreCase(o2.getJobStaffStatus()))
         {
             // if either middlename is null, then just compare the lastname, if they are equal then compare the firstname
             if ( o1.getMiddleName()==null || o2.getMiddleName()==null )
             {
                 if ( ! o1.getLastName().equalsIgnoreCase(o2.getLastName() ))
                    {
                        p1 = o1.getLastName();
                        p2 = o2.getLastName();
                    }
                 else
                    {
                        p1 = o1.getFirstName();
                        p2 = o2.getFirstName();
                    }
             }
             else
             {
                 if ( ! o1.getLastName().equalsIgnoreCase(o2.getLastName() ))
                 {
                     p1 = o1.getLastName();
                     p2 = o2.getLastName();
                 }
                 else if ( o1.getFirstName().equalsIgnoreCase(o2.getFirstName() ))
                 {
                     // Middle names are reached only when both are non-null and both the last and
                     // first names match.
                     p1 = o1.getMiddleName();
                     p2 = o2.getMiddleName();
                 }
                 else
                    {
                        p1 = o1.getFirstName();
                        p2 = o2.getFirstName();
                    }
             }
         }
         else
         {
             p1 = o1.getJobStaffStatus();
             p2 = o2.getJobStaffStatus();
         }
         // Only the single pair chosen above is compared, and a null first value throws here.
         return (p1.compareTo(p2) );
     }
 }
