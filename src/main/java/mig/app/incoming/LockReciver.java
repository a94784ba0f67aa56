/*
 * Receives call-state and screen broadcasts and shares the call state through static fields:
 * status becomes "ringing" or "idle", and ok_from_call becomes false or true. Going idle also
 * clears Incomingservice.lock_shown and finishes any lock screen held in Incomingservice.ep3. On a
 * screen-on that follows a screen-off seen by the same receiver instance, it re-enables
 * Incomingservice.password_enable once the auto-lock interval has passed.
 */
package mig.app.incoming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class LockReciver extends BroadcastReceiver {
    
    public static String status = "idle";
    Incomingservice incomingservice;
    public static boolean ok_from_call = true;
    boolean screen_off = false;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        
        incomingservice = new Incomingservice();

        // Screen broadcasts carry no "state" extra, so both call-state checks fail for them.
        final String extraState = intent.getStringExtra("state");
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(extraState)) {
            System.out.println("Setting Rining");
            status = "ringing";
            // While this is false, Incomingservice does not re-arm its password gate.
            ok_from_call = false;
        }
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(extraState)) {
          Incomingservice.lock_shown = false;
            System.out.println("In to Idel Block");
           status  = "idle";
           ok_from_call = true;
          // ep3 is null when no lock screen is alive, and then there is nothing to close.
          if(Incomingservice.ep3  != null){
              Incomingservice.ep3.finish();
          }

            System.out.println("Setting Idle");
        }
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
            System.out.println(".SCREEN_OFF");
           screen_off = true;
        }
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
            System.out.println(".SCREEN_ON");

            
            // Because of the && order, show_password_dialog runs on every screen-on, even when
            // screen_off is false. Inside the auto-lock window it restamps "ltime" as a side
            // effect.
            if (new Incomingservice().show_password_dialog(context) && screen_off) {
                screen_off = false;
                incomingservice.setPasswordEnable(true);
            }

        }

        System.out.println("ACTION_PACKAGE_REMOVED is ocuring");

    }

    /**
     * Returns the shared static status, so any instance reports the same value.
     */
    public String getStatus() {

        return status;
    }

}
