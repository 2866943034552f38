/*
 * Appends one element to an Appendable: through the transform if given, otherwise as text, a char,
 * or its toString.
 */
package unnamed

import java.io.IOException

@Throws(IOException::class)
internal fun <T> Appendable.appendElement(element: T, transform: UnaryFunction<in T, out CharSequence>?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
