package util.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.photoeditormaster.minebex.R;

import java.util.List;

import util.utils.AppUtils;

public class MediaGridAdapter extends BaseAdapter {

    protected List<?> items;
    protected Context context;
    protected LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private final String mediaType;
    /**
     * Screen width minus 32dp, in pixels. It is used as the thumbnail height only for big video
     * cells.
     */
    private final int imageSize;

    public MediaGridAdapter(Context context, List<?> items,String mediaType) {
        this.context = context;
        this.items = items;
        this.mediaType=mediaType;
        // Must come after the mediaType assignment, because initOptions reads it. A null mediaType
        // throws here.
        initOptions();
        inflater=LayoutInflater.from(context);
        imageSize=AppUtils.getScreenWidth(context)-AppUtils.dpToPx(context,32f);
    }

    private void initOptions() {

        // Both video prefixes get the video placeholder, and every other prefix gets the music
        // placeholder. The same drawable is shown while loading, for an empty URI and on failure.
        boolean isVideo = mediaType.equals("video://")||mediaType.equals("videoBig://");
        int resId = isVideo ? R.drawable.ic_video_library_white_48dp :R.drawable.music_default;
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .showImageOnLoading(resId)
                 .build();
    }

    /**
     * Replaces the list reference, not its contents, then asks attached views to refresh. A null
     * list shows zero items.
     */
    public void updateItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return items!=null?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only new views are inflated and given a holder. Recycled views keep the layout chosen
        // when they were created, which stays correct because mediaType is final.
        if (convertView == null) {
            boolean bigVideo=mediaType.equals("videoBig://");
            convertView=inflater.inflate(bigVideo?R.layout.item_video_big:R.layout.item_media,parent,false);
            ViewHolder holder=new ViewHolder();
            holder.thumbnail=(ImageView)convertView.findViewById(R.id.img);
            //set image size
            if (bigVideo) {
                // Overrides the layout height in pixels on the image view before its first layout.
                holder.thumbnail.getLayoutParams().height=imageSize;
            }
            holder.title=(TextView)convertView.findViewById(R.id.text);
            holder.detail=(TextView)convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        }
        bindView(convertView,position);
        return convertView;
    }



    protected void bindView(View view, int position) {
        ViewHolder holder=(ViewHolder)view.getTag();
        // The cast is unconditional, so items must hold AudioTrack objects even though the list is
        // typed List<?>.
        AudioTrack item= (AudioTrack) getItem(position);
        holder.item=item;
        ImageLoader.getInstance().displayImage(mediaType+item.getPath(), holder.thumbnail, displayOptions);
        holder.title.setText(item.getName());
        holder.detail.setText(item.getInfo());
    }

    class ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView detail;
        /**
         * The item last bound to this cell, set in bindView.
         */
        Object item;
    }
}
