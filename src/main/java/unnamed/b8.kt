/*
 * b8's companion forwards arrays unchanged to e8 or f8, and @JvmStatic exposes each forwarder to
 * Java as a static method.
 */
package unnamed

class b8 : f8() {
    companion object {
        @JvmStatic
        fun a(array: Array<Any?>): List<*> = e8.a(array)

        @JvmStatic
        fun f(array: ByteArray): Int = f8.f(array)

        @JvmStatic
        fun h(array: CharArray): Char = f8.h(array)

        @JvmStatic
        fun i(array: Array<Any?>): Any? = f8.i(array)
    }
}
