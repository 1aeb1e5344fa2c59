// Stand-in for the push module's notification-permission activity (com.moengage.pushbase): only its log tag `b`.
package com.moengage.pushbase.internal.activity

class PermissionActivity {
    @JvmField val b = "PushBase_8.3.0_PermissionActivity"
}
