/*
 * Serializable holder for a registration result with the same shape as CheckUserBean: a code and
 * an inner detail carrying a message and a status code.
 */
package com.talrator.common.bean;

import java.io.Serializable;

public class RegistBean implements Serializable {
    /**
     * Integer rather than int, so code reads null until it is set, whereas CheckUserBean's code
     * stays 0.
     */
    private Integer code;
    private DetailDTO detail;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DetailDTO getDetail() {
        return detail;
    }

    public void setDetail(DetailDTO detail) {
        this.detail = detail;
    }


    public class DetailDTO implements Serializable {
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
