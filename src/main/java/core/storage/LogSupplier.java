/*
 * A single Function0 type whose invoke result is chosen by an integer type code, with data holding
 * the one object that case reads. Most codes return a log message for a named component, sometimes
 * with a field or value from data in the text. Other codes cast data and call getClass without
 * using the result, and a few return Unit or a BaseInputConnection instead of text. The second
 * constructor fixes the code at 18 for a z0_2 argument.
 */
package core.storage;

import android.view.inputmethod.BaseInputConnection;

import com.moengage.pushbase.internal.activity.PermissionActivity;

import corehandler.MoEngageDeviceIdHandler;
import corehandler.UserIdentificationHandler;

import h0.L_2;
import h0.z0_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import reports.SyncHandler;

public final class LogSupplier extends Lambda implements Function0 {
    public final int type;
    /**
     * The runtime type of data must match the case chosen by type. invoke casts without checking,
     * so a mismatch throws ClassCastException.
     */
    public final Object data;

    public LogSupplier(int type, Object data) {
        super(0);
        this.type = type;
        this.data = data;
    }

    // Builds the log message (or value) selected by type.
    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Cases 0 and 13 start the message with the data object's tag field.
                return util.StringConcat.concat(new StringBuilder(), ((FileManager) this.data).tag, " createBaseFolderIfRequired() : Creating base folder");
            case 1:
                return "Core_StorageUtils clearEncryptedSharedPreferences(): deleting shared preferences : " + ((String) this.data);
            case 2:
                ((properties.Properties) this.data).getClass();
                return "Core_Properties processObjectAttribute() : ";
            case 3:
                ((corehandler.MoECoreEvaluator) this.data).getClass();
                return "Core_MoECoreEvaluator isValidUniqueId() : ";
            case 4:
                ((MoEngageDeviceIdHandler) this.data).getClass();
                return "Core_MoEngageDeviceIdHandler getCurrentUserId(): ";
            case 5:
                ((UserIdentificationHandler) this.data).getClass();
                return "Core_UserIdentificationHandler onUserIdentified() : ";
            case 6:
                ((tracking.DataTrackingHandler) this.data).getClass();
                return "Core_DataTrackingHandler trackEvent() : ";
            case 7:
                return "Core_DataUtils getBackgroundSyncInterval() : Sync Interval: " + ((H4.q_2) this.data).a;
            case 8:
                ((tracking.PropertiesBuilder) this.data).getClass();
                return "Core_PropertiesBuilder putAttrLocation() ";
            case 9:
                ((tracking.ScreenNameTrackingHelper) this.data).getClass();
                return "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): No Screen names will be tracked.";
            case 10:
                ((fcm.FcmController) this.data).getClass();
                return "FCM_7.2.0_FcmController processToken() : ";
            case 11:
                ((reports.ReportsHandler) this.data).getClass();
                return "Core_ReportsHandler onBackgroundSync() : ";
            case 12:
                ((SyncHandler) this.data).getClass();
                return "Core_SyncHandler scheduleAppCloseSync() : ";
            case 13:
                return util.StringConcat.concat(new StringBuilder(), ((pushmessage.MessageListenerHelper) this.data).tag, " registerMessageListener() : Instance not initialised, cannot process further");
            case 14:
                ((push.NotificationHandler) this.data).getClass();
                return "PushBase_8.3.0_NotificationHandler processServerDrivenConfig() : Processing server driven config";
            case 15:
                ((push.PushProcessor) this.data).getClass();
                return "PushBase_8.3.0_PushProcessor logNotificationClicked() : ";
            case 16:
                ((pushactions.ActionHandler) this.data).getClass();
                return "PushBase_8.3.0_ActionHandler onActionPerformed() : Did not find a suitable action";
            case 17:
                return util.StringConcat.concat(new StringBuilder(), ((PermissionActivity) this.data).b, " requestNotificationPermission() : Requesting permission");
            case 18:
                final z0_2 state = (z0_2) this.data;
                l0.j_2 first = state.l;
                l0.j_2 second = state.m;
                final Float firstValue = state.c;
                final Float secondValue = state.d;
                if (first != null && firstValue != null) {
                    throw null;
                }
                if (second != null && secondValue != null) {
                    throw null;
                }
                if (first != null) {
                    throw null;
                }
                if (second != null) {
                    throw null;
                }
                return Unit.INSTANCE;
            case 19:
                ((L_2) this.data).getClass();
                return Unit.INSTANCE;
            case 20:
                // Field a of data is passed as the target view, with fullEditor false, so the
                // connection is not a full editor.
                return new BaseInputConnection(((q0.h) this.data).a, false);
            case 21:
                // The list is rendered with its toString, so two entries show as "[a, b]".
                return "fetchAuthorities(): blockedAuthorities = " + ((List) this.data);
            case 22:
                ((payload.PayloadBuilder) this.data).getClass();
                return "Core__PayloadBuilder remoteLogToJson() : ";
            // Any code above 22, or any negative code, reaches this AuthorityHandler case.
            default:
                ((authority.AuthorityHandler) this.data).getClass();
                return "Core_AuthorityHandler markAuthorityBlocked(): adding authority in blacklisted authorities";
        }
    }

    /**
     * Sets type to 18 so that invoke takes the branch that reads the z0_2 fields, and stores only
     * the first argument as data.
     */
    public LogSupplier(z0_2 state, h0.t_2 other) {
        super(0);
        this.type = 18;
        this.data = state;
    }
}
