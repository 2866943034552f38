/*
 * A callable that takes any number of nullable arguments and returns R.
 */
package unnamed

interface VarargInvoker<R> {

    operator fun invoke(vararg args: Any?): R

}
