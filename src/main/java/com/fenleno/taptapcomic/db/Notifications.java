package com.fenleno.taptapcomic.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One row of the Notifications table of TapComicDatabase. Notifications_Adapter reads and writes
 * the fields directly, so they are package-visible; its creation query gives the columns.
 */
public class Notifications extends BaseModel {

    long id;
    long created;
    String uuid;
    String noti_type;
    String msg_type;
    String user_id;
    String sender_id;
    String noti_title;
    String noti_desc;
    /** The raw JSON of the notification; readers parse it again for ids such as "comicid". */
    String data;
    /** 0 until the user opens the notification, then 1. */
    int read;
    long created_dt;
    long modified_dt;

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNoti_type(String noti_type) {
        this.noti_type = noti_type;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getNoti_title() {
        return noti_title;
    }

    public void setNoti_title(String noti_title) {
        this.noti_title = noti_title;
    }

    public String getNoti_desc() {
        return noti_desc;
    }

    public void setNoti_desc(String noti_desc) {
        this.noti_desc = noti_desc;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setCreated_dt(long created_dt) {
        this.created_dt = created_dt;
    }

    public void setModified_dt(long modified_dt) {
        this.modified_dt = modified_dt;
    }
}
