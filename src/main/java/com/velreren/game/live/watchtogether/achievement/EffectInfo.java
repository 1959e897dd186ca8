/*
 * Describes one effect to play. Its chained setters return this, and AchievementDataMgr uses them
 * to set the effect path and repeat count before it queues the effect on EffectShowManager. Holds
 * path, type, priority, id, fetch resource, uid, repeat count and box id.
 */
package com.velreren.game.live.watchtogether.achievement;

import resource.FetchResource;

public class EffectInfo {
    private String effectPath;
    private EffectType type;
    private long priority;
    private long id;
    private FetchResource fetchResource;
    private long uid;
    /**
     * Defaults to 1 when no repeat count is set.
     */
    private int repeatCount = 1;
    private long boxId;

    public long getBoxId() {
        return boxId;
    }

    public EffectInfo setBoxId(long boxId) {
        this.boxId = boxId;
        return this;
    }

    public String getEffectPath() {
        return effectPath;
    }

    public EffectInfo setEffectPath(String effectPath) {
        this.effectPath = effectPath;
        return this;
    }

    public EffectType getType() {
        return type;
    }

    public EffectInfo setType(EffectType type) {
        this.type = type;
        return this;
    }

    public long getPriority() {
        return priority;
    }

    public EffectInfo setPriority(long priority) {
        this.priority = priority;
        return this;
    }

    public long getId() {
        return id;
    }

    public EffectInfo setId(long id) {
        this.id = id;
        return this;
    }

    public FetchResource getFetchResource() {
        return fetchResource;
    }

    public EffectInfo setFetchResource(FetchResource fetchResource) {

        return this;
    }

    public long getUid() {
        return uid;
    }

    public EffectInfo setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Stores the value as given; AchievementDataMgr passes a task's lampTime.
     */
    public EffectInfo setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

}
