// Stand-in for the engagement SDK's Firebase push module (com.moengage.firebase): a() gives the module's single instance.
package com.moengage.firebase.a_2

object a_3 {
    @JvmStatic fun a() = this
}
