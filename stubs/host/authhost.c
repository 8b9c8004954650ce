/* Stand-in for Flash Professional's JNI side: each native method of AuthCompilerHandler and
   AuthSwcCache calls the static method of the same name and parameters on host.AuthoringHost. */
#include <jni.h>

#define S "Ljava/lang/String;"

/* Finds the static method of host.AuthoringHost; on failure a Java exception is pending. */
static jclass host(JNIEnv *env, const char *name, const char *sig, jmethodID *m)
{
	jclass c = (*env)->FindClass(env, "host/AuthoringHost");
	*m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
	return c;
}

#define CALL(Type, name, sig, ...) \
	jmethodID m; \
	jclass c = host(env, name, sig, &m); \
	if (m) \
		return (*env)->CallStatic##Type##Method(env, c, m, __VA_ARGS__); \
	return 0;

#define CALLV(name, sig, ...) \
	jmethodID m; \
	jclass c = host(env, name, sig, &m); \
	if (m) \
		(*env)->CallStaticVoidMethod(env, c, m, __VA_ARGS__);

#define HANDLER(name) JNIEXPORT void JNICALL Java_adobe_asc_authoring_AuthCompilerHandler_##name

HANDLER(nativeError)(JNIEnv *env, jobject self, jstring key, jstring file, jboolean classProvided,
	jint line, jint col, jstring msg, jstring text, jint code, jboolean isWarning)
{
	CALLV("nativeError", "(" S S "ZII" S S "IZ)V", key, file, classProvided, line, col, msg, text, code, isWarning)
}

HANDLER(nativeAuthError)(JNIEnv *env, jobject self, jstring key, jint kind, jstring arg1, jstring arg2)
{
	CALLV("nativeAuthError", "(" S "I" S S ")V", key, kind, arg1, arg2)
}

HANDLER(nativeWriteBytes)(JNIEnv *env, jobject self, jstring key, jstring file, jbyteArray bytes, jboolean isDefined)
{
	CALLV("nativeWriteBytes", "(" S S "[BZ)V", key, file, bytes, isDefined)
}

HANDLER(nativeFindDefinition)(JNIEnv *env, jobject self, jstring name)
{
	CALLV("nativeFindDefinition", "(" S ")V", name)
}

HANDLER(writeTags)(JNIEnv *env, jobject self, jint isDefined, jstring name, jbyteArray bytes)
{
	CALLV("writeTags", "(I" S "[B)V", isDefined, name, bytes)
}

HANDLER(handleSwfMetadata)(JNIEnv *env, jobject self, jint width, jint height, jint frameRate,
	jint backgroundColor, jint recursionLimit, jint timeLimit, jstring widthPercent, jstring heightPercent, jstring title)
{
	CALLV("handleSwfMetadata", "(IIIIII" S S S ")V", width, height, frameRate, backgroundColor,
		recursionLimit, timeLimit, widthPercent, heightPercent, title)
}

HANDLER(flexSDKMetadataWarning)(JNIEnv *env, jobject self, jstring mds)
{
	CALLV("flexSDKMetadataWarning", "(" S ")V", mds)
}

JNIEXPORT jboolean JNICALL Java_adobe_asc_authoring_AuthCompilerHandler_nativeHasPackage(JNIEnv *env, jobject self, jstring pkg)
{
	CALL(Boolean, "nativeHasPackage", "(" S ")Z", pkg)
}

JNIEXPORT jboolean JNICALL Java_adobe_asc_authoring_AuthCompilerHandler_nativeHasDefinition(JNIEnv *env, jobject self, jstring def)
{
	CALL(Boolean, "nativeHasDefinition", "(" S ")Z", def)
}

JNIEXPORT jstring JNICALL Java_flex2_compiler_swc_AuthSwcCache_getHashForPath(JNIEnv *env, jobject self, jstring path)
{
	CALL(Object, "getHashForPath", "(" S ")" S, path)
}

JNIEXPORT jbyteArray JNICALL Java_flex2_compiler_swc_AuthSwcCache_getBytesForHash(JNIEnv *env, jobject self, jstring hash)
{
	CALL(Object, "getBytesForHash", "(" S ")[B", hash)
}
