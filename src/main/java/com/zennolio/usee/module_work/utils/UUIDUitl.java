package com.zennolio.usee.module_work.utils;

import java.util.UUID;

/**
 * Short random ids for file names.
 */
public class UUIDUitl {

    /**
     * The first 8 hex digits of a random UUID.
     */
    public static String get8UUID() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
