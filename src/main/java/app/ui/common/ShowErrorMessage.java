/*
 * A UI event carrying an int error value, with value equality: two events with the same error are
 * equal and hash alike.
 */
package app.ui.common;

public final class ShowErrorMessage extends UiEvent {
    public final int error;

    public ShowErrorMessage(int error) {
        this.error = error;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShowErrorMessage)) return false;

        ShowErrorMessage that = (ShowErrorMessage) other;
        return this.error == that.error;
    }

    public final int hashCode() {
        return this.error;
    }

    /**
     * For error 5 this yields ShowErrorMessage(error=5).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ShowErrorMessage(error=");
        sb.append(this.error);
        sb.append(")");
        return sb.toString();
    }
}
