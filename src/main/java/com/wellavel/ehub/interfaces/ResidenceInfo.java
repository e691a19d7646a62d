package com.wellavel.ehub.interfaces;

/**
 * Address, up to three phones each with a description and extension, and an email address.
 */
public interface ResidenceInfo
{
  /**
   * @return the address1
   */
  public String getAddress1();

  /**
   * @return the address2
   */
  public String getAddress2();

  /**
   * @return the city
   */
  public String getCity();

  /**
   * @return the state
   */
  public String getState();

  /**
   * @return the zip
   */
  public String getZip();

  /**
   * @return the first phone
   */
  public String getPhone1();

  /**
   * @return the first phone desc
   */
  public String getPhone1Description();

  /**
   * @return the first phone ext.
   */
  public String getPhone1Extension();

  /**
   * @return the second phone
   */
  public String getPhone2();
  
  /**
   * @return the second phone desc
   */
  public String getPhone2Description();
  
  /**
   * @return the second phone ext
   */
  public String getPhone2Extension();

  /**
   * @return the third phone
   */
  public String getPhone3();
  
  /**
   * @return the third phone desc
   */
  public String getPhone3Description();
  
  /**
   * @return the third phone ext.
   */
  public String getPhone3Extension();

  /**
   * @return the email
   */
  public String getEmailAddress();
}
