/*
 * Response holder: a status string and a nested result with ip, city, x, y and level.
 */
package com.alritro.zbk.common.model;

public class Sogou {

    public String status;

    public SogouResponse response;

    public class SogouResponse {

        public String ip;
        public String city;

        public int x;
        public int y;
        public int level;
    }
}
