/*
 * Callback interface for handing comment text to whoever sends it.
 */
package com.alritro.zbk.common.api;

public interface onSendCommentListener {

    void sendComment(String commentText);
}
