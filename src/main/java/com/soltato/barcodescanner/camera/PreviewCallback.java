/*
 * Receives camera preview frames as SourceData, or the exception raised instead.
 */
package com.soltato.barcodescanner.camera;

import com.journeyapps.barcodescanner.SourceData;

public interface PreviewCallback {
    void onPreview(SourceData sourceData);
    void onPreviewError(Exception e);
}
