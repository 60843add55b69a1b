package app.ui.common;

/** One-shot event a view model sends to its screen. */
public abstract class UiEvent {
}
