/*
 * Static wrappers that each make one call to an Android or Java API, such as deleting a preference
 * file, building or comparing a LocaleList, or completing a future with an error. StorageUtils
 * calls deleteSharedPreferences only on API 24 and later.
 */
package core.storage;

import android.app.DownloadManager;
import android.content.Context;
import android.os.LocaleList;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public final class PlatformCompat {
    public static void completeExceptionally(CompletableFuture completableFuture, Throwable th) {
        completableFuture.completeExceptionally(th);
    }

    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static void deleteSharedPreferences(Context context, String name) {
        context.deleteSharedPreferences(name);
    }

    public static void disableDeviceIdleRequirement(DownloadManager.Request request) {
        request.setRequiresDeviceIdle(false);
    }

    public static Locale getFirstLocale(LocaleList localeList) {
        // The entry at index 0 is the most preferred locale in the list.
        return localeList.get(0);
    }

    public static void completeWithError(w5.f_2.b_2 future, S1.b_2 error) {
        future.completeExceptionally(error);
    }

    public static boolean startDragAndDrop(View view, View.DragShadowBuilder dragShadowBuilder) {
        // Passes no clip data, no local state and no flags. The returned boolean reports whether
        // the drag started.
        return view.startDragAndDrop(null, dragShadowBuilder, null, 0);
    }

    public static boolean isLocaleListEqual(Object obj, LocaleList localeList) {
        // Equality is decided by the LocaleList's own equals, so obj may be of any type.
        return localeList.equals(obj);
    }
}
