/*
 * Declares an empty AppInitDataParser class with no members or behaviour.
 */
package parser

class AppInitDataParser
