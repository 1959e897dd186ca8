/*
 * Wraps one control config. The constructor is package-private, so code outside the package makes
 * a config only through the Builder.
 */
package com.iqiyi.video.qyplayersdk.model;

/**
 * The player's configuration for a play: its control config.
 */
public class QYPlayerConfig {
    private final QYPlayerControlConfig controlConfig;

    QYPlayerConfig(QYPlayerControlConfig controlConfig) {
        this.controlConfig = controlConfig;
    }

    public QYPlayerControlConfig getControlConfig() {
        return controlConfig;
    }

    public static class Builder {
        /**
         * Starts from a default control config (player type 1, play option ""), so build() without
         * controlConfig still gives a non-null one; passing null stores null.
         */
        private QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder().build();

        public Builder controlConfig(QYPlayerControlConfig controlConfig) {
            this.controlConfig = controlConfig;
            return this;
        }

        public QYPlayerConfig build() {
            return new QYPlayerConfig(controlConfig);
        }
    }
}
