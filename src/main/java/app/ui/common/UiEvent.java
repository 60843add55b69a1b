/*
 * Abstract base type for UI events; it declares no members of its own.
 */
package app.ui.common;

public abstract class UiEvent {
}
