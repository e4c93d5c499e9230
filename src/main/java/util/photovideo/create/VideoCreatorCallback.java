package util.photovideo.create;

import util.photovideo.pickphoto.Photo;
import util.view.RecordCompleteDialog;
import util.view.RecordPreview;

/**
 * The editor screen as VideoCreator drives it: the preview view, the play button that stands for
 * the playback state, the export progress dialog, the photos and the music panel.
 */
public interface VideoCreatorCallback {
    void onTextEntered(String text);

    void onStickerChosen(int drawableResId);

    RecordPreview getRecordPreview();

    int getPlayButtonVisibility();

    void setPlayButtonVisibility(int visibility);

    void showRecordDialog();

    void updateRecordProgress(int percent);

    void dismissRecordDialog();

    RecordCompleteDialog getRecordDialog();

    Photo getPhoto(int position);

    void setMusicLayoutVisibility(int visibility);

    void setMusicName(String name);
}
