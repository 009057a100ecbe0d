/*
 * Routes image load and cache-clear calls through one process-wide instance to whichever IBird has
 * been set. Callers must call init and then setBird before load or cleanCache. Until both are
 * done, those calls throw internally. Every static entry point catches the exception and only
 * prints its stack trace, so nothing reaches the caller.
 */
package com.obtalio.lib.birdman;

import android.content.Context;

public class Birdman {
    private static Birdman mInstance;
    private IBird mBird;
    private Context mContext;

    /**
     * Only the first call stores a context; later calls are ignored, even when they pass a
     * different one.
     */
    public static synchronized void init(Context context) {
        if (mInstance == null) {
            mInstance = new Birdman(context);
        }
    }
    private static synchronized Birdman getInstance() throws Exception {
        if (mInstance == null) {
            throw new Exception("Birdman need init.");
        }
        return mInstance;
    }

    private Birdman(Context context) {
        mContext = context;
    }

    public static void setBird(IBird bird) {
        try {
            if (bird == null) {
                throw new Exception("plane can not be null.");
            }
            Birdman.getInstance().mBird = bird;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IBird getBird() throws Exception {
        if (mBird == null) {
            throw new Exception("Birdman need set a bird.");
        }
        return mBird;
    }

    /**
     * Hands the bird a null callback.
     */
    public static void load(BmRequest bmRequest) {
        load(bmRequest, null);
    }

    public static void load(BmRequest bmRequest, BmCallback bmCallback) {
        try {
            Birdman.getInstance().getBird().load(bmRequest, bmCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanCache() {
        try {
            Birdman.getInstance().getBird().cleanCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
