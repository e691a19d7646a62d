package com.wellavel.ehub.util;

import android.view.View;

/**
 * Interface that has the methods for when a user is swiping
 * certain events take place.
 */
public interface SwipeInterface 
{
	/** Left to right */
	public void left2right( View v );
	
	/** Right to left */
	public void right2left( View v );
	
	/** Top to bottom */
	public void top2bottom( View v );
	
	/** Bottom to top */
	public void bottom2top( View v );
}
