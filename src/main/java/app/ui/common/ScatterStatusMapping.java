/*
 * Builds, at class load, a table from each ScatterStatus ordinal to a case number from 1 to 5; for
 * example, REJECTED's ordinal slot holds 2. Slots for enum constants not listed here stay 0.
 */
package app.ui.common;

import com.evnevik.driver.data.model.event.scatter.ScatterStatus;

public abstract class ScatterStatusMapping {
    public static final int[] $SwitchMap$com$evnevik$driver$data$model$event$scatter$ScatterStatus;

    static {
        int[] ordinals = new int[ScatterStatus.values().length];
        try {
            ordinals[ScatterStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ScatterStatus.REJECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ScatterStatus.COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ScatterStatus.IGNORED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ScatterStatus.ACCEPTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evnevik$driver$data$model$event$scatter$ScatterStatus = ordinals;
    }
}
