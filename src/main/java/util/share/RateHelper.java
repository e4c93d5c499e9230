package util.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class RateHelper  {
    public static void shareFile(Context context, String title, String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a FileProvider content URI with authority package name plus
            // .fileProvider replaces the file URI; getUriForFile throws IllegalArgumentException
            // if no provider covers the path.
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +".fileProvider", new File(filePath));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(filePath.endsWith("jpg") || filePath.endsWith("png") ? "image/*" : "video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    public static void openMarket(final Context context) {
        // A failure to start the activity, such as no market handler being installed, is
        // swallowed.
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(goToMarket);
        } catch (Exception ignored) {}
    }
}
