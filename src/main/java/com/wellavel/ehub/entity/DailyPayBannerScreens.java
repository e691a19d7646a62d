package com.wellavel.ehub.entity;

/**
 * 
 * Constants used by the banner
 *
 */

public class DailyPayBannerScreens
{
	/**
	 * Screen identifiers passed to the banner; values must stay distinct.
	 */
	public final static int PAYCHECK_LIST = 1;
	public final static int PAYCHECK_DETAILS = 2;

}
