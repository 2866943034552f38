/*
 * Starts a FileTreeWalker from this file. walkBottomUp fixes the direction to BOTTOM_UP.
 */
package unnamed

import java.io.File

public fun File.walk(direction: SortDirection): FileTreeWalker {
    return FileTreeWalker(this, direction);
}

public fun File.walkBottomUp(): FileTreeWalker {
    return walk(SortDirection.BOTTOM_UP);
}
