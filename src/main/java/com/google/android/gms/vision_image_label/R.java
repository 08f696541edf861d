package com.google.android.gms.vision_image_label;

public final class R {
}
