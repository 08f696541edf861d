/*
 * Started, non-bound service that places a one-space TextView overlay at the top-right of the
 * screen while it runs, and removes it in onDestroy. The window type depends on the platform
 * level.
 */
package com.talsara.safer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class ServiceScreenCapture extends Service {

    public static final String TAG = "ServiceScreenCapture";

    public TextView overlayView = null ;
    public WindowManager windowManager = null ;

    @Override
    public IBinder onBind(Intent intent) {
        return null ;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
           overlayView = new TextView(this) ;
           overlayView.setText(" ") ;

           WindowManager.LayoutParams params = null ;
           // On Android O and later, overlays must use TYPE_APPLICATION_OVERLAY. The not-focusable
           // and not-touchable flags let input pass through to what lies beneath.
           if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
               params = new WindowManager.LayoutParams(
                       WindowManager.LayoutParams.WRAP_CONTENT,
                       WindowManager.LayoutParams.WRAP_CONTENT,
                       WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                       WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                       WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                       PixelFormat.TRANSLUCENT
               ) ;
           }
           else {
               params = new WindowManager.LayoutParams(
                       WindowManager.LayoutParams.WRAP_CONTENT,
                       WindowManager.LayoutParams.WRAP_CONTENT,
                       WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                       WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                       PixelFormat.TRANSLUCENT
               ) ;
           }
           params.gravity = Gravity.TOP | Gravity.RIGHT ;

           windowManager = (WindowManager)getSystemService( Context.WINDOW_SERVICE ) ;
           windowManager.addView( overlayView, params ) ;
        }
        catch( Exception e ) {
            // On any failure overlayView is set to null, and this stops onDestroy from trying to
            // remove a view that was never added.
            e.toString() ;
            overlayView = null ;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy() ;
        if( windowManager != null && overlayView != null ) {
            windowManager.removeView( overlayView ) ;
            overlayView = null ;
            windowManager = null ;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId) ;

        // START_NOT_STICKY means the system will not recreate the service after killing it, unless
        // it is started again.
        return Service.START_NOT_STICKY ;
    }
}
