/*
 * Shows one BurglarRecord as a list row: its creation date and time, and its photo loaded by Glide
 * from the burglar photos folder. The click listeners are attached once in init and read whichever
 * record the latest bind stored. Because of that, bind must run before any click is handled.
 */
package unnamed

import android.net.Uri
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File

class BurglarViewHolder(parent: ViewGroup,
                        clickListener: (BurglarRecord, View) -> Unit,
                        deleteClickListener: (BurglarRecord) -> Unit
) : BaseViewHolder(parent, R.layout.item_burglar) {

    private val viewBinding = ResultCardBinding.bind(itemView)
    /**
     * This is lateinit, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var burglarInfo: BurglarRecord

    init {
        viewBinding.rootCard.onClick { clickListener.invoke(burglarInfo, viewBinding.image) }
        viewBinding.icon.onClick { deleteClickListener.invoke(burglarInfo) }
    }

    fun bind(burglarInfo: BurglarRecord) {
        this.burglarInfo = burglarInfo
        with(viewBinding) {
            title.text = DateFormat.format("dd.MM.yyyy", burglarInfo.createTime)
            subtitle.text = DateFormat.format("HH:mm:ss", burglarInfo.createTime)
            // The path is the burglar photos folder's absolute path plus the record's file name.
            val burglarFile = File("${AppComponentHolder.getAppComponent().getFileStorage().getBurglarPhotosFolder().absolutePath}/${burglarInfo.fileName}")
            // The disk cache is skipped, so the file is read again on every bind. The override
            // downsizes the image to 100x100 for the row.
            Glide.with(image)
                .load(Uri.fromFile(burglarFile))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(100,100)
                .into(image)
        }
    }
}
