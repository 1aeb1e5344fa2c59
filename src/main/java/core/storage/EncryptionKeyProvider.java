/*
 * Returns the per-instance data encryption key. It reads the key from the instance's preference
 * store, and if the stored value is missing or blank it generates a new random key, saves it, and
 * returns that instead.
 */
package core.storage;

import android.content.Context;

import config.SdkInstance;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import preferences.PreferenceStore;

public final class EncryptionKeyProvider {
    public static String getEncryptionKey(Context context, SdkInstance sdkInstance) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        // The key lives in whichever store createStorage picks, so with encryption enabled on API
        // 23 or later it is kept in the encrypted preferences.
        PreferenceStore preferences = CommonStorage.createStorage(context, sdkInstance);
        String encryptionKey = preferences.getString("data_encryption", null);
        if (encryptionKey == null || StringsKt.isBlank(encryptionKey)) {
            // No stored key yet: build a 32-character key from code points 48..122.
            SecureRandom random = new SecureRandom();
            ArrayList codePoints = new ArrayList(32);
            for (int i = 0; i < 32; i++) {
                // nextInt(75) returns 0 to 74, and adding 48 gives 48 to 122 inclusive. That makes
                // 123 the exclusive upper end.
                codePoints.add(Integer.valueOf(48 + random.nextInt(123 - 48)));
            }
            StringBuffer stringBuffer = new StringBuffer(32);
            Iterator it = codePoints.iterator();
            while (it.hasNext()) {
                stringBuffer.appendCodePoint(((Number) it.next()).intValue());
            }
            encryptionKey = stringBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(encryptionKey, "toString(...)");
            // Saving the key before returning means later calls read this same key instead of
            // generating a different one.
            preferences.putString("data_encryption", encryptionKey);
        }
        return encryptionKey;
    }
}
