/*
 * Pairs an appointment id with an operation code from the constants below and, optionally, a page
 * code. Nothing checks that the code is one of those constants.
 */
package com.zennolio.usee.module_work.Event;

/**
 * 预约操作事件
 */

public class AppointmentOperateEvent {
    public static final int TYPE_DEL = 1;
    public static final int TYPE_CANCEL = 2;
    public static final int TYPE_APPOINTMENT = 3;
    public static final int SUBMIT_APPOINTMENT = 4;//提交预约

    private int type;
    private int appointmentId;
    private int type_page;

    public AppointmentOperateEvent(int type, int appointmentId) {
        this.type = type;
        this.appointmentId = appointmentId;
    }
    /**
     * The two-argument constructor leaves type_page at 0, so a receiver cannot tell an unset page
     * from page 0.
     */
    public AppointmentOperateEvent(int type, int appointmentId,int type_page) {
        this.type_page=type_page;
        this.type = type;
        this.appointmentId = appointmentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAppointmentId() {
        return appointmentId;
    }
    public int getType_page() {
        return type_page;
    }

    public void setType_page(int type_page) {
        this.type_page = type_page;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

}
