/*
 * Holds the five login collaborators (app info, session, user store, host and callback handler) as
 * final public references for the rest of the login code. They are assembled through the nested
 * builder, whose build() hands itself to the constructor. That constructor copies each builder
 * field once.
 */
package app.login;

import login.AppInfo;
import login.common.LoginSession;

/**
 * 登录配置
 */
public class LoginConfig {

    public final AppInfo actions;
    public final LoginSession config;
    public final UserInfoStore userStore;
    public final LoginHost host;
    public final LoginCallbackHandler callbacks;

    /**
     * Each setter stores its argument and returns the same builder so calls can chain; any field
     * left unset is null in the built config.
     */
    public static class LoginConfigBuilder {
        private LoginHost host;
        private AppInfo actions;
        private LoginSession config;
        private UserInfoStore userStore;
        private LoginCallbackHandler callbacks;

        //设置登录宿主
        public LoginConfigBuilder setHost(LoginHost host) {
            this.host = host;
            return this;
        }
        public LoginConfigBuilder setActions(AppInfo actions) {
            this.actions = actions;
            return this;
        }
        public LoginConfigBuilder setCallbacks(LoginCallbackHandler callbacks) {
            this.callbacks = callbacks;
            return this;
        }
        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }

    /**
     * Copies references at construction, so later builder calls do not change this config.
     */
    public LoginConfig(LoginConfigBuilder builder) {
        this.actions = builder.actions;
        this.config = builder.config;
        this.userStore = builder.userStore;
        this.host = builder.host;
        this.callbacks = builder.callbacks;
    }
}
