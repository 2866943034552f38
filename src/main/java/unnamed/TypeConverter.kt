/*
 * Maps NotificationState.Type2 to and from its enum name; null maps to null, and an unknown name
 * throws.
 */
package unnamed

class TypeConverter {
    fun parseType(value: String?): NotificationState.Type2? {
        return if (value != null) NotificationState.Type2.valueOf(value) else null
    }

    fun typeToName(type: NotificationState.Type2?): String? {
        return type?.name
    }
}
