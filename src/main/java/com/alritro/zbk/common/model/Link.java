/*
 * Describes a link returned by the server: its href, HTTP method, name, rel, the accepted types,
 * and a list of named data fields.
 */
package com.alritro.zbk.common.model;

import java.util.List;

/**
 * 接口返回的链接描述
 */
public class Link implements IBean {
    public List<String> accept;
    public List<Data> data;
    public String href;

    public String method;
    public String name;
    public String rel;

    @Override
    public String toString() {
        // The rel field is printed under the label target_rel.
        return "Link{" +
                "accept=" + accept +
                ", data=" + data +
                ", href='" + href + '\'' +
                ", method='" + method + '\'' +
                ", name='" + name + '\'' +
                ", target_rel='" + rel + '\'' +
                '}';
    }

    /**
     * One named field of a link, with its value and whether it is required.
     */
    public static class Data implements IBean {
        public String name;
        public String value;
        public boolean required;

        @Override
        public String toString() {
            return "Data{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", required=" + required +
                    '}';
        }
    }
}
