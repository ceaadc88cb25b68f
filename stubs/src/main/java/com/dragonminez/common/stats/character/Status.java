// Stand-in for the host mod: a character's status flags (created, alive, fusion, knockdown...).
package com.dragonminez.common.stats.character;

import java.util.UUID;

public class Status {
    private boolean hasCreatedCharacter;
    private boolean alive = true;
    private boolean forceHalo;
    private boolean knockedDown;
    private boolean androidUpgraded;
    private boolean fused;
    private boolean fusionLeader;
    private String fusionType = "";
    private int fusionTimer;
    private UUID fusionPartnerUUID;

    public boolean isHasCreatedCharacter() { return hasCreatedCharacter; }
    public void setHasCreatedCharacter(boolean v) { hasCreatedCharacter = v; }
    public boolean isAlive() { return alive; }
    public void setAlive(boolean v) { alive = v; }
    public boolean isForceHalo() { return forceHalo; }
    public void setForceHalo(boolean v) { forceHalo = v; }
    public boolean isKnockedDown() { return knockedDown; }
    public void setKnockedDown(boolean v) { knockedDown = v; }
    public boolean isAndroidUpgraded() { return androidUpgraded; }
    public void setAndroidUpgraded(boolean v) { androidUpgraded = v; }
    public boolean isFused() { return fused; }
    public void setFused(boolean v) { fused = v; }
    public boolean isFusionLeader() { return fusionLeader; }
    public void setFusionLeader(boolean v) { fusionLeader = v; }
    public String getFusionType() { return fusionType; }
    public void setFusionType(String v) { fusionType = v; }
    public int getFusionTimer() { return fusionTimer; }
    public void setFusionTimer(int v) { fusionTimer = v; }
    public UUID getFusionPartnerUUID() { return fusionPartnerUUID; }
    public void setFusionPartnerUUID(UUID v) { fusionPartnerUUID = v; }
}
