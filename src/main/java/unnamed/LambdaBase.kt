/*
 * An abstract, serializable j91 base that stores an arity and takes its toString from op2.f.
 */
package unnamed

import java.io.Serializable

abstract class LambdaBase<out R>(val arity: Int) : j91<R>, Serializable {

    override fun toString(): String = op2.f(this)
}
