/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.wellavel.ehub.customview;

@SuppressWarnings("unused")
public abstract class AbstractCustomView {
}
