/*
 * An empty abstract class; it declares no members at all.
 */
package com.wellavel.ehub.database;

public abstract class LastPunchSortKey {
}
