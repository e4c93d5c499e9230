/*
 * Stand-in for the encoder inside the native libraries libffmpegutil/libffmpegapi that
 * util.ffmpeg.FrameToMp4 loads (not to be had here). The stand-in libffmpegapi (stubs/native)
 * hands FrameToMp4's prepare, writeFrame and complete on to this class, which encodes the frames
 * to H.264 with JCodec and muxes them into an MP4.
 */
package jni.ffmpeg;

import android.graphics.Bitmap;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FrameEncoder {
    private final int width;
    private final int height;
    private final SeekableByteChannel channel;
    private final MP4Muxer muxer;
    private final MuxerTrack track;
    private final H264Encoder encoder = H264Encoder.createH264Encoder();
    private final Picture rgb;
    private final Picture yuv;
    private final Transform transform;
    private final ByteBuffer buffer;
    private final int[] pixels;
    private long pts;
    private int frameNo;

    /**
     * qpMin and qp are the quality pair FrameToMp4 works out from its bitrate; JCodec's encoder
     * keeps its own quantiser, so they are not used.
     */
    public FrameEncoder(String output, int width, int height, int qpMin, int qp) throws IOException {
        this.width = width;
        this.height = height;
        channel = NIOUtils.writableChannel(new File(output));
        muxer = MP4Muxer.createMP4MuxerToChannel(channel);
        track = muxer.addVideoTrack(Codec.H264,
                VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
        rgb = Picture.create(width, height, ColorSpace.RGB);
        yuv = Picture.create(width, height, encoder.getSupportedColorSpaces()[0]);
        transform = ColorUtil.getTransform(ColorSpace.RGB, yuv.getColor());
        buffer = ByteBuffer.allocate(Math.max(encoder.estimateBufferSize(yuv), width * height * 3));
        pixels = new int[width * height];
    }

    /**
     * Adds bitmap as the next frame, shown for duration units of 1/timescale s.
     */
    public void writeFrame(Bitmap bitmap, int duration, int timescale) throws IOException {
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = rgb.getPlaneData(0);
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // JCodec keeps 8-bit samples shifted down by 128.
            data[j++] = (byte) (((color >> 16) & 0xff) - 128);
            data[j++] = (byte) (((color >> 8) & 0xff) - 128);
            data[j++] = (byte) ((color & 0xff) - 128);
        }
        transform.transform(rgb, yuv);
        buffer.clear();
        VideoEncoder.EncodedFrame frame = encoder.encodeFrame(yuv, buffer);
        track.addFrame(Packet.createPacket(NIOUtils.clone(frame.getData()), pts, timescale, duration, frameNo++,
                frame.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
        pts += duration;
    }

    public void complete() throws IOException {
        try {
            muxer.finish();
        } finally {
            channel.close();
        }
    }
}
