package com.renrelix.fsdk.callmonitor.util;

import android.os.Handler;
import android.os.Message;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands every CallMessage to the added callbacks on one background thread, in dispatch order. The
 * callbacks do blocking look-ups and sleeps, so they never run on the main thread.
 */
public class CallStateDispatcher {
    private static final CallStateDispatcher instance = new CallStateDispatcher();
    private final List<Handler.Callback> handlers = new CopyOnWriteArrayList<Handler.Callback>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CallStateDispatcher getInstance() {
        return instance;
    }

    public void addHandler(Handler.Callback handler) {
        handlers.add(handler);
    }

    public void removeHandler(Handler.Callback handler) {
        handlers.remove(handler);
    }

    /**
     * Returns at once; each callback gets its own Message with the CallMessage as obj, in the
     * order the callbacks were added.
     */
    public void dispatch(final CallMessage callMessage) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Handler.Callback handler : handlers) {
                    Message msg = Message.obtain();
                    msg.obj = callMessage;
                    handler.handleMessage(msg);
                }
            }
        });
    }
}
