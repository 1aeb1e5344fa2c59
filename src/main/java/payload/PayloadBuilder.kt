/*
 * Declares an empty PayloadBuilder class with no members or behaviour.
 */
package payload

class PayloadBuilder
