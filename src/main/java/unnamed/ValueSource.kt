/*
 * Marks a VarargInvoker of V as a value source, adding nothing.
 */
package unnamed

interface ValueSource<V> : VarargInvoker<V>
