/*
 * Returns a SectionIndicator that holds a visibility flag and a drawable id.
 */
package com.wellavel.ehub.interfaces;

public interface ISectionIndicator
{
	public SectionIndicator onSetSectionIndicator();
	
	public class SectionIndicator
	{
		public boolean isVisible;
		public int drawableId;
	}
}
