/*
 * Builds the starter folders for documents, passports and photos. Each gets a fresh random id, a
 * localized name, a resource color turned into a hex string, and an icon name. The folders differ
 * only in those values and their FolderType. Every other argument is the same for all three,
 * including an empty list and a zero count. Each call builds new folders, so ids differ from one
 * call to the next.
 */
package unnamed

import org.threeten.bp.LocalDateTime
import android.content.Context
import androidx.core.content.ContextCompat
import java.util.UUID

class DefaultFolderProvider(private val context:Context) : HasItems {
  override fun getItems(): List<FolderElement> {


    // One clock reading is shared by all folders: it goes into both date slots and, converted to
    // millis, into a third.
    val date = LocalDateTime.now(TimeConstants.ZONE)

    val documentsFolder = FolderElement(
          UUID.randomUUID().toString(),
          null,
          context.getString(R.string.folder_docs),
          UiUtils.colorToHex(ContextCompat.getColor(context, R.color.folder_documents_color)),
          null,
          "ic_documents_folder",
          date,
          date,
          TimeConversions.toMillis(date),
          false,
          FolderType.DOCUMENTS,
          null,
          ArrayList(),
          0
    )

    val passportsFolder = FolderElement(
          UUID.randomUUID().toString(),
          null,
          context.getString(R.string.folder_passports),
          UiUtils.colorToHex(ContextCompat.getColor(context, R.color.folder_passports_color)),
          null,
          "ic_passports_folder",
          date,
          date,
          TimeConversions.toMillis(date),
          false,
          FolderType.PASSPORTS,
          null,
          ArrayList(),
          0
    )

    val photoFolder = FolderElement(
          UUID.randomUUID().toString(),
          null,
          context.getString(R.string.folder_photos),
          UiUtils.colorToHex(ContextCompat.getColor(context, R.color.folder_photos_color)),
          null,
          "ic_camera",
          date,
          date,
          TimeConversions.toMillis(date),
          false,
          FolderType.PHOTOS,
          null,
          ArrayList(),
          0
    )

    // The list order is documents, passports, photos.
    return listOf(
      documentsFolder, passportsFolder, photoFolder
    )
  }
}
