/*
 * Holds a status code and a list of ImpressTagEntity items; the list is null if the data key is
 * absent.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class TmpressTagEntity {
    private int code;
    private List<ImpressTagEntity> data;

    public int getCode() {
        return code;
    }

    public List<ImpressTagEntity> getData() {
        return data;
    }
}
