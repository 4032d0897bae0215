/*
 * Data-free event offered as one shared INSTANCE for callers to reuse.
 */
package app.ui;

public final class Idle extends LiveEvent {
    public static final Idle INSTANCE = new Idle();
}
