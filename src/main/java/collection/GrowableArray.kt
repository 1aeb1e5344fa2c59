/*
 * Wraps an array of nullable slots holding elements of type T.
 */
package collection

class GrowableArray<T>(val content: Array<T?>)
