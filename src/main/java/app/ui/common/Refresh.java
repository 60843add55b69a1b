/*
 * A stateless UI event shared through the single static instance, like Dismiss.
 */
package app.ui.common;

public final class Refresh extends UiEvent {
    public static final Refresh instance = new Refresh();
}
