/*
 * Account fields with getters and setters, except sid and paid, which have setters only. Because
 * instances are serialized, renaming or retyping fields changes which stored files can be read
 * back.
 */
package com.gm.wzsgdcz.sdk.model;

import java.io.Serializable;

/**
 * A signed-in account as the server returns it; FileUserInfoManager keeps a list of them
 * serialized in its account file.
 */
public class User implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it makes previously saved User
     * objects fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public, unlike the other fields, so code can read or set uid directly without the accessors.
     */
    public String uid;
    private String token;
    private String nickname;
    private String sid;
    private boolean paid;
    private String close_type;
    private String close_remark;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getClose_type() {
        return close_type;
    }

    public void setClose_type(String close_type) {
        this.close_type = close_type;
    }

    public String getClose_remark() {
        return close_remark;
    }

    public void setClose_remark(String close_remark) {
        this.close_remark = close_remark;
    }
}
