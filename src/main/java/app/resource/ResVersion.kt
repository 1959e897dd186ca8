/*
 * Declares a version type whose subclasses must be comparable with one another.
 */
package app.resource

abstract class ResVersion : Comparable<ResVersion>
