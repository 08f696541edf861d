package com.google.android.gms.internal.vision;
