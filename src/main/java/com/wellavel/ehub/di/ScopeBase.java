/*
 * Declares an empty abstract class that defines no state or behaviour.
 */
package com.wellavel.ehub.di;

public abstract class ScopeBase {
}
