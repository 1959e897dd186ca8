package com.iqiyi.hcim.entity;

/**
 * Takes back a message that was sent: names the message and who may still see it.
 */
public class RevokeCommand extends BaseCommand {
    private String revokeMessageId;
    private PrivacyType privacyType;

    public String getRevokeMessageId() {
        return revokeMessageId;
    }

    public RevokeCommand setRevokeMessageId(String revokeMessageId) {
        this.revokeMessageId = revokeMessageId;
        return this;
    }

    public PrivacyType getPrivacyType() {
        return privacyType;
    }

    public RevokeCommand setPrivacyType(PrivacyType privacyType) {
        this.privacyType = privacyType;
        return this;
    }
}
