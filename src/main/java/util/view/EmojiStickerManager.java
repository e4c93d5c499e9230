/*
 * Manages emoji stickers drawn over the video preview, each paired with a row in stickerLayout
 * that holds its label and a time range set in percent. The stickers list and the rows of
 * stickerLayout stay index-aligned, so row i always describes stickers.get(i). addSticker appends
 * to both, and onStickerDelete removes from both. Tapping a row, dragging its range or tapping a
 * sticker highlights the row and activates the sticker. Playback runs through the activity's
 * recorder: updateVisibility hides stickers outside their range, and exportStickers turns each
 * sticker into a TextOverlay in output pixels and milliseconds.
 */
package util.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photoeditormaster.minebex.R;
import com.jalvomex.musicvideo.PhotoVideoActivity;

import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import util.photovideo.create.TextOverlay;
import util.utils.RangeSeekBar;

public class EmojiStickerManager implements StickerView.StickerListener {
    private PhotoVideoActivity activity;
    public RelativeLayout overlayContainer;
    public LinearLayout stickerLayout;

    private View addButton;
    private ImageView replayButton;
    private ImageView pauseButton;
    private ImageView playButton;
    private RelativeLayout playPauseContainer;
    private View emojiPanel;

    /**
     * Index-aligned with the rows of stickerLayout. It holds EmojiStickerView objects, which the
     * declared element type requires to be TextStickerView subtypes, so exportStickers can read
     * their text style.
     */
    private List<TextStickerView> stickers = new ArrayList<>();

    public EmojiStickerManager(PhotoVideoActivity activity, RelativeLayout overlayContainer) {
        this.activity = activity;
        this.overlayContainer = overlayContainer;

        // Sticker View
        stickerLayout = activity.findViewById(R.id.emoji_container);

        // Each id looked up here must exist in the activity's layout; a missing view gives null
        // and the setOnClickListener call right after it throws.
        addButton = activity.findViewById(R.id.emoji_add);
        addButton.setOnClickListener(this::onAddClicked);

        replayButton = activity.findViewById(R.id.emoji_replay);
        replayButton.setOnClickListener(this::onReplayClicked);

        pauseButton = activity.findViewById(R.id.emoji_pause);
        pauseButton.setOnClickListener(this::onPauseClicked);

        playButton = activity.findViewById(R.id.emoji_play);
        playButton.setOnClickListener(this::onPlayClicked);

        playPauseContainer = activity.findViewById(R.id.emoji_play_pause);

        // Emoji
        emojiPanel = activity.findViewById(R.id.emojicons);
        // Puts an EmojiconsFragment into the emojicons container. commit only schedules the
        // transaction, so the fragment is not yet attached when the constructor returns.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(false)).commit();
    }

    private void onAddClicked(View view) {
        showEmojiPanel(view);
    }

    private void onReplayClicked(View view) {
        startPlayback(view);
    }

    private void onPauseClicked(View view) {
        pausePlayback(view);
    }

    private void onPlayClicked(View view) {
        resumePlayback(view);
    }

    private PhotoVideoActivity getActivity() {
        return activity;
    }

    /**
     * Adds the picked emoji as a sticker and then hides the picker. The panel is hidden even when
     * the emoji text is empty and addSticker adds nothing.
     */
    public void addEmoji(Emojicon emojicon) {
        addSticker(emojicon.getEmoji());
        emojiPanel.setVisibility(View.GONE);
    }

