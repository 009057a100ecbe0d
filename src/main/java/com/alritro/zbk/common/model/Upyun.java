/*
 * Holder for an upload description: action, url, host, method and path, headers, and
 * policy/signature pairs for params and xhr_params.
 */
package com.alritro.zbk.common.model;

import java.util.HashMap;
import java.util.Map;

public class Upyun {
    public String action;
    public String url;
    /**
     * Starts as an empty map, so reading headers never yields null unless it is replaced.
     */
    public Map<String, String> headers = new HashMap<>();
    public String host;

    public String method;
    public String path;
    public Params params;

    public String base_url;
    public XhrParams xhr_params;

    public class XhrParams {

        public String policy;
        public String signature;
    }

    public class Params {
        public String policy;
        public String signature;
    }
}
