/*
 * Stand-in for io.github.rockerhieu.emojicon.EmojiconGridFragment (the Emojicon library, not
 * served). The app uses only its listener interface; EmojiconsFragment shows the grid itself.
 */
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public final class EmojiconGridFragment {

    private EmojiconGridFragment() {
    }

    /** Implemented by the activity that hosts EmojiconsFragment. */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
