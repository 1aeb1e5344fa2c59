/*
 * Enumerates the two states of the SDK: enabled and disabled.
 */
package compliance

enum class SdkState { ENABLED, DISABLED }
