/*
 * Tracks whether the device is on USB power by listening for battery-change broadcasts and passing
 * a code to a caller-supplied Handler. A caller must call register with a non-null Context and
 * Handler before any event arrives, and call release to unregister. onReceive updates charging and
 * chargeState and then posts chargeState through SaferUtils.sendEvent. isPlugged reads the last
 * stored code and reports true only while registered.
 */
package app.capture;

import capture.SaferUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

public class BatteryReceiver extends BroadcastReceiver {

    public boolean registered, charging;
    public Context context;
    public Handler handler;
    public int chargeState;

    public BatteryReceiver() {
        context = null;
        handler = null;
        charging = false;
        // Starts with the not-charging code, so getChargeState returns 1012 before any broadcast
        // arrives.
        chargeState = 1012;
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean register(Context context, Handler handler)
    {
        boolean rt;

        if (context == null) {
            rt = false;
        } else if (handler == null) {
            rt = false;
        } else {
            // Calling register again with the same Context returns true without registering twice.
            // A different Context while already registered is refused.
            if (this.context == context)
                rt = true;
           else if (registered)
                rt = false;
            else {

                this.context = context;
                this.handler = handler;

                IntentFilter filter = new IntentFilter();
                filter.addAction( Intent.ACTION_BATTERY_CHANGED );
                filter.setPriority( IntentFilter.SYSTEM_HIGH_PRIORITY );

                if( this.context.registerReceiver( this, filter ) == null )
                {
                    this.context.getPackageName();
                }

                registered = true;
                rt = true;
            }
        }

        return rt;
    }

    public void release()
    {
        try {
            context.unregisterReceiver(this);
            context = null;
            handler = null;
            registered = false;
        }
        catch( IllegalArgumentException e ) {
            e.getMessage();
            context.getPackageName();
            e.getMessage();
        }
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        if( intent.getAction().equals( Intent.ACTION_BATTERY_CHANGED ) )
        {
            int plugged	= intent.getIntExtra( "plugged", 0 );

            // AC power and unplugged (0) both count as not charging. Any other plug type that is
            // not USB leaves charging at its previous value.
            if( ( BatteryManager.BATTERY_PLUGGED_AC == plugged ) || ( 0 == plugged ) ) {
                charging = false;
            }
            else if( BatteryManager.BATTERY_PLUGGED_USB == plugged ) {
                charging = true;
            }

            // Example: a USB plug sets charging to true and the code to 1011, and unplugging later
            // gives 1012.
            chargeState = charging ? 1011 : 1012;

            SaferUtils.sendEvent( handler, chargeState,null);
        }
    }

    public int getChargeState() {

        return chargeState;
    }

    public boolean isPlugged() {

        // Turns false after release because registered is cleared, even though chargeState can
        // still hold 1011.
        return true == registered && chargeState == 1011;
    }
}
