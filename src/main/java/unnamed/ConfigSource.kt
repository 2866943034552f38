package unnamed

class ConfigSource {
    /**
     * Each call returns a new DefaultServiceNavigator.
     */
    fun createConfigSource(): ServiceNavigator = DefaultServiceNavigator()

    /**
     * The system property secureapp.config_url, when set, points the app at another host (the
     * loopback replacement server in stubs/); otherwise the placeholder address.
     */
    fun getConfigUrl(): String = System.getProperty(
        "secureapp.config_url", "https://app.example/app/json/android/securecard/v1/config.json"
    )
}
