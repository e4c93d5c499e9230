/*
 * Lets the user resize or recompress the first selected video. showCompressDialog reads the source
 * width, height and bit rate and fills a dialog with them; while keepAspectRatio is on, two linked
 * text watchers keep width and height in proportion. On OK the values are parsed, and
 * compressVideo runs VideoCompressor on an RxJava io thread behind a progress dialog. On the main
 * thread the result is then opened in VideoShowActivity. The progress dialog's cancel button only
 * sets a flag: compression still finishes, and its output file is then deleted instead of shown.
 */
package com.bradalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbetec.show.VideoShowActivity;
import com.photoeditormaster.minebex.R;
import com.video.compressor.VideoCompressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import util.media.MediaFileCache;
import util.media.MediaStoreHelper;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.record.StreamUtils;
import util.record.Toaster;
import util.utils.Logger;

public class VideoResizeDialog {
    /**
     * Holds whichever dialog is showing: first the settings dialog, then the progress dialog that
     * showProgress puts in its place.
     */
    private MaterialDialog progressDialog;
    private Context context;
    private int originalWidth;
    private int originalHeight;
    private boolean keepAspectRatio = true;
    private EditText widthInput;
    private EditText heightInput;
    private EditText bitRateInput;
    private ImageView proportionalToggle;
    private TextWatcher widthWatcher;
    private TextWatcher heightWatcher;
    /**
     * Set by the progress dialog's cancel button, cleared by showProgress, and read only once
     * compression has delivered its result.
     */
    private boolean cancelled;

