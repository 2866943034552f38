/*
 * Implemented by types that expose a list of FolderElement items.
 */
package unnamed

interface HasItems {

    fun getItems(): List<FolderElement>

}
