/*
 * Declares an empty generic interface j91 with a covariant type parameter R.
 */
package unnamed

interface j91<out R>
