/*
 * Declares an empty FcmController class with no members or behaviour.
 */
package fcm

class FcmController
