/*
 * Helpers for Android Keystore key specs: one starts a builder for an alias whose key may both
 * encrypt and decrypt, and the other turns off the user-authentication requirement.
 */
package core.storage;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

public final class KeyGenSpecs {
    public static KeyGenParameterSpec.Builder createBuilder(String keystoreAlias) {
        return new KeyGenParameterSpec.Builder(keystoreAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
    }

    public static KeyGenParameterSpec.Builder withoutUserAuthentication(KeyGenParameterSpec.Builder builder) {
        return builder.setUserAuthenticationRequired(false);
    }
}
