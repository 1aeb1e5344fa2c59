/*
 * Holds one compile-time constant used as a default when building requests.
 */
package defaults

object RequestDefaults {
    // A rebuilt request carries the SDK meta unless a caller says otherwise.
    const val addMeta = true
}
