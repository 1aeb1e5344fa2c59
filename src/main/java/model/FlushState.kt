/*
 * Holds a single flushedEvent string and nothing else.
 */
package model

class FlushState(val flushedEvent: String)
