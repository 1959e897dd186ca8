/*
 * Immutable pair of an integer command code and a parameter string, created only through its
 * Builder. A Builder can be reused: each build() copies its current values into a new object.
 * Unset fields default to command 0 and null params.
 */
package com.velreren.zt.live.player.ui.playerbtns.gyro;

/**
 * A player command and its parameters.
 */
public final class GyroCommand {
    private final int command;
    private final String params;

    private GyroCommand(int command, String params) {
        this.command = command;
        this.params = params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getCommand() {
        return command;
    }

    public String getParams() {
        return params;
    }

    public static final class Builder {
        private int command;
        private String params;

        public Builder setCommand(int command) {
            this.command = command;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public GyroCommand build() {
            return new GyroCommand(command, params);
        }
    }
}
