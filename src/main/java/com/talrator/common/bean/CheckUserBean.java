/*
 * Serializable data holder for a check-user result: an integer code plus a nested detail with a
 * message and a status code, each behind a plain getter and setter.
 */
package com.talrator.common.bean;

import java.io.Serializable;

public class CheckUserBean implements Serializable {
    private int code;
    private CheckUserDetail detail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CheckUserDetail getDetail() {
        return detail;
    }

    public void setDetail(CheckUserDetail detail) {
        this.detail = detail;
    }


    /**
     * An inner, not static, class: each detail keeps a hidden reference to a CheckUserBean and
     * needs one to be created. Serializing a detail also writes that bean.
     */
    public class CheckUserDetail implements Serializable {
        private String msg;
        private int status_code;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus_code() {
            return status_code;
        }

        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }
    }
}
