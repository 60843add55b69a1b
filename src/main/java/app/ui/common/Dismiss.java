/*
 * A stateless UI event shared through the single static instance.
 */
package app.ui.common;

public final class Dismiss extends UiEvent {
    public static final Dismiss instance = new Dismiss();
}
