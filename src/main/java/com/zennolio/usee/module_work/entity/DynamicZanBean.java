package com.zennolio.usee.module_work.entity;

/**
 * The reply to a like; nothing of it is read.
 */
public class DynamicZanBean {
}
