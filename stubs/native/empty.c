/*
 * Stand-in for the native libraries libffmpegutil.so and libqupai-media-thirdparty.so, which
 * util.ffmpeg.FrameToMp4 and util.ffmpeg.MediaApi load beside libffmpegapi.so. The natives the
 * app calls are all in the stand-in libffmpegapi.so (ffmpegapi.c), so these two hold nothing.
 */
