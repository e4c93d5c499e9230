/*
 * Feeds a RecyclerView with one image cell per photo and loads each image through Glide from the
 * photo's path. setPhotos swaps in the list and redraws every row; before that call the adapter
 * reports no items.
 */
package util.photovideo.create;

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

import util.photovideo.pickphoto.Photo;

public class PhotoPreviewAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.PhotoHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Photo> photos;

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        /**
         * The path last loaded into this holder, used to skip reloading when a recycled row is
         * bound to the same photo again.
         */
        String path;

        public PhotoHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    public PhotoPreviewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(this.inflater.inflate(R.layout.preview_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        Photo photo = this.photos.get(position);
        // Loads only when the path has changed; a new holder starts with a null path, so its first
        // non-null path always loads.
        if (!TextUtils.equals(holder.path, photo.getPath())) {
            holder.imageView.setBackgroundResource(R.color.white);
            holder.path = photo.getPath();
            Glide.with(this.context).load(holder.path).into(holder.imageView);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the slot, not the photo in it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return this.photos != null ? this.photos.size() : 0;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }
}
