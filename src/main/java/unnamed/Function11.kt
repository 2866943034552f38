/*
 * Declares an empty interface j81 with eleven contravariant parameters, P1 to P11, and a covariant
 * result R.
 */
package unnamed

interface j81<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, in P10, in P11, out R>
