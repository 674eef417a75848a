#include <jni.h>

/* The video server's address: a build setting (Maven's video.server.url) */
#ifndef VIDEO_URL
#define VIDEO_URL "http://localhost:8089/videos"
#endif

/* The request PopularFragment posts: url, category parameter and value, limit parameter and value */
JNIEXPORT jstring JNICALL
Java_videostatus_teluguvideostatus_statuslover_Fragment_PopularFragment_VideoListPrmList(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "{\"MyPrm\":[\"" VIDEO_URL "\",\"category\",\"telugu\",\"limit\",\"20\"]}");
}
