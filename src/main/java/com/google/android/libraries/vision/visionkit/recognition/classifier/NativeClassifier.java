/*
 * Declares five static native methods with no Java bodies: initialize turns a byte array into a
 * long, and each of the other four takes a long as its first argument.
 */
package com.google.android.libraries.vision.visionkit.recognition.classifier;

import android.graphics.Bitmap;

import java.io.IOException;

class NativeClassifier {
    public static native byte[] classify(long j, Bitmap bitmap) throws IllegalArgumentException, IOException;

    public static native void close(long j);

    public static native String getClassDisplayName(long j, int i, int i2);

    public static native String getClassName(long j, int i, int i2);

    public static native long initialize(byte[] bArr) throws IllegalArgumentException;
}
