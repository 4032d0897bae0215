/*
 * Category tags that classify each LogItem in the log.
 */
package app.ui;

public enum LogKind {
    CHAT,
    GIFT,
    FILTERED,
    BLOCKED,
    SOCIAL,
    INFO
}
