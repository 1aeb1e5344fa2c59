package services

import android.content.Context

/** Coordinates a service's work. */
interface Coordinator

class CoordinatedService(@JvmField val context: Context, @JvmField val coordinator: Coordinator)
