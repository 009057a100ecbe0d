/*
 * Declares how the next-page href is read from a response's links.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.model.Link;

import java.util.List;

public interface PageLink {

    String getNextHref(List<Link> links);
}
