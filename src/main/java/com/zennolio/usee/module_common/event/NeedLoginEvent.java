package com.zennolio.usee.module_common.event;

/**
 * An EventBus event that sends the user back to login: the branch base activities answer it by
 * closing the other screens, opening the login screen and releasing the chat connections.
 */
public class NeedLoginEvent {
}
