package com.zennolio.usee.module_work.chat.audio;

/**
 * Encodings AudioRecorder records in, with the file suffix of each.
 */
public enum RecordType {
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
