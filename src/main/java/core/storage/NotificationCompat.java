/*
 * Thin static wrappers, each making one Android API call: getting the NotificationManager service,
 * requesting runtime permissions, enabling StrictMode resource-mismatch detection, and setting a
 * StaticLayout text direction.
 */
package core.storage;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.StrictMode;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public final class NotificationCompat {
    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // The request code is fixed at 1001, so the activity's permission-result callback receives
        // that code for every request made here.
        activity.requestPermissions(permissions, 1001);
    }

    public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }
}
