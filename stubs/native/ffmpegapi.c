/*
 * Stand-in for the native library libffmpegapi.so (with libffmpegutil.so and
 * libqupai-media-thirdparty.so, see empty.c) that util.ffmpeg.FrameToMp4 and util.ffmpeg.MediaApi
 * load and that can't be had here. Only the natives a job calls are here; each hands on to the
 * Java stand-ins in stubs/java/jni/ffmpeg, found through the caller's class loader. A Java
 * exception there is printed and turned into the caller's own error report: FrameToMp4.exception
 * or a negative result.
 */
#include <jni.h>
#include <stdint.h>

#define ENCODER "jni/ffmpeg/FrameEncoder"
#define MERGER "jni/ffmpeg/AudioMerger"

/* Reports a pending Java exception through FrameToMp4.exception(code); returns 1 if there was one. */
static int frame_error(JNIEnv *env, jobject thiz, int code) {
    if (!(*env)->ExceptionCheck(env)) {
        return 0;
    }
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID exception = (*env)->GetMethodID(env, cls, "exception", "(I)V");
    if (exception != NULL) {
        (*env)->CallVoidMethod(env, thiz, exception, code);
    }
    return 1;
}

/* The handle is a global reference to the FrameEncoder. */
JNIEXPORT jlong JNICALL Java_util_ffmpeg_FrameToMp4_prepare(JNIEnv *env, jobject thiz, jstring output,
        jint width, jint height, jint qpMin, jint qp) {
    jclass cls = (*env)->FindClass(env, ENCODER);
    if (frame_error(env, thiz, 1)) {
        return 0;
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;IIII)V");
    jobject encoder = (*env)->NewObject(env, cls, init, output, width, height, qpMin, qp);
    if (frame_error(env, thiz, 1)) {
        return 0;
    }
    return (jlong) (intptr_t) (*env)->NewGlobalRef(env, encoder);
}

JNIEXPORT void JNICALL Java_util_ffmpeg_FrameToMp4_writeFrame(JNIEnv *env, jobject thiz, jlong ptr,
        jobject bitmap, jint duration, jint timescale) {
    jobject encoder = (jobject) (intptr_t) ptr;
    jclass cls = (*env)->GetObjectClass(env, encoder);
    jmethodID write = (*env)->GetMethodID(env, cls, "writeFrame", "(Landroid/graphics/Bitmap;II)V");
    if (frame_error(env, thiz, 2)) {
        return;
    }
    (*env)->CallVoidMethod(env, encoder, write, bitmap, duration, timescale);
    frame_error(env, thiz, 2);
}

JNIEXPORT void JNICALL Java_util_ffmpeg_FrameToMp4_complete(JNIEnv *env, jobject thiz, jlong ptr) {
    jobject encoder = (jobject) (intptr_t) ptr;
    jclass cls = (*env)->GetObjectClass(env, encoder);
    jmethodID complete = (*env)->GetMethodID(env, cls, "complete", "()V");
    if (complete != NULL) {
        (*env)->CallVoidMethod(env, encoder, complete);
    }
    (*env)->DeleteGlobalRef(env, encoder);
    frame_error(env, thiz, 3);
}

JNIEXPORT jint JNICALL Java_util_ffmpeg_MediaApi_mergeVideoEx(JNIEnv *env, jobject thiz, jstring video,
        jstring audio, jstring output, jint strategy) {
    jclass cls = (*env)->FindClass(env, MERGER);
    jmethodID merge = cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, "merge",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I");
    jint result = merge == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, merge, video, audio, output, strategy);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return -1;
    }
    return result;
}
