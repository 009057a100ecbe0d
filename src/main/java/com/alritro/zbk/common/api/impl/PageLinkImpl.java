/*
 * Returns the href of the first link whose rel is "next", or null when no such link exists.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.model.Link;

import java.util.List;

public class PageLinkImpl implements PageLink {
    @Override
    public String getNextHref(List<Link> links) {
        for (Link link : links) {
            if ("next".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }
}
