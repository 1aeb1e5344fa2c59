/*
 * Pairs the last integrated-modules sync version with the current module metadata.
 */
package batch

class IntegratedModuleState(val lastIntegratedModulesSyncVersion: Long, val currentMeta: IntegratedModuleMeta)

class IntegratedModuleMeta(val moduleVersion: Long)
