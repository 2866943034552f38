/*
 * Declares a generic interface with no members, typed by five parameter types and a covariant
 * result type.
 */
package unnamed

interface Function52<P1, P2, P3, P4, P5, out R>
