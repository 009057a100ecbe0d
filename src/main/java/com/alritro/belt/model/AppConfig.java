/*
 * Holds one platform's app credentials and OAuth settings as public mutable fields. Belt returns
 * them per platform through getAppConfig. Builder collects values through chained setters, and
 * each build() copies them into a new AppConfig. Any value never set stays null.
 */
package com.alritro.belt.model;

public class AppConfig {

    public String appId;
    public String appSecret;
    public String redirectUrl;
    public String scope;


    public static class Builder {
        private String appId;
        private String appSecret;
        private String redirectUrl;
        private String scope;


        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder redirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }


        public Builder scope(String scope) {
            this.scope = scope;
            return this;
        }

        /**
         * Each build creates a new object, so later builder calls do not change configs already
         * built.
         */
        public AppConfig build() {
            AppConfig appConfig = new AppConfig();
            appConfig.appId = appId;
            appConfig.appSecret = appSecret;
            appConfig.redirectUrl = redirectUrl;
            appConfig.scope = scope;
            return appConfig;
        }

    }

}
