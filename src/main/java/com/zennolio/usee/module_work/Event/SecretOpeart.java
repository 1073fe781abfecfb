package com.zennolio.usee.module_work.Event;

/**
 * type 1 is a delete of the question questionId.
 */
public class SecretOpeart {
    private int questionId;
    private int type;

    public SecretOpeart(int questionId, int type) {
        this.questionId = questionId;
        this.type = type;
    }

    public int getQuestionId() {
        return questionId;
    }
}
