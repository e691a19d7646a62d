package com.wellavel.ehub.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Like IntentService, but hands each start intent to onHandleIntent on one of up to maxThreads
 * worker threads, so that many intents run at once. The service stops itself once every intent it
 * was given has been handled.
 */
public abstract class MultiThreadService extends Service {
    private final int mMaxThreads;
    private ExecutorService mExecutor;
    private int mPendingCount;
    private int mLastStartId;

    public MultiThreadService(int maxThreads) {
        mMaxThreads = maxThreads;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs at most mMaxThreads intents at once; the rest wait in the pool's queue.
        mExecutor = Executors.newFixedThreadPool(mMaxThreads);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The count and last start id are also changed on worker threads in onIntentHandled, so
        // both sides hold this lock.
        synchronized (this) {
            mPendingCount++;
            // The newest start id is kept so that onIntentHandled's stopSelf call does not end a
            // start that is still being handled.
            mLastStartId = startId;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleIntent(intent);
                } finally {
                    // In finally, so a handler that throws still counts down and the service can
                    // still stop.
                    onIntentHandled();
                }
            }
        });
        // If the process is killed, the service is not restarted and unhandled intents are lost.
        return START_NOT_STICKY;
    }

    private synchronized void onIntentHandled() {
        mPendingCount--;
        if (mPendingCount == 0) {
            // Stops only if no newer start arrived meanwhile, as IntentService does.
            stopSelf(mLastStartId);
        }
    }

    @Override
    public void onDestroy() {
        // shutdown refuses new tasks but lets running and queued ones finish.
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }

    /**
     * Called on a worker thread with one start intent; several calls may run at the same time.
     */
    protected abstract void onHandleIntent(Intent intent);
}
