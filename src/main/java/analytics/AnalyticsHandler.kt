/*
 * Declares an empty AnalyticsHandler class with no members or behaviour.
 */
package analytics

class AnalyticsHandler
