package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import java.io.File

class BurglarViewHolder(parent: ViewGroup,
                        clickListener: (BurglarInfo, View) -> Unit,
                        deleteClickListener: (BurglarInfo) -> Unit
) : BaseViewHolder(parent, R.layout.item_burglar) {

    private val viewBinding = ResultCardBinding.bind(itemView)
    /**
     * Both click listeners read this field, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var burglarInfo: BurglarInfo

    init {
        // Listeners are set once and read burglarInfo at click time, so a recycled holder reports
        // its current item.
        viewBinding.itemClickableArea.onClick { clickListener.invoke(burglarInfo, viewBinding.ivPhoto) }
        viewBinding.ivDelete.onClick { deleteClickListener.invoke(burglarInfo) }
    }

    fun bind(burglarInfo: BurglarInfo) {
        this.burglarInfo = burglarInfo
        with(viewBinding) {
            titleText.text = DateFormatter.format(context, burglarInfo.created, "dd.MM.yyyy")
            subtitleText.text = DateFormatter.format(context, burglarInfo.created, "HH:mm:ss")
            // The image path is the burglar directory plus the stored filename.
            val burglarFile = File("${AppComponentHolder.getAppComponent().getStorage().getBurglarDir().absolutePath}/${burglarInfo.filename}")
            Glide.with(ivPhoto)
                .load(Uri.fromFile(burglarFile))
                .diskCacheStrategy(CacheStrategy.NONE)
                .override(100,100)
                .into(ivPhoto)
        }
    }
}
