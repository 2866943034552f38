/*
 * Groups an IV, a salt and a round count; wipe calls randomize, regenerate and clear on these
 * three in turn.
 */
package unnamed

data class PublicKeys(
    val iv: InitVector,
    val salt: Salt,
    val rounds: RoundCount,
    var isPasswordGenerated: Boolean
) {
    fun wipe() {
        iv.randomize()
        salt.regenerate()
        rounds.clear()
    }
}
