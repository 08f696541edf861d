package com.google.android.gms.vision_common;

public final class R {
}
