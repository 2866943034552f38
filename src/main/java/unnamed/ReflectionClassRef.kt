/*
 * Wraps a Java class as a ClassReference; equality and hashing use only that class, so moduleName
 * never affects them.
 */
package unnamed

class ReflectionClassRef(
    private val jClass: Class<*>,
    private val moduleName: String
) : ClassReference {

    override fun getJClass() = jClass

    override fun equals(other: Any?) = this.getJClass() == (other as? ReflectionClassRef)?.getJClass()

    override fun hashCode() = getJClass().hashCode()

    override fun toString() = getJClass().toString() + " (Kotlin reflection is not available)"

}
