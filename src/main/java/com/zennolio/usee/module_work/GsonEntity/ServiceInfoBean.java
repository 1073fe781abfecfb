/*
 * Holds one account id and status, plus a list of prepared question and answer pairs read from a
 * response.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

/**
 * The customer service account (userStatus 0 means offline) and its ready-made questions and
 * answers.
 */
public class ServiceInfoBean {
    private long id;
    private int userStatus;
    /**
     * Null if the key is absent. Each ListBean pairs one question with its answer text.
     */
    private List<ListBean> list;

    public long getId() {
        return id;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
