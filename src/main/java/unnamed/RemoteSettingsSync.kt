package unnamed

class RemoteSettingsSync(private val remoteSettingsRepository: RemoteSettingsSource,
                         private val remoteControlRepository: RemoteSettingsRepository) {

    /**
     * Settings come from the source repository and are handed to the control repository's
     * applySettings.
     */
    fun startSync() {
        remoteSettingsRepository.loadSettings()
            .d { remoteControlRepository.applySettings(it) }
            .l { logError(it) }
            .t()
            .x()
    }

    /**
     * Only prints the stack trace; a null throwable prints nothing.
     */
    private fun logError(it: Throwable?) {
        it?.printStackTrace()
    }

    fun getSettingsVersion(): k63<Int> {
        return remoteSettingsRepository.getVersion()
    }

    fun observeRemoteControl(): v52<RemoteSettings> {
        return remoteControlRepository.getRemoteSettings()
    }

}
