/*
 * Runs a blocking binder call to RTCheckService and returns its boolean outcome as an int code.
 * runSyncCheck binds with an executor and then waits on lock until a ServiceConnection callback
 * sets done and notifies. The connected callback runs the remote check, stores checkResult, wakes
 * the waiter and then unbinds. Below API level 29 nothing is bound and the current checkResult is
 * returned unchanged.
 */
package kr.co.zenvenix.vguard2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class MgskCheckClient {
    public Context context;
    // 0 = not checked, 1 = check returned false, 2 = check returned true
    public int checkResult = 0;
    public final Object lock = new Object();
    /**
     * The flag covers spurious wakeups and a notify that fires before the caller starts waiting,
     * and it is only set while holding lock.
     */
    public final AtomicBoolean done = new AtomicBoolean();

    public MgskCheckClient(Context context) {
        this.context = context;
    }

    /**
     * checkResult is not reset here, so if only onServiceDisconnected fires, the value from an
     * earlier call is returned.
     */
    public int runSyncCheck() {
        // The bindService overload that takes an Executor exists from API 29, which is why the
        // call is gated on this version.
        if (Build.VERSION.SDK_INT >= 29) {
            System.out.println("[VG - New RTCheck] Mgsk Synchronous Check Starting");
            // Callbacks run on this executor's thread, so they can arrive while the calling thread
            // is blocked in the wait below.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // Cleared before binding so the loop waits for this call's callback and not a leftover
            // true.
            done.set(false);
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), RTCheckService.class);
            context.getApplicationContext().bindService(intent, Context.BIND_AUTO_CREATE, executor, connection);
            synchronized (lock) {
                // An interrupt is printed and waiting resumes, so the method returns only after a
                // callback sets done.
                while (!done.get()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            executor.shutdown();
            System.out.println("[VG - New RTCheck] Mgsk Synchronous Check Done");
        } else {
            System.out.println("[VG - New RTCheck] Mgsk Synchronous Check can't call on Under Q");
        }
        return checkResult;
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            System.out.println("[VG - New RTCheck] Connected");
            IRTCheckService rtCheck = IRTCheckService.Stub.asInterface(service);
            try {
                boolean result = rtCheck.check();
                // true maps to 2 and false maps to 1. A RemoteException leaves the earlier value
                // in place.
                checkResult = result ? 2 : 1;
                System.out.println("[VG - New RTCheck] Mgsk Check Result : " + (checkResult > 1 ? "tr" : "fl"));
                synchronized (lock) {
                    done.set(true);
                    lock.notify();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                System.out.println("[VG - New RTCheck] Mgsk Check ERR, " + e.getLocalizedMessage());
                synchronized (lock) {
                    done.set(true);
                    lock.notify();
                }
            }
            // Unbinding happens after notify, so the waiting caller may already have returned.
            context.getApplicationContext().unbindService(connection);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Wakes the caller if the service connection is lost, so the wait loop cannot block
            // forever.
            synchronized (lock) {
                done.set(true);
                lock.notify();
            }
        }
    };
}
