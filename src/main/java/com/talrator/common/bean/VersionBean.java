/*
 * Serializable holder for a version-check result: an integer code and a nested detail holding four
 * strings, an integer status code and a need_update flag. Each field is read and written through
 * plain getters and setters with no checks.
 */
package com.talrator.common.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private int code;
    private VersionTDO detail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VersionTDO getDetail() {
        return detail;
    }

    public void setDetail(VersionTDO detail) {
        this.detail = detail;
    }

    /**
     * Inner, not static: a detail is tied to an enclosing VersionBean and serializes it along with
     * itself.
     */
    public class VersionTDO implements Serializable {

        /**
         * These strings stay null until set; no format is checked or parsed here.
         */
        private String hard_version;
        private String filename;
        private String apk_version;
        private String msg;
        private int status_code;
        /**
         * Defaults to false when never set; its getter uses the is prefix that bean conventions
         * give booleans.
         */
        private boolean need_update;

        public String getHard_version() {
            return hard_version;
        }

        public void setHard_version(String hard_version) {
            this.hard_version = hard_version;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getApk_version() {
            return apk_version;
        }

        public void setApk_version(String apk_version) {
            this.apk_version = apk_version;
        }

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

        public boolean isNeed_update() {
            return need_update;
        }

        public void setNeed_update(boolean need_update) {
            this.need_update = need_update;
        }
    }
}
