/*
 * Holds the PIN length, which default() sets to 4.
 */
package unnamed

data class SecuritySettings(var pinLength: Int) {

    companion object {

        @JvmStatic
        fun default(): SecuritySettings {
            return SecuritySettings(4)
        }
    }
}
