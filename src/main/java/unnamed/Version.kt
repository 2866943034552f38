/*
 * Three-part version, each part from 0 to 255, packed into one int that drives equality, hashing
 * and ordering.
 */
package unnamed

class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {

    companion object {
        /**
         * Built once when the class initializes.
         */
        @JvmField
        val current = VersionHolder.currentVersion()
    }

    private val packed: Int = this.packVersion(major, minor, patch)

    private fun packVersion(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) { "Version components are out of range: $major.$minor.$patch" }
        // Each part takes its own byte, e.g. 1.6.10 packs to 65536 + 1536 + 10 = 67082.
        return (major shl 16) + (minor shl 8) + patch
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other !is Version) false else this.packed == other.packed
    }

    override fun compareTo(other: Version): Int {
        // Packed values lie between 0 and 16777215, so this subtraction cannot overflow.
        return this.packed - other.packed
    }

    override fun hashCode(): Int {
        return this.packed
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

}
