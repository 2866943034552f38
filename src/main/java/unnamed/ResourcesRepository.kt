package unnamed

import io.reactivex.Single

/**
 * The app's resources that the data layer needs: the colour a new folder gets.
 */
interface ResourcesRepository {
    /** One of the folder colours, as a hex string ("#RRGGBB"). */
    fun getRandomColor(): Single<String>
}
