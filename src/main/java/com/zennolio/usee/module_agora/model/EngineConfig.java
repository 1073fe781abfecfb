package com.zennolio.usee.module_agora.model;

/**
 * The channel the engine is in and the uid it joined with; mChannel is null while in none.
 */
public class EngineConfig {

    public String mChannel;

    public int mUid;
}
