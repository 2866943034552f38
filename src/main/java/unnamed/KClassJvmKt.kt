/*
 * Resolves the Java class behind a TypedMarker by casting it to JavaClassReference. Primitive
 * classes are then matched by name.
 */
package unnamed

// Maps a primitive class to its boxed counterpart; other classes are returned as they are.
@Suppress("UNCHECKED_CAST")
fun <T : Any> TypedMarker<T>.getJavaObjectType(): Class<T> {
    // The cast throws ClassCastException if the receiver does not also implement
    // JavaClassReference.
    val javaClass = (this as JavaClassReference).getJavaClass()
    return if (javaClass.isPrimitive) {
        // A primitive class's name is its keyword. For example, int's class name is "int", which
        // maps to java.lang.Integer, and "void" maps to java.lang.Void.
        when(javaClass.getName()) {
            "boolean" -> Boolean::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "int" -> Int::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "void" -> Void::class.java
            else -> javaClass
        } as Class<T>
    } else javaClass as Class<T>
}
