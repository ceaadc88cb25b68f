// Stand-in for the host mod: a character's pools (energy, stamina) and training points.
package com.dragonminez.common.stats.character;

public class Resources {
    private float currentEnergy;
    private float currentStamina;
    private int trainingPoints;
    private int racialSkillCount;

    /** The host keeps pool values on quarter steps. */
    private static float roundToQuarter(float value) {
        return Math.round(value * 4.0f) / 4.0f;
    }

    public float getCurrentEnergy() { return currentEnergy; }
    public void setCurrentEnergy(float v) { currentEnergy = roundToQuarter(v); }
    public float getCurrentStamina() { return currentStamina; }
    public void setCurrentStamina(float v) { currentStamina = roundToQuarter(v); }
    public void setRelease(int v) { release = v; }
    private int release;
    public int getRacialSkillCount() { return racialSkillCount; }
    public void setRacialSkillCount(int v) { racialSkillCount = v; }

    public int getTrainingPoints() { return trainingPoints; }
    public void setTrainingPoints(int v) { trainingPoints = v; }
    public void addTrainingPoints(int v) { trainingPoints += v; }
    public void removeTrainingPoints(int v) { trainingPoints = Math.max(0, trainingPoints - v); }
}
