package com.wellavel.ehub.entity;

/**
 * 
 * A setting value looked up by section and item.
 *
 */

public class CustomSetting
{
	/**
	 * Section Query
	 */
	private String section;
	
	/**
	 * Item Query 
	 */
	private String item;
	
	/**
	 * The retrieved Setting value
	 */
	private String setting;

	/**
	 * The setting value stays null until a lookup fills it through setSetting.
	 */
	public CustomSetting(String section, String item)
	{
		this.section = section;
		this.item = item;
	}
	
	/**
	 * 
	 * @return the item
	 */
	public String getItem()
	{
		return item;
	}

	/**
	 * 
	 * @return the section
	 */
	public String getSection()
	{
		return section;
	}

	/**
	 * 
	 * @return the setting
	 */
	public String getSetting()
	{
		return setting;
	}

	
	/**
	 * 
	 * @param item the item to set
	 */
	public void setItem(String item)
	{
		this.item = item;
	}

	
	/**
	 * 
	 * @param section the section to set
	 */
	public void setSection(String section)
	{
		this.section = section;
	}

	
	/**
	 * 
	 * @param setting the setting to set
	 */
	public void setSetting(String setting)
	{
		this.setting = setting;
	}

}
