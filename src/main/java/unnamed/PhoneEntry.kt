/*
 * Pair of a phone number and its type, both plain strings.
 */
package unnamed

class PhoneEntry(
    val number: String,
    val type: String
)
