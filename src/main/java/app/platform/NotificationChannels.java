/*
 * Static helpers that build or look up Android notification channels and flag a view for autofill.
 * The default and fallback channels are created at default importance, and the fallback id string
 * is shared by createFallbackChannel and getFallbackChannel, so both must change together.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;

public abstract class NotificationChannels {
    public static NotificationChannel createDefaultChannel() {
        return new NotificationChannel("moe_default_channel", "General", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String channelName) {
        return new NotificationChannel("fcm_fallback_notification_channel", channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void markImportantForAutofill(View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