    public VideoResizeDialog(Context context) {
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    public void showCompressDialog(ArrayList<Photo> photos) {
        // A null or empty selection shows a toast and opens no dialog.
        if (photos == null || photos.size() < 1) {
            Toast.makeText(context.getApplicationContext(), "Please select video first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first selected item is used, even when several are passed.
        final String videoPath = photos.get(0).getPath();
        VideoMetadata metadata = new VideoMetadata(videoPath);
        originalWidth = metadata.getWidth();
        originalHeight = metadata.getHeight();
        int bitRate = metadata.getBitRate();
        Logger.log("Video compressing out w:" + originalWidth + " h:" + originalHeight);

        progressDialog = new MaterialDialog.Builder(context)
                .title("Resize or Compress Video")
                .customView(R.layout.video_compress_dialog, true)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> onCompressConfirmed(videoPath, dialog, which))
                .positiveText(android.R.string.ok)
                .show();
        View customView = progressDialog.getCustomView();
        if (customView != null) {
            widthInput = (EditText) customView.findViewById(R.id.width);
            widthInput.setText(originalWidth + "");
            heightInput = (EditText) customView.findViewById(R.id.height);
            heightInput.setText(originalHeight + "");
            proportionalToggle = (ImageView) customView.findViewById(R.id.proportional_scale);
            proportionalToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle changes only the flag and the icon; values already typed are not
                    // recomputed.
                    keepAspectRatio = !keepAspectRatio;
                    if (keepAspectRatio) {
                        proportionalToggle.setImageResource(R.drawable.check_circle_outline);
                    } else {
                        proportionalToggle.setImageResource(R.drawable.checkbox_blank_circle_outline);
                    }
                }
            });
            bitRateInput = (EditText) customView.findViewById(R.id.bit_rate);
            // The bit rate is shown in thousands and multiplied back by 1000 on confirm, e.g.
            // 2500000 shows as 2500.
            bitRateInput.setText((bitRate / 1000) + "");
            widthInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            widthWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!keepAspectRatio) {
                        return;
                    }
                    try {
                        int width = Integer.parseInt(s.toString());
                        // Integer scaling from the original size: a 1920x1080 source with width
                        // 1280 gives 1080*1280/1920 = 720. Text that is not a number, such as an
                        // empty field mid-edit, throws and is caught, which leaves the height
                        // unchanged.
                        int newHeight = originalHeight * width / originalWidth;
                        Logger.log("new width:" + width + " new height:"+ newHeight);
                        // The height watcher is detached while the height is set, so it does not
                        // fire and rewrite the width the user is typing.
                        heightInput.removeTextChangedListener(heightWatcher);
                        heightInput.setText(newHeight + "");
                        heightInput.addTextChangedListener(heightWatcher);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            heightWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!keepAspectRatio) {
                        return;
                    }
                    try {
                        int height = Integer.parseInt(s.toString());
                        // Mirror of the width rule: the same 1920x1080 source with height 720
                        // gives width 1280.
                        int newWidth = originalWidth * height / originalHeight;
                        Logger.log("new height:" + height + "new width:" + newWidth);
                        widthInput.removeTextChangedListener(widthWatcher);
                        widthInput.setText(newWidth + "");
                        widthInput.addTextChangedListener(widthWatcher);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            widthInput.addTextChangedListener(widthWatcher);
            heightInput.addTextChangedListener(heightWatcher);
        }
    }

    /**
     * Any field that does not parse shows a toast, and no compression starts.
     */
    private void onCompressConfirmed(String videoPath, MaterialDialog dialog, DialogAction which) {
        try {
            int newWidth = Integer.parseInt(widthInput.getText().toString());
            int newHeight = Integer.parseInt(heightInput.getText().toString());
            int bitRate = Integer.parseInt(bitRateInput.getText().toString()) * 1000;
            compressVideo(videoPath, newWidth, newHeight, bitRate);
        } catch (NumberFormatException e) {
            Toast.makeText(context.getApplicationContext(), "Please enter the width, height and bit rate as numbers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears cancelled for the new run and dismisses the settings dialog. It then shows an
     * indeterminate, non-cancellable progress dialog whose only way out is its cancel button.
     */
    private void showProgress(String message) {
        cancelled = false;
        dismissProgress();
        progressDialog = new MaterialDialog.Builder(context)
                .progress(true, 100).cancelable(false)
                .canceledOnTouchOutside(false)
                .negativeText(android.R.string.cancel)
                .onNegative((dialog, which) -> onProgressCancelled(dialog, which))
                .content(message).show();
    }

    /**
     * Only records the request; the running compression is not interrupted.
     */
    private void onProgressCancelled(MaterialDialog dialog, DialogAction which) {
        cancelled = true;
    }

    /**
     * Does nothing when no dialog exists or it is already closed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void compressVideo(final String path, final int width, final int height, final int bitRate) {
        showProgress("Video resizing...");
        final String outputDir = MediaFileCache.getCollageRootDir();
        // The source emits the output path once, or passes any exception to onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    emitter.onNext(VideoCompressor.getInstance(context)
                            .compressVideo(path, outputDir, width, height, bitRate));
                } catch (Exception e) {
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                // The observer is untyped, so the emitted path is cast back to String.
                handleSuccess((String) o);
            }

            @Override
            public void onError(Throwable value) {
                // A failure closes the progress dialog and shows a toast; cancelled is not
                // consulted here.
                value.printStackTrace();
                Logger.log("compressVideo error:" +value.toString());
                dismissProgress();
                Toaster.show("compress video failed.");
            }

            @Override
            public void onComplete() {}

            public void handleSuccess(String outPath) {
                dismissProgress();
                Logger.log("compressVideo success:" + outPath);
                // A cancelled run still produces a file, which is deleted here instead of being
                // opened.
                if (cancelled) {
                    new File(outPath).delete();
                    return;
                }
                openVideoShow(context, outPath);
            }
        });
    }

    /**
     * Registers the new file with the media scanner, and with the album through a PhotoAlbumEvent,
     * before opening it in VideoShowActivity as a video/mp4 file URI.
     */
    static void openVideoShow(Context context, String outPath) {
        StreamUtils.scanFile(context, outPath);
        Photo photo = new Photo("MineBex", outPath);
        MediaStoreHelper.loadVideoInfo(photo, "video");
        PhotoAlbumEvent event = new PhotoAlbumEvent(photo, "video");
        event.postEvent();
        Intent videoIntent = new Intent(context, VideoShowActivity.class);
        videoIntent.setAction(Intent.ACTION_VIEW);
        videoIntent.setDataAndType(Uri.fromFile(new File(outPath)), "video/mp4");
        context.startActivity(videoIntent);
    }
}
