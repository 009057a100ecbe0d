package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.model.Link;

/** Builds the links the *LinkImpl tests look through. */
final class Links {

    static Link link(String rel, String href) {
        Link link = new Link();
        link.rel = rel;
        link.href = href;
        return link;
    }
}
