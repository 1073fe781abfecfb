package com.zennolio.usee.module_work.chat.string;

import java.util.UUID;

/**
 * String helpers of the chat module.
 */
public class StringUtil {

    /**
     * A random UUID as 32 hex digits without dashes.
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
