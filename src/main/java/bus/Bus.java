package bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.ThreadEnforcer;

/**
 * Otto bus whose events always reach subscribers on the main thread: a post from a worker thread
 * (eHubService) is handed to the main looper, a post on the main thread is delivered at once.
 */
public class Bus extends com.squareup.otto.Bus {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public Bus() {
        super(ThreadEnforcer.MAIN);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bus.super.post(event);
                }
            });
        }
    }
}
