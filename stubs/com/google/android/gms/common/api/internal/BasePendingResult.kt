// Stand-in for Google Play services' pending API result (com.google.android.gms.common.api.internal.BasePendingResult): keeps the first status it is given.
package com.google.android.gms.common.api.internal

import com.google.android.gms.common.api.Status

class BasePendingResult<R> {
    @JvmField var status: Status? = null

    /** Fails the result with [status] unless it already has one. */
    fun b(status: Status) {
        if (this.status == null) this.status = status
    }
}
