package core.storage;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyGenSpecs {
    public static KeyGenParameterSpec.Builder createBuilder(String keystoreAlias) {
        // Purpose 3 is PURPOSE_ENCRYPT (1) combined with PURPOSE_DECRYPT (2).
        return new KeyGenParameterSpec.Builder(keystoreAlias, 3);
    }

    public static KeyGenParameterSpec.Builder withoutUserAuthentication(KeyGenParameterSpec.Builder builder) {
        return builder.setUserAuthenticationRequired(false);
    }
}
