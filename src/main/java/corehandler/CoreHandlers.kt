/*
 * Declares three empty handler classes with no members or behaviour.
 */
package corehandler

class MoECoreEvaluator

class MoEngageDeviceIdHandler

class UserIdentificationHandler
