package util.record;

import android.annotation.TargetApi;
import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * TextureMovieEncoder that also writes the microphone's AAC samples from a FrameHost into its file.
 */
@TargetApi(18)
public class AudioTextureMovieEncoder extends TextureMovieEncoder {
    private volatile FrameHost audioSource;

    public AudioTextureMovieEncoder(Context context, Object syncLock) {
        super(context, syncLock);
    }

    void setAudioSource(FrameHost audioSource) {
        this.audioSource = audioSource;
    }

    @Override
    protected MediaEncoder createMediaEncoder(int width, int height, int bitRate, File outputFile) throws IOException {
        return new MediaEncoder(width, height, bitRate, outputFile, audioSource);
    }
}
