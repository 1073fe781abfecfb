package com.zennolio.usee.module_work.entity;

/**
 * The user's coins and the answer's read count after listening to (or asking) a secret.
 */
public class ListenSecretResult {
    private long coin;
    private int readCount;

    public long getCoin() {
        return coin;
    }

    public int getReadCount() {
        return readCount;
    }
}
