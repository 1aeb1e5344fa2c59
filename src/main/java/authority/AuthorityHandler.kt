/*
 * Declares an empty AuthorityHandler class with no members or behaviour.
 */
package authority

class AuthorityHandler
