/*
 * Holds a string key and an optional string value, with an empty companion object.
 */
package unnamed

class KeyValuePair(val key: String, val value: String?) {
    companion object {
    }
}
