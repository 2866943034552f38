package unnamed

/**
 * Security settings between their stored JSON model and the app's form.
 */
class DestinationMapper {
    fun toLocal(model: SecuritySettingsModel): SecuritySettings = SecuritySettings(model.pinLength)

    fun toRemote(settings: SecuritySettings): SecuritySettingsModel? = SecuritySettingsModel(settings.pinLength)
}
