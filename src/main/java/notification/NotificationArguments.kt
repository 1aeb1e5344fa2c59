/*
 * Nests the auto-dismiss time inside a payload, inside notification arguments.
 */
package notification

class NotificationArguments(val notificationPayload: NotificationPayload)

class NotificationPayload(val addOnFeatures: AddOnFeatures)

class AddOnFeatures(val autoDismissTime: Long)
