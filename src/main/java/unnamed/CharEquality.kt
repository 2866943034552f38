package unnamed

/**
 * Compares this character to the specified other character for equality and returns `true` if they are equal, and `false` otherwise.
 * If the [ignoreCase] argument is `true`, the characters are compared after converting them to upper case and then to lower case.
 */
fun Char.equalsChar(other: Char, ignoreCase: Boolean): Boolean =
    if (ignoreCase) {
        // The lower-case pass catches letters whose upper-case forms differ but whose lower-case
        // forms match.
        this == other ||
                this.toUpperCase() == other.toUpperCase() ||
                this.toUpperCase().toLowerCase() == other.toUpperCase().toLowerCase()
    } else {
        this == other
    }
