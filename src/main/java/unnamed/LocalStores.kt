/*
 * Builds four stores from one context when constructed, then passes out LiveData streams of items,
 * tags and integer ids taken from three of them.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData

abstract class LocalStores(appContext: Context) {

    private val itemRepo = CardStore(appContext)
    private val tagRepo = TagStore(appContext)
    private val badgeRepo = BadgeStore(appContext)
    private val settingsRepo = SettingsStore(appContext)

    fun observeItems(): LiveData<List<CardItem>> = itemRepo.observeAll()
    fun observeTags(): LiveData<List<TagItem>> = tagRepo.observeAll()
    fun observeIds(): LiveData<List<Int>> = badgeRepo.observeIds()

}
