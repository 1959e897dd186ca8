package org.velreren.video.module.api.passport;

/**
 * The passport module's answers on the user's advanced memberships, each named by its vip type
 * (e.g. "18", the advanced sports membership).
 */
public interface AdvancedVipModuleApi {

    boolean isVip(String vipType);

    /** Days left of the membership, as text. */
    String getVipSurplusDays(String vipType);

    boolean isVipExpired(String vipType);
}
