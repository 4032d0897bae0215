package app.ui;

/**
 * Common base of the live events (chat, gift, like, join, follow, share, viewers, idle) that the
 * frame parser produces and App.handleEvent consumes.
 */
public abstract class LiveEvent {
}
