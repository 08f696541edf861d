package com.google.android.gms.vision_image_label_impl;

public final class R {
}
