/*
 * TextFunctions, a subclass of zb3, exposes static methods that each forward their arguments
 * unchanged to a static member of ob3, wb3, xb3 or zb3. Each returns that member's result, with no
 * checks or logic of its own. @JvmStatic lets Java code call them as TextFunctions.name(...)
 * without going through the companion. Nothing is cached or shared between calls.
 */
package unnamed

import java.io.IOException

class TextFunctions : zb3() {

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun <T> appendElement(appendable: Appendable, element: T, transform: i81<in T, out CharSequence>?) {
            ob3.a(appendable, element, transform)
        }

        @JvmStatic
        fun trimStart(text: CharSequence): CharSequence = xb3.O(text)

        @JvmStatic
        fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean =
            wb3.b(text, prefix, ignoreCase)

        @JvmStatic
        fun isBlank(text: CharSequence): Boolean = wb3.c(text)

        // The trailing mask and marker arguments are passed through to the default-argument bridges unchanged.
        @JvmStatic
        fun split(
            text: CharSequence, delimiters: Array<String>, ignoreCase: Boolean, limit: Int, defaultsMask: Int, marker: Any?
        ): List<String> = xb3.I(text, delimiters, ignoreCase, limit, defaultsMask, marker)

        /**
         * No wrapper declares default values, so callers must supply every argument, including
         * defaultsMask and marker, themselves.
         */
        @JvmStatic
        fun containsChar(text: CharSequence, character: Char, ignoreCase: Boolean, defaultsMask: Int, marker: Any?): Boolean =
            xb3.l(text, character, ignoreCase, defaultsMask, marker)

        @JvmStatic
        fun containsText(text: CharSequence, other: CharSequence, ignoreCase: Boolean, defaultsMask: Int, marker: Any?): Boolean =
            xb3.m(text, other, ignoreCase, defaultsMask, marker)

        /**
         * This method and splitLines call zb3, the superclass, while the other methods call
         * sibling classes.
         */
        @JvmStatic
        fun trimEnd(text: CharSequence): CharSequence = zb3.P(text)

        @JvmStatic
        fun splitLines(text: CharSequence): List<String> = zb3.R(text)

        @JvmStatic
        fun replace(
            text: String, oldValue: String, newValue: String, ignoreCase: Boolean, defaultsMask: Int, marker: Any?
        ): String = wb3.f(text, oldValue, newValue, ignoreCase, defaultsMask, marker)

        @JvmStatic
        fun substringByChar(text: String, delimiter: Char, fallback: String, defaultsMask: Int, marker: Any?): String =
            xb3.L(text, delimiter, fallback, defaultsMask, marker)

        @JvmStatic
        fun substringByText(text: String, delimiter: String, fallback: String, defaultsMask: Int, marker: Any?): String =
            xb3.N(text, delimiter, fallback, defaultsMask, marker)

        /**
         * startIndex and ignoreCase are passed on untouched, so the result is whatever index xb3.v
         * returns for them.
         */
        @JvmStatic
        fun indexOfText(text: CharSequence, string: String,
            startIndex: Int, ignoreCase: Boolean, defaultsMask: Int, marker: Any?): Int =
            xb3.v(text, string, startIndex, ignoreCase, defaultsMask, marker)

        @JvmStatic
        fun indexOfChar(text: CharSequence, character: Char,
            startIndex: Int, ignoreCase: Boolean, defaultsMask: Int, marker: Any?): Int =
            xb3.u(text, character, startIndex, ignoreCase, defaultsMask, marker)

        @JvmStatic
        fun lastIndexOfChar(text: CharSequence, character: Char,
            startIndex: Int, ignoreCase: Boolean, defaultsMask: Int, marker: Any?): Int =
            xb3.z(text, character, startIndex, ignoreCase, defaultsMask, marker)

        /**
         * Like the other wrappers, the Boolean comes straight from wb3.h, with no extra handling
         * of empty text or an empty suffix.
         */
        @JvmStatic
        fun endsWith(text: String, suffix: String, ignoreCase: Boolean, defaultsMask: Int, marker: Any?): Boolean =
            wb3.h(text, suffix, ignoreCase, defaultsMask, marker)
    }
}
