/*
 * File helpers for a bottom-up recursive delete and for a name without its last extension.
 */
package unnamed

import java.io.File

fun File.deleteRecursively(): Boolean {
  return this.walkBottomUp().fold(true) { res, it ->
    (it.delete() || !it.exists()) && res
  }
}

fun File.nameWithoutExtension(): String {
  // A name without a dot comes back unchanged, and "a.tar.gz" gives "a.tar".
  return this.name.substringBeforeLast(".")
}
