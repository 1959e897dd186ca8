/*
 * Keeps fixed page-tag lists as static fields, filled once by the static initializer, and answers
 * membership questions against six of them. A tag may sit in several lists; for example,
 * create_center is in the basic, channel, search, create-center and community lists. Lookups are
 * exact, case-sensitive List.contains matches, so a null or differently cased page id returns
 * false.
 */
package app.tags2;

import java.util.ArrayList;
import java.util.List;

public final class PageTagRegistry {

    /**
     * Holds every tag of the other lists except wallpaper, which only communityTags has; code
     * appears in no other list.
     */
    static List<String> allTags = new ArrayList<>();
    static List<String> basicTags = new ArrayList<>();
    static List<String> channelTags = new ArrayList<>();
    static List<String> searchTags = new ArrayList<>();
    static List<String> createCenterTags = new ArrayList<>();
    static List<String> communityTags = new ArrayList<>();
    static List<String> reserveTags = new ArrayList<>();

    static {
        allTags.add("scan");
        allTags.add("comment");
        allTags.add("person_space");
        allTags.add("create_center");
        allTags.add("avatar");
        allTags.add("taodou_world");
        allTags.add("together");
        allTags.add("im");
        allTags.add("person_info");
        allTags.add("auth");
        allTags.add("wallet");
        allTags.add("recommend");
        allTags.add("weather");
        allTags.add("mini_app");
        allTags.add("search");
        allTags.add("player");
        allTags.add("reserve");
        allTags.add("shake");
        allTags.add("code");
        allTags.add("store_pic");
        allTags.add("cinema");
        allTags.add("ai_npc");
        allTags.add("car_transfer");

        // basicTags repeats the first eleven entries of allTags, in the same order.
        basicTags.add("scan");
        basicTags.add("comment");
        basicTags.add("person_space");
        basicTags.add("create_center");
        basicTags.add("avatar");
        basicTags.add("taodou_world");
        basicTags.add("together");
        basicTags.add("im");
        basicTags.add("person_info");
        basicTags.add("auth");
        basicTags.add("wallet");

        channelTags.add("recommend");
        channelTags.add("weather");
        channelTags.add("create_center");
        channelTags.add("mini_app");
        channelTags.add("wallet");
        channelTags.add("cinema");
        channelTags.add("car_transfer");

        searchTags.add("search");
        searchTags.add("player");
        searchTags.add("create_center");
        searchTags.add("together");
        searchTags.add("im");
        searchTags.add("ai_npc");

        // The only entry, so containsCreateCenterTag matches just create_center.
        createCenterTags.add("create_center");

        communityTags.add("create_center");
        communityTags.add("comment");
        communityTags.add("person_space");
        communityTags.add("im");
        communityTags.add("together");
        communityTags.add("store_pic");
        // wallpaper appears only in this list, so only containsCommunityTag returns true for it.
        communityTags.add("wallpaper");
        communityTags.add("wallet");

        // reserve and shake are the only tags that containsReserveTag accepts.
        reserveTags.add("reserve");
        reserveTags.add("shake");
    }

    public static boolean containsReserveTag(String pageId) {
        // A linear scan of two entries: "shake" gives true, while "Shake" gives false.
        return reserveTags.contains(pageId);
    }

    public static boolean containsBasicTag(String pageId) {
        return basicTags.contains(pageId);
    }

    public static boolean containsCreateCenterTag(String pageId) {
        return createCenterTags.contains(pageId);
    }

    public static boolean containsChannelTag(String pageId) {
        // Matches the seven channel tags, so "wallet" gives true here and in the basic and
        // community checks too.
        return channelTags.contains(pageId);
    }

    public static boolean containsSearchTag(String pageId) {
        return searchTags.contains(pageId);
    }

    public static boolean containsCommunityTag(String pageId) {
        return communityTags.contains(pageId);
    }
}
