/*
 * Generic Marker subtype whose type parameter adds no members.
 */
package unnamed

interface TypedMarker<T> : Marker
