package unnamed

/**
 * This app's own packages, which the face-down lock does not offer as the app to open.
 */
object SecureAppPackages {
    val packageNames: Set<String> = setOf("com.cysavio.secureapp", "com.cysavio.securecard")
}
