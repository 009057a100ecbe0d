/*
 * Serializable error body: numeric code, message, log message and reason.
 */
package com.alritro.zbk.common.model;

public class ZBCoolError implements IBean {
    public int code;
    public String message;
    public String log_message;
    public String reason;
}
