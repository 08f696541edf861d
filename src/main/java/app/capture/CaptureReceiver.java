/*
 * Blocks screen capture of one Window and overwrites captured images with a bundled placeholder.
 * register stores the Context, Handler and Window, listens for media-scanner scan-file broadcasts
 * on file URIs, and sets the secure window flag on SDKs that SdkModelChecks accepts; release
 * reverses both steps. savePortrait takes a file URI string and strips its scheme. On a background
 * thread it then deletes the file, rewrites it from the secure_portrait.png asset, asks the media
 * scanner to rescan it and posts event 1061 to the Handler. toggleService starts or stops
 * ServiceScreenCapture, and the static getters expose the receiver's fields.
 */
package app.capture;

import capture.SaferUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;

import com.talsara.safer.ServiceScreenCapture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CaptureReceiver extends BroadcastReceiver {

    public boolean registered;
    public Context context;
    public Handler handler;
    public Window window;
    public String imagePath;

    public CaptureReceiver() {
        context = null;
        handler = null;
        imagePath = null;
        window = null;
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean register(Context context, Handler handler, Window window) {
        boolean rt;
        if (context == null) {
            rt = false;
        }
        else if(handler == null)
        {
            rt = false;
        }
        else if(window == null)
        {
            rt= false;
        }
        else {
            try {

                // The same Context again counts as success without registering a second time.
                // Another Context while already registered is refused.
                if (this.context == context)
                    rt = true;
                else if (registered)
                    rt = false;
                else {

                    this.context = context;
                    this.handler = handler;
                    this.window = window;

                    // Register receiver to detect media capture event
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    // Because a data scheme is added, only intents that carry a file: URI match
                    // this filter.
                    filter.addDataScheme("file");
                    filter.setPriority( IntentFilter.SYSTEM_HIGH_PRIORITY);

                    if( this.context.registerReceiver( this, filter ) == null )
                    {
                        this.context.getPackageName();
                    }

                    // Set window flag to not capture (FLAG_SECURE)
                    if(SdkModelChecks.isSdkAboveLimit())
                    {
                        this.window.addFlags(0x00002000);
                    }

                    registered = true;

                    rt = true;
                }
            } catch( Exception e ) {
                e.getMessage();
                // Any failure, from registerReceiver or addFlags for example, leaves registered
                // false. context, handler and window may still hold the new values.
                registered = false;
                rt = false;
            }
        }
        return rt;
    }

    public void release() {
        try
        {
            // Clear FLAG_SECURE
            if(SdkModelChecks.isSdkAboveLimit())
            {
                // The flag is cleared only on SDKs where register set it. On other SDKs, window
                // keeps its reference.
                window.clearFlags(0x00002000);
                window = null;
            }

            // registered is cleared before unregistering, so it stays false even if
            // unregisterReceiver then throws.
            registered = false;
        }
        catch(Exception e ) {
            e.getMessage();
            registered = false;
        }

        try
        {
            // If unregisterReceiver throws IllegalArgumentException, the reset below is skipped
            // and context and handler are kept.
            context.unregisterReceiver( this );
            context = null;
            handler = null;
        }

        catch( IllegalArgumentException e ) {
            e.getMessage();
            context.getPackageName();
            e.getMessage();
        }
    }

    public final void savePortrait( String name )
    {
        context.getPackageName();

        if(name != null && name.length() > 7)
        {
            // Drop the "file://" prefix
            imagePath = name.substring(7);

            context.getPackageName();

            Thread saveThread = new Thread() {
                // The thread copies context, handler and imagePath when it is created, so a later
                // release or savePortrait call does not change what this run uses.
                private final Context context = CaptureReceiver.this.context;
                private final Handler handler = CaptureReceiver.this.handler;
                private final String imagePath = CaptureReceiver.this.imagePath;

                @Override
                public void run() {
                        // Replace the captured image with the secure placeholder image
                        File fockAlarm = new File( imagePath );
                        boolean deleted = false;

                        // A file that does not exist is left alone: deleted stays false, so no
                        // rescan or event follows.
                        if(fockAlarm.exists())
                        {
                            deleted = fockAlarm.delete();

                            android.content.res.AssetManager am = context.getResources().getAssets();

                            InputStream is = null;
                            FileOutputStream out = null;

                            try {

                                context.getPackageName();

                                // The placeholder is written back to the same path, so the capture
                                // keeps its file name but gets new content. The quality value 100
                                // has no effect for lossless PNG.
                                fockAlarm.createNewFile();
                                is = am.open( "secure_portrait.png" );
                                Bitmap bm = BitmapFactory.decodeStream(is);
                                out = new FileOutputStream(fockAlarm);
                                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                            catch(FileNotFoundException e)
                            {
                                e.getMessage();
                                context.getPackageName();
                                e.getMessage();
                            }
                            catch(IOException e)
                            {
                                e.getMessage();
                                context.getPackageName();
                                e.getMessage();
                            }
                            finally
                            {
                                // Both streams are closed here whether or not decoding or writing
                                // failed, and close errors are swallowed.
                                if( out != null )
                                {
                                    try {
                                        out.close();
                                    }
                                    catch(IOException e) {
                                        e.getMessage();
                                        context.getPackageName();
                                        e.getMessage();
                                    }
                                }

                                if(is != null)
                                {
                                    try {
                                        is.close();
                                    }
                                    catch(IOException e) {
                                        e.getMessage();
                                        context.getPackageName();
                                        e.getMessage();
                                    }
                                }
                            }
                        }

                        // The rescan and the event depend only on the delete result, not on
                        // whether the placeholder was written. So event 1061 is sent even when
                        // writing failed after a successful delete.
                        if(deleted)
                        {
                            try
                            {
                                if(null != context)
                                {
                                    context.getPackageName();

                                    // This rescans the replaced file. The intent
                                    // matches this receiver's own filter, but onReceive takes no
                                    // action on it, so no loop arises.
                                    context.sendBroadcast( new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( fockAlarm ) ) );

                                    SaferUtils.sendEvent(handler,1061,null);
                                }
                            }
                            catch(java.lang.SecurityException e)
                            {
                                e.getMessage();
                                context.getPackageName();
                            }
                        }
                        else
                        {
                            context.getPackageName();
                        }
                }
            };
            saveThread.start();
        }
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        // The intent is read but no action follows from it, so savePortrait must be called on its
        // own to replace an image.
        this.context.getPackageName();
        this.context.getPackageName();
        intent.getAction();

        "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals( intent.getAction() );
    }

    /**
     * These static accessors read the fields directly, so each one throws NullPointerException if
     * cr is null.
     */
    public static String getImagePath(CaptureReceiver cr) {
        return cr.imagePath;
    }

    /**
     * Returns true once the start or stop request reaches the Context without throwing, and false
     * on any exception. On Android O and later, startForegroundService is used, and that requires
     * the service to call startForeground shortly after it starts.
     */
    public static boolean toggleService(Context context, boolean stop)
    {
        boolean rt = false;

        try {
            if (!stop) {
                Intent intent = new Intent(context, ServiceScreenCapture.class);

                // create the service on API 26+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }

                rt = true;
            } else {
                context.stopService(new Intent(context, ServiceScreenCapture.class));

                rt = true;
            }
        } catch (Exception e) {
        }


        return rt;
    }

    public static Context getContext(CaptureReceiver cr) {
        return cr.context;
    }

    public static Handler getHandler(CaptureReceiver cr) {
        return cr.handler;
    }
}
