package com.renrelix.fsdk.callmonitor.handler.chain;

import com.renrelix.fsdk.callmonitor.util.CallTimer;

/**
 * Base of the chain run when an incoming call ends. Each link either acts or passes to next, which
 * is null at the tail.
 */
public abstract class IncomingEndHandler {

    public static final String TAG = IncomingEndHandler.class.getSimpleName();

    protected IncomingEndHandler next;

    public IncomingEndHandler getNext() {
        return next;
    }

    public void setNext(IncomingEndHandler next) {
        this.next = next;
    }

    public abstract void handleRequest(String number, boolean isMissCall);

    public static IncomingEndHandler createChain() {
        IncomingEndHandler strangeHandler = new StrangeIncomingEndHandler();
        IncomingEndHandler spamHandler = new SpamIncomingEndHandler();
        spamHandler.setNext(strangeHandler);
        IncomingEndHandler contactHandler = new ContactIncomingEndHandler();
        contactHandler.setNext(spamHandler);
        // The contact handler is the head, so contacts end the chain before any spam lookup.
        return contactHandler;
    }

    public static void handleAndFinish(String number, boolean isMissCall, IncomingEndHandler chain) {
        chain.handleRequest(number, isMissCall);
        // The timer is reset only after the whole chain has run, because the links read its
        // duration.
        CallTimer.getInstance().reset();

    }
}
