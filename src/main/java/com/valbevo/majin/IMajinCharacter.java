/*
 * Declares accessors for a character's majin path string, an evil-majin check, and flags for
 * whether the evil, fat and super forms are unlocked and whether hair use is forced.
 */
package com.valbevo.majin;

public interface IMajinCharacter {
    String getMajinPath();

    void setMajinPath(String majinPath);

    boolean isEvilMajin();

    boolean isEvilFormUnlocked();

    void setEvilFormUnlocked(boolean evilFormUnlocked);

    boolean isFatFormUnlocked();

    void setFatFormUnlocked(boolean fatFormUnlocked);

    boolean isSuperFormUnlocked();

    void setSuperFormUnlocked(boolean superFormUnlocked);

    boolean isForceCanUseHair();

    void setForceCanUseHair(boolean forceCanUseHair);
}
