/*
 * Holds one shared TitleLeftClickHandler, created when the class loads, and returns that same
 * instance to every caller.
 */
package com.alritro.zbk.common.handler;

/**
 * Handler 的单例提供
 */
public class HandlerService {

    private static final TitleLeftClickHandler TITLE_LEFT_CLICK_HANDLER = new TitleLeftClickHandler();

    public static TitleLeftClickHandler getTitleLeftClickHandler() {
        return TITLE_LEFT_CLICK_HANDLER;
    }
}
