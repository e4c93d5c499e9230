/*
 * An emoji sticker that reuses the text sticker. It places itself in the sticker layout of the
 * running photo-video activity, starts at 20 dp, and reports that it cannot be edited.
 */
package util.view;

import android.content.Context;
import android.view.ViewGroup;

import com.jalvomex.musicvideo.PhotoVideoActivity;

import util.utils.AppUtils;

public class EmojiStickerView extends TextStickerView {

    
    
    public EmojiStickerView(Context context, StickerView.StickerListener stickerListener, CharSequence content) {
        super(context, stickerListener, content);
    }

    
    @Override
    public ViewGroup getContainer() {
            // Reads a static activity instance, so that activity must exist before the sticker is
            // added.
            return PhotoVideoActivity.instance.previewStickerLayout;
    }
    
    @Override
    protected int getInitTextSize() {
        // The starting text size is 20 dp, converted to pixels for this device.
        return AppUtils.dpToPx(getContext(),20.0F);
    }
    
    public boolean isEditable() {
        // Always returns false, so this sticker reports itself as not editable.
        return false;
    }
}
