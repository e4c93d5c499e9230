// Stand-in for SiliCompressor's MediaController (no registry serves it). Re-encoding at a new size
// and bit rate needs the device's codecs, so this stand-in writes the source's tracks unchanged
// (isoparser) into a new file in destDir; the size and bit rate are not applied.
package com.video.compressor;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaController {
    /** The file the last conversion wrote; null after a failed one. */
    public static File outputFile;
    private static final MediaController INSTANCE = new MediaController();

    public static MediaController getInstance() {
        return INSTANCE;
    }

    public boolean convertVideo(String sourcePath, File destDir, int outWidth, int outHeight, int outBitrate) {
        outputFile = null;
        destDir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(destDir, "VIDEO_" + stamp + ".mp4");
        try {
            Movie movie = MovieCreator.build(sourcePath);
            Container container = new DefaultMp4Builder().build(movie);
            try (FileOutputStream out = new FileOutputStream(file)) {
                container.writeContainer(out.getChannel());
            }
            for (Track track : movie.getTracks()) {
                track.close();
            }
            outputFile = file;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
