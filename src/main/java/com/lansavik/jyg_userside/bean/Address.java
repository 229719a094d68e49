/*
 * Holds the reply that lists saved delivery addresses: a status code and a list of entries. Each
 * entry carries a contact name and phone, a map address, a written address, the region split into
 * parts, and a coordinate string. Field names match the reply's keys, so renaming one stops it
 * from being filled.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;
import java.util.List;

public class Address {

    /**
     * status : 1
     * msg : [{"adid":"1","sname":"张三","mobile":"13800000000","mapaddress":"河北省石家庄市裕华区","wriaddress":"xx路1号","partaddress":"河北省,石家庄市,裕华区","coordinator":"114.52,38.02","flag":"1"}]
     */

    private int status;
    /**
     * Null when the reply has no msg key, so callers check before iterating.
     */
    private List<MsgBean> msg;

    public int getStatus() {
        return status;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    /**
     * Serializable, so a whole entry can be put into an Intent extra or Bundle and handed to
     * another screen.
     */
    public static class MsgBean implements Serializable {

        private String adid;
        private String sname;
        private String mobile;
        private String mapaddress;
        private String wriaddress;
        /**
         * Region names joined by commas in one string, e.g. province, city and district; callers
         * split on the comma themselves.
         */
        private String partaddress;
        /**
         * Two decimal numbers joined by a comma as one string, e.g. "114.52,38.02"; callers split
         * and parse it.
         */
        private String coordinator;
        private String flag;

        public String getAdid() {
            return adid;
        }

        public String getSname() {
            return sname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMapaddress() {
            return mapaddress;
        }

        public String getWriaddress() {
            return wriaddress;
        }

        public String getPartaddress() {
            return partaddress;
        }

        public String getCoordinator() {
            return coordinator;
        }

        /**
         * The only setter in the entry, so the coordinate is the one value a caller can rewrite
         * after parsing.
         */
        public void setCoordinator(String coordinator) {
            this.coordinator = coordinator;
        }

        public String getFlag() {
            return flag;
        }
    }
}
