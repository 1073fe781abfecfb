/*
 * Hands each of the five engine callbacks on to every registered RtcEngineEventHandler, in the
 * order they were added. A handler runs on whatever thread the engine calls from.
 */
package com.zennolio.usee.module_agora.model;

import com.zennolio.usee.module_agora.RtcEngineEventHandler;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's one event handler: it hands each event to the screens listening at that moment.
 * The list may change while an event is handed on (a screen leaving on the engine's thread).
 */
public class EngineEventDispatcher extends IRtcEngineEventHandler {

    /**
     * Each for-each loop walks a snapshot, so an add or remove during dispatch does not break the
     * loop and counts from the next event.
     */
    private final CopyOnWriteArrayList<RtcEngineEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(RtcEngineEventHandler handler) {
        // A screen added twice is still called once per event.
        mHandlers.addIfAbsent(handler);
    }

    public void removeEventHandler(RtcEngineEventHandler handler) {
        // Removing a handler that is not in the list leaves it unchanged.
        mHandlers.remove(handler);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // A handler that throws ends this loop, so the handlers after it miss this event.
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcEngineEventHandler handler : mHandlers) {
            handler.onUserJoined(uid, elapsed);
        }
    }
}
