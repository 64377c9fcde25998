/*
 * Stand-in for the game's native engine (renderer and game logic, not in this repository): the
 * JNI methods that DGView declares, each printing the call it receives and nothing more.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_zalmevan_dgkit_DGView_NativeSetDisplayResolution(JNIEnv *env, jobject view,
		jint nViewWidth, jint nViewHeight, jint nViewX, jint nViewY, jint nDispWidth, jint nDispHeight)
{
	fprintf(stderr, "dgkit: NativeSetDisplayResolution(%d, %d, %d, %d, %d, %d)\n",
			nViewWidth, nViewHeight, nViewX, nViewY, nDispWidth, nDispHeight);
}

JNIEXPORT void JNICALL Java_com_zalmevan_dgkit_DGView_NativeSetFingerDown(JNIEnv *env, jobject view, jint lID, jboolean bDown)
{
	fprintf(stderr, "dgkit: NativeSetFingerDown(%d, %s)\n", lID, bDown ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_zalmevan_dgkit_DGView_NativeSetFingerPosition(JNIEnv *env, jobject view, jint lID, jfloat x, jfloat y)
{
	fprintf(stderr, "dgkit: NativeSetFingerPosition(%d, %.1f, %.1f)\n", lID, x, y);
}
