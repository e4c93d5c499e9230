/*
 * Backs a grid of photos or videos, with the kind fixed once by mediaType. getView inflates or
 * reuses a cell, loads its thumbnail with Glide and, for videos, shows duration and size. Tapping
 * a cell opens a viewer for that file, and tapping its check area posts a bus event. Each cell
 * keeps its view lookups and last loaded path in a PhotoViewHolder stored as the view tag.
 */
package util.photovideo.pickphoto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbetec.media.MediaItemStore;
import com.lanbetec.model.ImageItem;
import com.lanbetec.model.MediaItem;
import com.lanbetec.show.ShowActivity;
import com.lanbetec.show.VideoShowActivity;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.utils.AppUtils;
import util.utils.FileSizeFormatter;
import util.utils.TimeFormatter;

public class PhotoGridAdapter extends BaseAdapter {

    private List<Photo> photos;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be non-null, since equals is called on it; any value other than "video" takes the image
     * path.
     */
    private final String mediaType;

    public PhotoGridAdapter(Context context, String mediaType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mediaType = mediaType;
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    public Photo getPhoto(int position) {
        return photos != null ? photos.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            // Video cells are set to a 132 dp square, converted to pixels. This runs only on
            // inflate, which is enough because mediaType never changes, so a reused cell already
            // has that size.
            if (mediaType.equals("video")) {
                convertView = inflater.inflate(R.layout.photo_grid_item, parent, false);
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                params.width = AppUtils.dpToPx(context, 132.0F);
                params.height = AppUtils.dpToPx(context, 132.0F);

                convertView.setLayoutParams(params);
            } else {
                convertView = inflater.inflate(R.layout.photo_grid_item, parent, false);
            }
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        Photo photo = getPhoto(position);
        // The listener is replaced on every bind because a recycled cell must open the photo it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaType.equals("video")) {
                    Intent intent = new Intent(context, VideoShowActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    // The file goes out as a file URI with type video/mp4, whatever its extension.
                    intent.setDataAndType(Uri.fromFile(new File(photo.getPath())), "video/mp4");
                    context.startActivity(intent);
                } else {
                    final File file = new File(photo.getPath());
                    // The viewer reads its list from the MediaItemStore singleton, so the list is
                    // stored there before launch and holds just this one image at position 0.
                    ArrayList<MediaItem> items = new ArrayList<>();
                    ImageItem item = new ImageItem();
                    item.selected = false;
                    item.path = file.getPath();
                    item.name = file.getName();
                    item.title = file.getName();
                    items.add(item);
                    MediaItemStore.getInstance().setItems(items);
                    Intent intent = new Intent(context, ShowActivity.class).
                            putExtra("Path", file.getPath()).
                            putExtra("ItemsReady", true).
                            putExtra("CurrentItemPosition", 0).
                            putExtra("Width", 1080).
                            putExtra("Height", 1080);
                    intent.setData(Uri.fromFile(file));
                    context.startActivity(intent);
                }
            }
        });
        // Only the check area posts selection events, through onPhotoClick; the rest of the cell
        // opens the viewer.
        holder.checkContainer.setOnClickListener(v -> onPhotoClick(photo, v));
        // holder.path holds the path last loaded into this cell, so rebinding the same photo skips
        // Glide. A new path first blanks the image to white so a recycled cell does not show the
        // previous picture while loading.
        if (!TextUtils.equals(holder.path, photo.getPath())) {
            holder.thumbnail.setImageResource(0);
            holder.thumbnail.setBackgroundResource(R.color.white);
            holder.path = photo.getPath();
                Glide.with(context).load(holder.path).into(holder.thumbnail);
        }
        if (photo.isSelected()) {
            holder.background.setVisibility(View.GONE);
            holder.border.setVisibility(View.GONE);
        } else {
            holder.background.setVisibility(View.GONE);
            holder.border.setVisibility(View.GONE);
        }
        // Sets the check text's selected state from the photo on every bind, which resets a
        // recycled cell.
        holder.checkText.setSelected(photo.isSelected());
        // Video info is shown or hidden on every bind, so a reused cell never keeps the previous
        // state.
        if (mediaType.equals("video")) {
            holder.videoInfo.setVisibility(View.VISIBLE);
            holder.durationText.setText(TimeFormatter.formatDuration(photo.getDuration()));
            holder.sizeText.setText(FileSizeFormatter.formatSize(photo.getSize()));
        } else {
            holder.videoInfo.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A selected photo posts SinglePhotoEvent, and an unselected one posts PhotoTask with its
     * album and this adapter's media type; the flag itself is not changed here.
     */
    private void onPhotoClick(Photo photo, View v) {
        if (photo.isSelected()) {
            new SinglePhotoEvent(photo).postEvent();
        } else {
            new PhotoTask(photo, photo.getAlbum(), mediaType).postEvent();
        }
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    class PhotoViewHolder {
        private ImageView thumbnail;
        private View checkContainer;
        private TextView checkText;
        private View border;
        private View background;
        private View videoInfo;
        private TextView sizeText;
        private TextView durationText;

        /**
         * Starts null, so the first bind always loads a thumbnail.
         */
        private String path;


        public PhotoViewHolder(View v) {
            thumbnail = (ImageView) v.findViewById(R.id.image);
            background = v.findViewById(R.id.image_bg);
            border = v.findViewById(R.id.image_border);
            checkContainer = v.findViewById(R.id.ll_check);
            checkText = (TextView) v.findViewById(R.id.tv_check);
            videoInfo = v.findViewById(R.id.video_info);
            sizeText = (TextView) v.findViewById(R.id.video_size);
            durationText = (TextView) v.findViewById(R.id.video_duration);
        }
    }
}
