package com.zennolio.usee.module_work.GsonEntity;

public class ServiceInfoBean {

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
