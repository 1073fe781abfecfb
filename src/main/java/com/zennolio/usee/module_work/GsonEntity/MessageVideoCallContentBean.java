package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of a finished call: during in seconds, the caller's consumption and the callee's
 * revenue in coins.
 */
public class MessageVideoCallContentBean {
    private long during;
    private long srcConsume;
    private long destRevenue;
    private boolean freePayer;

    public long getDuring() {
        return during;
    }

    public void setDuring(long during) {
        this.during = during;
    }

    public long getSrcConsume() {
        return srcConsume;
    }

    public void setSrcConsume(long srcConsume) {
        this.srcConsume = srcConsume;
    }

    public long getDestRevenue() {
        return destRevenue;
    }

    public void setDestRevenue(long destRevenue) {
        this.destRevenue = destRevenue;
    }

    public boolean isFreePayer() {
        return freePayer;
    }

    public void setFreePayer(boolean freePayer) {
        this.freePayer = freePayer;
    }
}
