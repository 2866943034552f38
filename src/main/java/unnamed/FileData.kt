/*
 * Pairs an id string with a key string as an immutable value with generated equality.
 */
package unnamed

data class FileData(val id: String, val key: String)
