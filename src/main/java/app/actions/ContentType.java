/*
 * Lists seven kinds of content, from notes and instructions to documents and links.
 */
package app.actions;

public enum ContentType {
    NOTES,
    NOTES_ON_KEYS,
    INSTRUCTIONS,
    BULLETINS,
    EVENTS,
    DOCUMENTS,
    LINKS;

}
