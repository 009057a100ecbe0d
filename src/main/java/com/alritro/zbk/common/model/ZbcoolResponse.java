/*
 * Common envelope of server responses: code, message, log message, reason and a list of links.
 * ZbcoolResponseList and ZbcoolResponseObj extend it with a data field.
 */
package com.alritro.zbk.common.model;

import java.util.List;

public class ZbcoolResponse {
    public int code;
    public String log_message;
    public String reason;

    public String message;
    public List<Link> links;

    @Override
    public String toString() {
        // Prints every envelope field, including links through Link.toString.
        return "ZbcoolResponse{" +
                ", code=" + code +
                ", log_message='" + log_message + '\'' +
                ", reason='" + reason + '\'' +
                ", message='" + message + '\'' +
                ", links=" + links +
                '}';
    }
}
