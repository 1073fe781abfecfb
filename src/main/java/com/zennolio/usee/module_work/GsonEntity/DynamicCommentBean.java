/*
 * Declares an empty public class that carries no fields, accessors or behaviour.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class DynamicCommentBean {
}
