// Stand-in for Google Play services' API status (com.google.android.gms.common.api.Status): keeps its code.
package com.google.android.gms.common.api

class Status(@JvmField val statusCode: Int)