    /**
     * Replay control: deactivates every sticker, shows the pause button, and calls pausePlayback
     * before playVideo on the recorder. Without a recorder nothing changes, not even the buttons.
     */
    public void startPlayback(View view) {
        if (getActivity().getRecorder() != null) {
            deactivateAll();

            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);

            getActivity().getRecorder().pausePlayback();
            getActivity().getRecorder().playVideo();
        }
    }

    public void showEmojiPanel(View view) {
        emojiPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty text is ignored. Otherwise all active and selected state is cleared first, so
     * the new row is the only highlighted one. The sticker view is created with this manager
     * passed in, then appended to the list and the overlay before its row is appended, which keeps
     * indexes aligned.
     */
    public void addSticker(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }
        deactivateAll();
        deselectAll();

        EmojiStickerView emojiStickerView = new EmojiStickerView(getActivity(), this, charSequence);
        stickers.add(emojiStickerView);
        overlayContainer.addView(emojiStickerView);

        // The row is inflated with a null root and starts selected; its position in stickerLayout
        // is what the listeners below use as the sticker index.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.sticker_range, null);
        view.setSelected(true);
        TextView textView = view.findViewById(R.id.item_text_view);
        textView.setText(charSequence);
        textView.setOnClickListener(this::onStickerClicked);

        RangeSeekBar seekBar = view.findViewById(R.id.item_sticker_range_seek_bar);
        // The seek bar is in percent of the video duration; exportStickers and updateVisibility
        // convert to milliseconds.
        seekBar.setRange(0.0F, 100.0F);
        // While either thumb is dragged, a playing recorder is paused and the play button is
        // shown. Then the row is selected and its sticker is shown and activated, even if
        // updateVisibility had hidden it.
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanging(RangeSeekBar view, RangeSeekBar.Cursor leftOrRightCursor, int thumbValue, float leftValue, float rightValue) {
                if (getActivity().getRecorder() != null && getActivity().getRecorder().isPlaying()) {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                    getActivity().getRecorder().pausePlayback();
                }
                deselectAll();
                // The seek bar must be a direct child of the row, because its parent is looked up
                // among stickerLayout's children; any other parent gives index -1.
                View selectedView = (View) view.getParent();
                int selectedIndex = stickerLayout.indexOfChild(selectedView);
                selectedView.setSelected(true);

                try {
                    if (stickers.get(selectedIndex).getVisibility() != View.VISIBLE) {
                        stickers.get(selectedIndex).setVisibility(View.VISIBLE);
                    }
                    if (!stickers.get(selectedIndex).isActive()) {
                        deactivateAll();
                        stickers.get(selectedIndex).setActive(true);
                    }
                } catch (Exception e) {
                }
            }

            // Nothing happens when a drag ends; the range is read back from the seek bar whenever
            // export or visibility needs it.
            @Override
            public void onRangeChanged(RangeSeekBar view, float minPercent, float maxPercent) { }
        });

        stickerLayout.addView(view);

        // Shows the replay and play/pause controls now that at least one sticker exists.
        updateButtons();
    }

    /**
     * Label tap on a row: the same selection steps as dragging the range, but playback is left
     * alone. The label must be a direct child of the row for indexOfChild to find it.
     */
    private void onStickerClicked(View textView) {
        deselectAll();
        View selectedView = (View) textView.getParent();
        int selectedIndex = stickerLayout.indexOfChild(selectedView);
        selectedView.setSelected(true);

        try {
            if (stickers.get(selectedIndex).getVisibility() != View.VISIBLE) {
                stickers.get(selectedIndex).setVisibility(View.VISIBLE);
            }
            if (!stickers.get(selectedIndex).isActive()) {
                deactivateAll();
                stickers.get(selectedIndex).setActive(true);
            }
        } catch (Exception e) {
        }
    }

    public void deselectAll() {
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            stickerLayout.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Walks overlayContainer rather than the stickers list, so any StickerView placed in that
     * container is deactivated, not only this manager's.
     */
    public void deactivateAll() {
        if (overlayContainer == null || overlayContainer.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < overlayContainer.getChildCount(); i++) {
            View view = overlayContainer.getChildAt(i);
            if (view instanceof StickerView) {
                ((StickerView) view).setActive(false);
            }
        }
    }

    /**
     * togglePlayback flips the recorder's state instead of forcing a pause, so the button swap
     * matches the recorder only if it was playing when tapped. resumePlayback toggles the same way
     * in the other direction.
     */
    public void pausePlayback(View view) {
        if (getActivity().getRecorder() != null) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);

            getActivity().getRecorder().togglePlayback();
        }
    }

    public void resumePlayback(View view) {
        if (getActivity().getRecorder() != null) {
            deactivateAll();

            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);

            getActivity().getRecorder().togglePlayback();
        }
    }

    @Override
    public void onStickerSelected(StickerView stickerView) {
        // Called when a sticker on the overlay is tapped. Its row is found by the sticker's index
        // in stickers, which relies on the sticker belonging to this manager.
        deselectAll();
        deactivateAll();

        int selectedIndex = stickers.indexOf(stickerView);
        stickerLayout.getChildAt(selectedIndex).setSelected(true);
        stickerView.setActive(true);
    }

    @Override
    public void onStickerDelete(StickerView stickerView) {
        // The index is read before anything is removed, so the row at that same position goes
        // together with the sticker.
        int index = stickers.indexOf(stickerView);
        stickerLayout.removeViewAt(index);
        overlayContainer.removeView(stickerView);
        stickers.remove(stickerView);

        updateButtons();
    }

    /**
     * Uses GONE rather than INVISIBLE when no stickers remain, so the controls take no layout
     * space.
     */
    private void updateButtons() {
        if (stickers.size() > 0) {
            replayButton.setVisibility(View.VISIBLE);
            playPauseContainer.setVisibility(View.VISIBLE);
        } else {
            replayButton.setVisibility(View.GONE);
            playPauseContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one TextOverlay per row in row order, pairing row i with stickers.get(i). Times are
     * the seek bar percentages of duration, cut to int: with duration 10000 and a range of 20–75,
     * the overlay runs from 2000 to 7500.
     */
    public List<TextOverlay> exportStickers(long duration, int videoViewWidth, int targetWidth) {
        List<TextOverlay> textOverlays = new ArrayList<>();

        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            View view = stickerLayout.getChildAt(i);
            RangeSeekBar seekBar = view.findViewById(R.id.item_sticker_range_seek_bar);

            int startTime = (int) (duration * seekBar.getCurrentRange()[0] / 100);
            int endTime = (int) (duration * seekBar.getCurrentRange()[1] / 100);

            TextOverlay textOverlay = new TextOverlay();
            textOverlay.setStartTime(startTime);
            textOverlay.setEndTime(endTime);

            TextStickerView textStickerView = stickers.get(i);
            Rect rect = textStickerView.getStickerRect();

            // Scale the sticker bounds from the preview width to the output width
            textOverlay.setLeft((int) ((1.0 * rect.left)/videoViewWidth * targetWidth));
            // All four edges use the width ratio, so vertical positions scale by the same factor.
            // With a preview width of 720 and a target width of 1080, left 100 and top 40 become
            // 150 and 60.
            textOverlay.setRight((int) ((1.0 * rect.right)/videoViewWidth * targetWidth));
            textOverlay.setTop((int) ((1.0 * rect.top)/videoViewWidth * targetWidth));
            textOverlay.setBottom((int) ((1.0 * rect.bottom)/videoViewWidth * targetWidth));

            textOverlay.setText(textStickerView.getText());
            textOverlay.setTextSize(textStickerView.getTextSize());
            textOverlay.setTextColor(textStickerView.getTextColor());
            textOverlay.setRotation(textStickerView.getRotation());
            textOverlay.setShadowColor(textStickerView.getShadowColor());
            textOverlay.setShadowSize(textStickerView.getShadowSize());
            textOverlay.setTextAlpha(textStickerView.getTextAlpha());
            textOverlay.setTypeface(textStickerView.getTypeface());
            // Passes on the sticker's own textView object along with the copied style values.
            textOverlay.setTextView(textStickerView.textView);
            textOverlay.setScale(textStickerView.getScale());

            textOverlays.add(textOverlay);
        }
        return textOverlays;
    }

    // Shows only the stickers whose time range contains the current playback position
    public void updateVisibility(long duration) {
        // Both range ends are inclusive. With duration 8000 and a range of 25–50, the sticker
        // shows from 2000 to 4000: at position 3000 it is visible and at 4500 it is hidden.
        // getRecorder is called without a null check, so a recorder must exist.
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            View view = stickerLayout.getChildAt(i);
            RangeSeekBar seekBar = view.findViewById(R.id.item_sticker_range_seek_bar);

            int startTime = (int) (duration * seekBar.getCurrentRange()[0] / 100);
            int endTime = (int) (duration * seekBar.getCurrentRange()[1] / 100);

            // Once the position is past duration the method returns, and this row and all later
            // ones keep the visibility they had.
            if (getActivity().getRecorder().getCurrentPosition() > duration) {
                return;
            }
            if (getActivity().getRecorder().getCurrentPosition() < startTime || getActivity().getRecorder().getCurrentPosition() > endTime) {
                stickers.get(i).setVisibility(View.INVISIBLE);
            } else {
                if (stickers.get(i).getVisibility() != View.VISIBLE) {
                    stickers.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
