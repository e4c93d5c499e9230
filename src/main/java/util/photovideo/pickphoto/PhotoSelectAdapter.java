/*
 * RecyclerView adapter for the chosen photos. Each item shows a thumbnail and a remove button that
 * reports the tapped photo to an OnPhotoClickListener. setPhotos replaces the list and redraws
 * every item. setListener may be called at any time, because the click handler reads the field
 * only when tapped.
 */
package util.photovideo.pickphoto;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photoeditormaster.minebex.R;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.SelectPhotoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private OnPhotoClickListener listener;
    private List<Photo> photos;

    public PhotoSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SelectPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SelectPhotoViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindPhoto, which indexes photos directly, runs only
        // after setPhotos.
        return photos != null ? photos.size() : 0;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public SelectPhotoViewHolder buildHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.select_photo_item, parent, false);
        return new SelectPhotoViewHolder(v);
    }

    public void bindPhoto(SelectPhotoViewHolder holder, final int position) {
        Photo photo = photos.get(position);
        // holder.path records what the thumbnail last loaded, so a rebind with the same path skips
        // Glide. A new path first blanks the image to white so a recycled item does not show the
        // old picture.
        if (!TextUtils.equals(holder.path, photo.getPath())) {
            holder.thumbnail.setImageResource(0);
            holder.thumbnail.setBackgroundResource(R.color.white);
            holder.path = photo.getPath();
            Glide.with(context).load(holder.path).into(holder.thumbnail);
        }
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time; if the list has shrunk without a rebind it may
                // lie past the end, and this check stops an index error.
                if (listener != null && position < photos.size()) {
                    listener.onPhotoClick(holder.itemView, photos.get(position));
                }
            }
        });
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(View view, Photo photo);
    }

    public static class SelectPhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Path last loaded into thumbnail; null until the first bind.
         */
        String path;
        ImageView thumbnail;
        ImageView removeButton;

        public SelectPhotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            removeButton = (ImageView) itemView.findViewById(R.id.remove);
        }
    }
}
