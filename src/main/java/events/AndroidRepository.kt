/*
 * Declares an empty AndroidRepository class with no members or behaviour.
 */
package events

class AndroidRepository
