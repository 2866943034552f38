/*
 * Routes equivalence checks and difference lists for content elements to the photo or folder diff
 * helper that matches both elements' type.
 */
package unnamed

object ContentComparator {

  @JvmStatic
  fun areEquivalent(
    first: ContentElement,
    second: ContentElement
  ): Boolean {
    if (first is PhotoElement && second is PhotoElement) return PhotoElementDiff.areEquivalent(first, second)
    if (first is FolderElement && second is FolderElement) return FolderElementDiff.areEquivalent(first, second)

    // Mixed pairs, or any other element types, are never equivalent.
    return false
  }

  @JvmStatic
  fun findDifferences(
    first: ContentElement,
    second: ContentElement
  ): List<Any?>? {
    // The exact runtime classes must match, so a subclass paired with its parent gives null rather
    // than a diff.
    if (first::class.java != second::class.java) return null

    if (first is PhotoElement) return PhotoElementDiff.findDifferences(first, second as PhotoElement)
    if (first is FolderElement) return FolderElementDiff.findDifferences(first, second as FolderElement)

    return null
  }

}
