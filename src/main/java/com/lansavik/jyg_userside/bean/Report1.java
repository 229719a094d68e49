/*
 * Holds a list of report reasons, each an id and a name.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class Report1 {

    /**
     * status : 2
     * data : [{"reportid":"1","name":"..."}]
     */

    private List<DataBean> data;

    /**
     * Read from the data key rather than msg; status has no field.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String reportid;
        private String name;

        public String getReportid() {
            return reportid;
        }

        public String getName() {
            return name;
        }
    }
}
