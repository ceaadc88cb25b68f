/*
 * Draws MajinChallengeBossEntity by dressing a client-side RemotePlayer like the boss and handing
 * it to the DMZPlayerRenderer that DMZRendererCache returns for it. The dummy is created lazily
 * and rebuilt whenever the client level object changes. One dummy serves every boss drawn by this
 * renderer, so each frame overwrites its fields, its stats capability and its appearance before
 * drawing. The pose stack is pushed around an optional lying-down tilt and the boss scale. Any
 * exception skips only the model, and super.m_7392_ runs in every case.
 */
package com.valbevo.client;

import com.valbevo.entity.MajinChallengeBossEntity;
import com.valbevo.majin.IMajinCharacter;
import com.dragonminez.client.render.DMZPlayerRenderer;
import com.dragonminez.client.render.DMZRendererCache;
import com.dragonminez.common.hair.HairManager;
import com.dragonminez.common.hair.HairStyleSlot;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class MajinChallengeBossRenderer extends EntityRenderer<MajinChallengeBossEntity> {

    /**
     * A fixed UUID gives each rebuilt profile the same identity.
     */
    private static final UUID DUMMY_UUID = UUID.fromString("b0550000-0000-4000-8000-000000000001");

    /**
     * Shared by every entity this renderer draws. Values left by the previous render stay until
     * the next render overwrites them.
     */
    private RemotePlayer dummyPlayer;
    private ClientLevel cachedLevel;

    public MajinChallengeBossRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.5f;
    }

    private RemotePlayer getOrCreateDummyPlayer() {
        Minecraft mc = Minecraft.m_91087_();
        // With no f_91073_ this returns null, and the render then goes straight to super.
        if (mc.f_91073_ == null) return null;

        // Rebuilt when the level reference changes, so the dummy is never left bound to an earlier
        // ClientLevel.
        if (dummyPlayer == null || cachedLevel != mc.f_91073_) {
            cachedLevel = mc.f_91073_;
            GameProfile profile = new GameProfile(DUMMY_UUID, "MajinChallengeBoss");
            dummyPlayer = new RemotePlayer(mc.f_91073_, profile);
        }

        return dummyPlayer;
    }

    @Override
    public void m_7392_(MajinChallengeBossEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        RemotePlayer dummy = getOrCreateDummyPlayer();
        if (dummy != null) {
            // Any exception thrown while dressing or drawing is swallowed, which drops the model
            // for that frame only.
            try {
                // Mirrors the entity's tick counter, coordinates, rotation fields and the
                // f_267362_ state onto the dummy, because the player renderer reads only the
                // dummy.
                dummy.f_19797_ = entity.f_19797_;
                dummy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                dummy.f_19859_ = entity.f_19859_;
                dummy.m_146922_(entity.m_146908_());
                dummy.f_19860_ = entity.f_19860_;
                dummy.m_146926_(entity.m_146909_());
                dummy.f_20883_ = entity.f_20883_;
                dummy.f_20884_ = entity.f_20884_;
                dummy.f_20885_ = entity.f_20885_;
                dummy.f_20886_ = entity.f_20886_;
                dummy.f_20916_ = entity.f_20916_;
                dummy.f_20917_ = entity.f_20917_;
                dummy.f_267362_.m_267771_(entity.f_267362_.m_267731_());
                // If the dummy has no stats capability the appearance is not set, but rendering
                // still goes ahead.
                StatsProvider.get(StatsCapability.INSTANCE, dummy).ifPresent(cap -> {
                    cap.getStatus().setHasCreatedCharacter(true);
                    
                    var cs = cap.getCharacter();
                    cs.setRace("majin");
                    cs.setGender("male");
                    cs.setBodyType(0);
                    
                    // Hair is forced only when the character object implements IMajinCharacter. It
                    // uses the same test as actuallyHasHair below.
                    if (cs instanceof IMajinCharacter majinCS) {
                        majinCS.setMajinPath("good");
                        majinCS.setForceCanUseHair(!entity.hasTentacle() && entity.getHairId() > 0);
                    }

                    // A case-insensitive "super" picks the pureforms/super form. Any other value,
                    // including null, clears the active form.
                    if ("super".equalsIgnoreCase(entity.getModelType())) {
                        cs.setActiveForm("pureforms", "super");
                    } else {
                        cs.clearActiveForm();
                    }

                    cs.setBodyColor(entity.getBodyColor1());
                    cs.setBodyColor2(entity.getBodyColor2());
                    cs.setBodyColor3(entity.getBodyColor3());
                    
                    cs.setHairColor(entity.getHairColor());
                    // Both eyes take the single eye colour.
                    cs.setEye1Color(entity.getEyeColor());
                    cs.setEye2Color(entity.getEyeColor());

                    // Example: hasTentacle true with hairId 5 gives hairId 0 and cleared styles.
                    // No tentacle with hairId 3 gives the preset BASE style for 3.
                    boolean actuallyHasHair = !entity.hasTentacle() && entity.getHairId() > 0;
                    int hairId = actuallyHasHair ? entity.getHairId() : 0;
                    cs.setHairId(hairId);
                    
                    if (actuallyHasHair) {
                        cs.setHairStyle(HairStyleSlot.BASE,
                                HairManager.getPresetStyle(hairId, HairStyleSlot.BASE));
                    } else {
                        cs.clearHairStyles();
                    }
                });

                // A null renderer draws no model, but super is still called.
                DMZPlayerRenderer tpRenderer = DMZRendererCache.getTPRenderer(dummy);
                if (tpRenderer != null) {
                    // The pop sits in finally, so the stack stays balanced even when render
                    // throws.
                    poseStack.m_85836_();
                    try {
                        float bossScale = entity.getBossScale();
                        // A non-positive scale is treated as 1. For example, 0 or -2 both draw at
                        // normal size.
                        if (bossScale <= 0.0f) {
                            bossScale = 1.0f;
                        }
                    
                        // Lifts the model by 0.25. It then rotates by minus f_20883_, tilts 90
                        // degrees about Axis.f_252529_ and rotates back, so the tilt follows the
                        // entity's own facing.
                        if (entity.isDownedForAbsorption()) {
                            poseStack.m_85837_(0, 0.25, 0);
                            poseStack.m_252781_(Axis.f_252436_.m_252977_(-entity.f_20883_));
                            poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
                            poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.f_20883_));
                        }

                        // The scale comes after the tilt, so the 0.25 lift is not scaled.
                        if (bossScale != 1.0f) {
                            poseStack.m_85841_(bossScale, bossScale, bossScale);
                        }

                        tpRenderer.render(dummy, entityYaw, partialTicks, poseStack, buffer, packedLight);
                    } finally {
                        poseStack.m_85849_();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(MajinChallengeBossEntity entity) {
        return DefaultPlayerSkin.m_118626_();
    }
}
