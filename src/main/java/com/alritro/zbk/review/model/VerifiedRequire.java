/*
 * Holds one named requirement with its boolean value, link and relation, plus a toString for
 * logging.
 */
package com.alritro.zbk.review.model;

import com.alritro.zbk.common.model.IBean;

public class VerifiedRequire implements IBean {

    public boolean value;
    public String href;
    public String name;
    public String rel;

    @Override
    public String toString() {
        // rel is printed under the label target_rel.
        return "VerifiedRequire{" +
                "value=" + value +
                ", href='" + href + '\'' +
                ", name='" + name + '\'' +
                ", target_rel='" + rel + '\'' +
                '}';
    }
}
