/*
 * Binds a list of PageAnimation items to rows inflated from animation_item, each showing the
 * animation's icon and title. At most one row carries the selected state, chosen by index.
 * Changing the list or the selection rebinds every row. Taps go to the listener with the row's
 * position at the moment of the tap.
 */
package util.photovideo.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.List;

import util.photovideo.animation.PageAnimation;

/**
 * The row of animations to choose from: each shows its icon and title, the selected one is
 * highlighted, and a tap reports its position.
 */
public class AnimationAdapter extends RecyclerView.Adapter<AnimationAdapter.AnimationHolder> {
    private LayoutInflater inflater;
    private List<PageAnimation> animations = new ArrayList<>();
    /**
     * -1 matches no position, so no row is marked selected until setSelectedIndex gives a real
     * one.
     */
    private int selectedIndex = -1;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class AnimationHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        AnimationHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.name);
        }
    }

    public AnimationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAnimations(List<PageAnimation> animations) {
        // The list is kept as given, so changes made to it later show only after another notify.
        this.animations = animations;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public AnimationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnimationHolder(inflater.inflate(R.layout.animation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AnimationHolder holder, int position) {
        PageAnimation animation = animations.get(position);
        holder.icon.setImageResource(animation.getIcon());
        holder.title.setText(animation.getTitle());
        holder.itemView.setSelected(position == selectedIndex);
        // The position is read when the row is tapped, not taken from binding, so a row that has
        // moved still reports where it is now. During a layout change it can be
        // RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return animations.size();
    }
}
