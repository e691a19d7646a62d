/*
 * Abstract base type with no fields or methods of its own.
 */
package com.wellavel.ehub.util;

public abstract class UtilityBase {

}
