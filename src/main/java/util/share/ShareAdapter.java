package util.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {


    /**
     * Array order is the order the installed ones appear in.
     */
    private static final String[] sharePackages = new String[] {
            "com.facebook.katana",
            "com.instagram.android",
            "com.facebook.orca",
            "com.google.android.youtube",
            "com.google.android.apps.plus",
            "com.twitter.android",
            "com.whatsapp",
    };


    private List<String> packageNames;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    @Override
    public Object getItem(int position) {
        return getPackageAt(position);
    }

    public ShareAdapter(Context context) {
        // Memory cache only, RGB_565 bitmaps, and the share drawable shown while loading, on
        // failure and for an empty URI.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.share).showImageOnFail(R.drawable.share).showImageForEmptyUri(R.drawable.share)
                .build();

        inflater = LayoutInflater.from(context);
        packageNames = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        for (String pn : sharePackages) {
            try {
                // Throws NameNotFoundException when the package is absent; the catch skips it so
                // only installed apps are listed.
                pm.getApplicationInfo(pn, 0);
                packageNames.add(pn);
            } catch (Exception e) {
            }
        }
        packageNames.add("share.others");
    }

    @Override
    public int getCount() {
        return packageNames.size();
    }

    /**
     * Returns null for a position past the end; a negative position still throws from get.
     */
    public String getPackageAt(int pos) {
        return (packageNames != null && packageNames.size() > pos) ? packageNames
                .get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled view is given; recycled rows carry their ViewHolder as
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.share_item, parent, false);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String pn = packageNames.get(position);
        // The sentinel has no package to load an icon from.
        if (pn.equals("share.others")) {
            holder.icon.setImageResource(R.drawable.share);
        } else {
            ImageLoader.getInstance().displayImage(
                    "package://" + pn,
                    holder.icon, imageOptions);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
    }

}
