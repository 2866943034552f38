package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The first item of the shirt list: a plain tile that takes the shirt off.
 */
public class AddShirtViewHolder extends RecyclerView.ViewHolder {

    public AddShirtViewHolder(LayoutInflater inflater, ViewGroup parent, Runnable addListener) {
        super(inflater.inflate(Layouts.itemShirt, parent, false));
        itemView.setOnClickListener(v -> addListener.run());
    }
}
