package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.cysavio.secureapp.R
import io.reactivex.Single
import kotlin.random.Random

/**
 * ResourcesRepository over the app's resources: a new folder takes one of the default folders'
 * colours at random.
 */
class ThemeRepository(private val context: Context) : ResourcesRepository {

    private val folderColors = intArrayOf(
        R.color.folder_documents_color, R.color.folder_passports_color, R.color.folder_photos_color
    )

    override fun getRandomColor(): Single<String> = Single.fromCallable {
        UiUtils.colorToHex(ContextCompat.getColor(context, folderColors[Random.nextInt(folderColors.size)]))
    }
}
