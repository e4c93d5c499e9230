/*
 * Builds an mp4parser Movie with a single in-memory picture track and writes it through
 * DefaultMp4Builder to the file's channel. Every sample gets the same duration, so a clip's length
 * is its frame count times 40 ms; 10 frames give 400 ms. The sample entry carries the width and
 * height that track readers and the merge checks compare. Samples live in a list, so close has
 * nothing to release.
 */
package com.bradalio;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes small MP4 files for the tests: one avc1 picture track of the given size with one 40 ms
 * sample per frame (timescale 1000). The sample bytes are not real H.264; only the container is.
 */
final class Mp4Fixture {

    static File write(File file, int width, int height, int frames) throws IOException {
        // The builder turns the one-track movie into an ISO box container.
        Container container = new DefaultMp4Builder().build(new Movie(Arrays.asList(new PictureTrack(width, height, frames))));
        // try-with-resources closes the stream even when writing throws; the IOException still
        // reaches the caller.
        try (FileOutputStream out = new FileOutputStream(file)) {
            container.writeContainer(out.getChannel());
        }
        return file;
    }

    private static final class PictureTrack extends AbstractTrack {
        private final SampleDescriptionBox stsd = new SampleDescriptionBox();
        private final TrackMetaData metaData = new TrackMetaData();
        private final List<Sample> samples = new ArrayList<>();
        private final long[] durations;

        PictureTrack(int width, int height, int frames) {
            super("picture");
            // The avc1 entry's width and height are the size readers of the file report; heights
            // of 360 and 480 make two clips unmergeable.
            VisualSampleEntry entry = new VisualSampleEntry("avc1");
            entry.setWidth(width);
            entry.setHeight(height);
            entry.setFrameCount(1);
            entry.setDepth(24);
            entry.setHorizresolution(72);
            entry.setVertresolution(72);
            stsd.addBox(entry);
            // A timescale of 1000 makes each duration a count of milliseconds.
            metaData.setTimescale(1000);
            metaData.setWidth(width);
            metaData.setHeight(height);
            // One duration for each sample, so the two arrays stay the same length.
            durations = new long[frames];
            for (int i = 0; i < frames; i++) {
                durations[i] = 40;
                // The last byte is the frame index cast to byte, so the samples differ from one
                // another; it wraps past 255.
                samples.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, (byte) i})));
            }
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return stsd;
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            // Marks the track as video in the written container.
            return "vide";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }
}
