/*
 * Looks up Android resource IDs at runtime from a type-qualified name such as "layout/main" in the
 * app's own package; colors are looked up in the framework "android" package instead.
 */
package com.soltato.magic_mvaccine;

import android.content.Context;

public class DSSearchResourceID {
    private Context context;

    public DSSearchResourceID(Context context) {
        this.context = context;
    }

    private int findResourceId(String name) {
        // getIdentifier returns 0 when no resource matches, so callers must treat 0 as not found.
        return this.context.getResources().getIdentifier(name, null, this.context.getPackageName());
    }

    public int getColorID(String ResourceURI) {
        return this.context.getResources().getIdentifier("color/" + ResourceURI, null, "android");
    }

    public int getDrawableResourceID(String ResourceURI) {
        return findResourceId("drawable/" + ResourceURI);
    }

    public int getLayoutResourceID(String ResourceURI) {
        return findResourceId("layout/" + ResourceURI);
    }

    public int getResourceID(String ResourceURI) {
        return findResourceId("id/" + ResourceURI);
    }

    public int getStringID(String ResourceURI) {
        return findResourceId("string/" + ResourceURI);
    }
}
