// Stand-in for the host mod: a character's status flags (created, fusion, knockdown...).
package com.dragonminez.common.stats.character;

import java.util.UUID;

public class Status {
    private boolean hasCreatedCharacter;
    private boolean knockedDown;
    private boolean androidUpgraded;
    private boolean fused;
    private boolean fusionLeader;
    private String fusionType = "";
    private int fusionTimer;
    private UUID fusionPartnerUUID;

    public boolean isHasCreatedCharacter() { return hasCreatedCharacter; }
    public void setHasCreatedCharacter(boolean v) { hasCreatedCharacter = v; }
    public void setAlive(boolean v) { alive = v; }
    public void setForceHalo(boolean v) { forceHalo = v; }
    private boolean alive = true;
    private boolean forceHalo;
    public boolean isKnockedDown() { return knockedDown; }
    public boolean isAndroidUpgraded() { return androidUpgraded; }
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
