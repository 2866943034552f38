/*
 * Binds a DiscountCard to an inflated card item: the title text, then either a placeholder or the
 * front image loaded through Glide. The card field is set on each bind and read only when a click
 * handler runs. Those handlers are wired once in init, so a recycled holder reports the card it
 * currently shows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class CardViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup,
        cardClickListener: ItemActionListener<DiscountCard>,
        onDeleteClickListener: ItemActionListener<DiscountCard>,
        onShareClickListener: ItemActionListener<DiscountCard>,
        onLongClickListener: ItemActionListener<CardViewHolder2>,
        copyTextRunnable: Runnable
) : RecyclerView.ViewHolder(inflater.inflate(R2.item_card, parent, false)) {
    private val binding: ItemCardBinding
    /**
     * Must be set by bind2 or bindWithPayloads before any click, or the handlers throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var card: DiscountCard
    private fun bindImage() {
        val frontImageId = card.frontImageId
        if (frontImageId == null) {
            binding.placeholderTitle.visibility = View.VISIBLE
            binding.placeholderView.visibility = View.VISIBLE
            // Clearing cancels any load still pending from an earlier bind of this recycled view,
            // which could otherwise finish later and replace the placeholder.
            Glide.with(itemView.context).clear(binding.cardImage)
            binding.cardImage.setImageResource(R.drawable.card_placeholder)
        } else {
            binding.placeholderTitle.visibility = View.INVISIBLE
            binding.placeholderView.visibility = View.INVISIBLE
            Glide.with(itemView.context)
                    .load(FileData(frontImageId, card.imagesPublicKey))
                    .apply(ImageOptions.CARD_IMAGE)
                    .into(binding.cardImage)
        }
    }

    fun bind2(card: DiscountCard) {
        this.card = card
        binding.placeholderTitle.text = card.title
        binding.title.text = card.title
        bindImage()
    }

    /**
     * The payloads are not read, so this does the same full rebind as bind2.
     */
    fun bindWithPayloads(card: DiscountCard, payloads: List<Any>) {
        this.card = card
        binding.placeholderTitle.text = card.title
        binding.title.text = card.title
        bindImage()
    }

    private fun onCardClick(cardClickListener: ItemActionListener<DiscountCard>, holder: CardViewHolder2, v: View?) {
        cardClickListener.onAction(holder.card)
    }

    init {
        binding = ItemCardBinding.bind(itemView)
        binding.cardImage.setOnClickListener { v: View -> onCardClick(cardClickListener, this, v) }
        // A long press on the image selects the card (the delete confirm); on the rest of the item it starts a drag.
        binding.cardImage.setOnLongClick { onDeleteClickListener.onAction(card) }
        itemView.setOnLongClick { onLongClickListener.onAction(this) }
    }
}
