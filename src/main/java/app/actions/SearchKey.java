/*
 * Chooses whether a search matches on email address or on name.
 */
package app.actions;

public enum SearchKey {
    EMAIL,
    NAME
}
