package com.zennolio.usee.module_work.cn;

import java.io.Serializable;

/**
 * <p>中文文本接口</p>
 */
public interface CN extends Serializable {

    /**
     * 返回中文文本
     */
    String chinese();
}
