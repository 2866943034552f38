package unnamed

class TypeConverter {
    fun parseType(value: String?): TypedEntity.Type2? {
        // Null maps to null, but an unknown name makes valueOf throw IllegalArgumentException.
        return if (value != null) TypedEntity.Type2.valueOf(value) else null
    }

    fun typeToName(type: TypedEntity.Type2?): String? {
        return type?.name
    }
}
