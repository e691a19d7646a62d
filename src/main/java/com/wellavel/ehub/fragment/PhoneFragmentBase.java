/*
 * Empty abstract class; subclasses inherit no fields or methods from it.
 */
package com.wellavel.ehub.fragment;

public abstract class PhoneFragmentBase
{

}
