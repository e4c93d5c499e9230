/*
 * Manages text stickers laid over the video preview, each paired with a row in stickerLayout that
 * shows its text and a percent time range. openTextEditor asks the activity for text input.
 * addOrUpdateText then either appends a new sticker and row, or restyles an existing one by index.
 * The stickers list and the rows stay index-aligned, and the selection, deletion, export and
 * visibility code all rely on that. Playback goes through the activity's recorder:
 * updateVisibility hides texts outside their range, and exportTexts produces TextOverlay values
 * scaled to the output width.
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

import java.util.ArrayList;
import java.util.List;

import util.photovideo.create.TextOverlay;
import util.utils.RangeSeekBar;

public class TextStickerManager implements StickerView.StickerListener {
    private PhotoVideoActivity activity;
    public RelativeLayout overlayContainer;
    public LinearLayout stickerLayout;

    private View addButton;
    private ImageView replayButton;
    private ImageView pauseButton;
    private ImageView playButton;
    private RelativeLayout playPauseContainer;

    /**
     * Row i of stickerLayout describes stickers.get(i). Entries are only added in addOrUpdateText
     * and only removed in onStickerDelete.
     */
    private List<TextStickerView> stickers = new ArrayList<>();

    public TextStickerManager(PhotoVideoActivity activity, RelativeLayout overlayContainer) {
        this.activity = activity;
        this.overlayContainer = overlayContainer;

        // Sticker View
        stickerLayout = activity.findViewById(R.id.text_container);

        // Looks up the text_* controls. A missing id yields null, and the setOnClickListener call
        // that follows throws.
        addButton = activity.findViewById(R.id.text_add);
        addButton.setOnClickListener(this::onAddClicked);

        replayButton = activity.findViewById(R.id.text_replay);
        replayButton.setOnClickListener(this::onReplayClicked);

        pauseButton = activity.findViewById(R.id.text_pause);
        pauseButton.setOnClickListener(this::onPauseClicked);

        playButton = activity.findViewById(R.id.text_play);
        playButton.setOnClickListener(this::onPlayClicked);

        playPauseContainer = activity.findViewById(R.id.text_play_pause);
    }

    private void onAddClicked(View view) {
        openTextEditor(view);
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
     * Restart control: deactivates all stickers, shows pause, then calls pausePlayback and
     * playVideo on the recorder. The whole step is skipped when there is no recorder.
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

    public void openTextEditor(View view) {
        // Asks the activity for text input with no existing sticker and index 0.
        // onStickerSelected, by contrast, passes a sticker and its row index.
        activity.showTextInput(null, 0);
    }

    /**
     * Returns before any state change when the sticker's text is null or empty. With needAdd
     * false, index must be a valid row: the stored sticker and the passed one go to copyStyle and
     * the row label is updated, but the passed view is not added anywhere. With needAdd true, the
     * passed view becomes a new sticker.
     */
    public void addOrUpdateText(TextStickerView textStickerView, boolean needAdd, int index) {
        CharSequence charSequence = textStickerView.getCharSequenceText();
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }
        deactivateAll();
        deselectAll();

        if (!needAdd) {
            TextStickerView.copyStyle(stickers.get(index), textStickerView);
            TextView textView =  stickerLayout.getChildAt(index).findViewById(R.id.item_text_view);
            textView.setText(charSequence);
            return;
        }

        // Registers this manager for the new sticker's select and delete events. The sticker is
        // then appended to the list and overlay before its row, so indexes stay aligned.
        textStickerView.setListener(this);
        stickers.add(textStickerView);
        overlayContainer.addView(textStickerView);

        // The new row starts selected, and every other row was deselected above, so only this one
        // is highlighted.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.sticker_range, null);
        view.setSelected(true);
        TextView textView = view.findViewById(R.id.item_text_view);
        textView.setText(charSequence);
        textView.setOnClickListener(this::onTextClicked);

        RangeSeekBar seekBar = view.findViewById(R.id.item_sticker_range_seek_bar);
        // The range is in percent of the video. exportTexts and updateVisibility multiply by
        // duration / 100, so a range of 0–100 covers the whole video.
        seekBar.setRange(0.0F, 100.0F);
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanging(RangeSeekBar view, RangeSeekBar.Cursor leftOrRightCursor, int thumbValue, float leftValue, float rightValue) {
                // Dragging a thumb pauses a running recorder through pausePlayback, not the
                // toggle, and shows the play button.
                if (getActivity().getRecorder() != null && getActivity().getRecorder().isPlaying()) {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                    getActivity().getRecorder().pausePlayback();
                }

                deselectAll();
                // The seek bar's direct parent is the row. indexOfChild gives the row's position,
                // which is also the sticker's index in stickers.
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

            @Override
            public void onRangeChanged(RangeSeekBar view, float minPercent, float maxPercent) { }
        });

        stickerLayout.addView(view);

        updateButtons();
    }

    /**
     * Tapping a row's label selects that row and shows and activates its sticker, including one
     * hidden by updateVisibility. Playback is not changed.
     */
    private void onTextClicked(View textView) {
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
     * Runs over overlayContainer, so any StickerView in it is deactivated, including ones not in
     * this manager's list.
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
     * Uses togglePlayback, so the button swap matches the recorder only if it was playing when
     * pause was tapped. resumePlayback toggles in the same way.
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
        // Clears every highlight and active state, then highlights the tapped sticker's row and
        // activates that sticker.
        deselectAll();
        deactivateAll();

        int selectedIndex = stickers.indexOf(stickerView);
        stickerLayout.getChildAt(selectedIndex).setSelected(true);
        stickerView.setActive(true);

        // Opens the text input through the static instance, passing the sticker and its row index.
        // This is the same kind of index that addOrUpdateText uses when needAdd is false.
        PhotoVideoActivity.instance.showTextInput((TextStickerView) stickerView, selectedIndex);
    }

    @Override
    public void onStickerDelete(StickerView stickerView) {
        // The index is taken before removal, so the row at the same position goes with the
        // sticker. The sticker must be in stickers for that index to be valid.
        int index = stickers.indexOf(stickerView);
        stickerLayout.removeViewAt(index);
        overlayContainer.removeView(stickerView);
        stickers.remove(stickerView);

        updateButtons();
    }

    /**
     * Uses GONE when no texts remain, so the controls take no layout space.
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
     * Returns overlays in row order, each pairing a row's range with stickers.get(i). With
     * duration 12000 and a 10–40 range, start and end are 1200 and 4800; fractional milliseconds
     * are cut by the int cast.
     */
    public List<TextOverlay> exportTexts(long duration, int videoViewWidth, int targetWidth) {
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
            // The width ratio scales every edge, top and bottom included. With a preview width of
            // 540 and a target of 1080, a rect of 30,20,230,120 becomes 60,40,460,240.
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
            // Passes on the sticker's textView field itself along with the copied values.
            textOverlay.setTextView(textStickerView.textView);
            textOverlay.setScale(textStickerView.getScale());

            textOverlays.add(textOverlay);
        }
        return textOverlays;
    }

    // Shows only the texts whose time range contains the current playback position
    public void updateVisibility(long duration) {
        // A text shows while the position lies between start and end, both inclusive. Duration
        // 6000 with a range of 50–100 shows it from 3000 to 6000. getRecorder is used without a
        // null check, so a recorder must exist.
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            View view = stickerLayout.getChildAt(i);
            RangeSeekBar seekBar = view.findViewById(R.id.item_sticker_range_seek_bar);

            int startTime = (int) (duration * seekBar.getCurrentRange()[0] / 100);
            int endTime = (int) (duration * seekBar.getCurrentRange()[1] / 100);

            // A position past duration returns at once, so later rows keep their current
            // visibility.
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
