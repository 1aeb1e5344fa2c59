/*
 * Builds a log message on demand that reports one boolean flag. The type code picks one of three
 * fixed message prefixes, and the text is only assembled when a logger invokes the supplier.
 */
package core.storage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BooleanLogSupplier extends Lambda implements Function0 {
    public final boolean flag;
    public final int type;

    public BooleanLogSupplier(int type, boolean flag) {
        super(0);
        this.type = type;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Any type other than 0 or 1 falls through to the permission-tracker message, so the value
        // of type is never rejected.
        switch (this.type) {
            case 0:
                return "Core_StorageUtils shouldEncryptSharedPreference(): " + this.flag;
            case 1:
                return "Core_Utils canProcessRequestInCurrentState() : can process request? " + this.flag;
            default:
                return "Core_PermissionTracker trackNotificationPermissionState() : isNotificationEnabled: " + this.flag;
        }
    }
}
