/*
 * Scores candidate camera preview sizes against the view and maps the chosen size onto the whole
 * view. getScore rewards sizes close to the view in each dimension and in aspect ratio, and
 * scalePreview stretches the preview to fill the view.
 */
package com.soltato.barcodescanner.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

/**
 * Stretches the preview to match the view exactly, without preserving the aspect ratio.
 */
public class FitXYStrategy extends PreviewScalingStrategy {
    private static final String TAG = FitXYStrategy.class.getSimpleName();

    private static float absRatio(float ratio) {
        return (ratio < 1.0f) ? 1.0f / ratio : ratio;
    }

    @Override
    public float getScore(Size previewSize, Size viewfinderSize) {
        // A non-positive preview dimension scores 0 before it is used in any ratio.
        if (previewSize.width <= 0 || previewSize.height <= 0) {
            return 0f;
        }
        
        float rescale = 1.0f;
        
        // Each axis factor is the smaller size over the larger, so 1280x720 against 640x360 gives
        // 0.5 * 0.5 = 0.25.
        rescale *= 1.0f/absRatio(previewSize.width * 1.0f / viewfinderSize.width);
        		
        rescale *= 1.0f/absRatio(previewSize.height * 1.0f / viewfinderSize.height);
        
        float aspectRatioPreview = previewSize.width * 1.0f / previewSize.height;
        float aspectRatioWindow  = viewfinderSize.width * 1.0f / viewfinderSize.height;

        float distortion = absRatio(aspectRatioPreview / aspectRatioWindow);
        
        // Cubing the aspect distortion makes it weigh most: a ratio mismatch of 2 divides the
        // score by 8.
        return  (1.0f / (distortion * distortion * distortion))*rescale;
        		
    }

    @Override
    public Rect scalePreview(Size previewSize, Size viewfinderSize) {
        // The preview size is ignored, so the aspect ratio is not kept.
        return new Rect(0, 0, viewfinderSize.width, viewfinderSize.height);
    }
}
