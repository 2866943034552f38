package unnamed

class ConfigSource {
    /**
     * Each call returns a new DefaultServiceNavigator.
     */
    fun createConfigSource(): ServiceNavigator = DefaultServiceNavigator()

    fun getConfigUrl(): String = "https://app.example/app/json/android/securecard/v1/config.json"
}
