/*
 * Supplies a new RandomImpl each time createStrategy is called.
 */
package unnamed

open class DefaultAlgorithmProvider : SuppressingThrowableStrategy() {

    override fun createStrategy(): SuppressionStrategy {
        return RandomImpl()
    }
}
