/*
 * Backs a list of albums. setAlbums swaps in the list and refreshes it, and getView inflates or
 * reuses a row, fills in its label and its Glide thumbnail, and marks the selected album. Each row
 * keeps its view lookups in an AlbumViewHolder stored as the view tag, so a recycled row skips
 * findViewById.
 */
package util.photovideo.pickphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photoeditormaster.minebex.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private List<AlbumItem> albums;
    private Context context;
    private LayoutInflater inflater;

    public AlbumAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, before setAlbums is called, counts as empty, so getView is never asked for
        // a row.
        return albums != null ? albums.size() : 0;
    }

    public AlbumItem getAlbum(int position) {
        return albums != null ? albums.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_list_item, parent, false);
            holder = new AlbumViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (AlbumViewHolder)convertView.getTag();
        }
        AlbumItem album = getAlbum(position);
        // Both branches set alpha and background because a recycled row may still show the
        // previous album's state; 255 is opaque and 127 is about half.
        if (album.isSelected()) {
            holder.thumbnail.setImageAlpha(255);
            holder.frame.setBackgroundResource(R.drawable.item_selected);
        } else {
            holder.thumbnail.setImageAlpha(127);
            holder.frame.setBackgroundResource(android.R.color.transparent);
        }
        holder.name.setText(album.getPath());
        Glide.with(context).load("file://" + album.getName()).into(holder.thumbnail);
        return convertView;
    }

    public void setAlbums(List<AlbumItem> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    class AlbumViewHolder {
        public ImageView thumbnail;
        public View frame;
        public TextView name;


        public AlbumViewHolder(View v) {
            thumbnail = (ImageView) v.findViewById(R.id.image);
            frame = v.findViewById(R.id.image_frame);
            name = (TextView) v.findViewById(R.id.name);
        }
    }
}
