/*
 * Enumerates four document kinds: passport, ID, generic document and photo.
 */
package unnamed

enum class DocumentType {
  PASSPORT, ID, DOCUMENT, PHOTO
}
