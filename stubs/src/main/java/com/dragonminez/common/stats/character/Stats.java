// Stand-in for the host mod: a character's six raw stats.
package com.dragonminez.common.stats.character;

public class Stats {
    private int strength = 5;
    private int strikePower = 5;
    private int resistance = 5;
    private int vitality = 5;
    private int kiPower = 5;
    private int energy = 5;

    public int getStrength() { return strength; }
    public int getStrikePower() { return strikePower; }
    public int getResistance() { return resistance; }
    public int getVitality() { return vitality; }
    public int getKiPower() { return kiPower; }
    public int getEnergy() { return energy; }

    public void setStrength(int v) { strength = v; }
    public void setStrikePower(int v) { strikePower = v; }
    public void setResistance(int v) { resistance = v; }
    public void setVitality(int v) { vitality = v; }
    public void setKiPower(int v) { kiPower = v; }
    public void setEnergy(int v) { energy = v; }

    public void addStrength(int v) { strength += v; }
    public void addStrikePower(int v) { strikePower += v; }
    public void addResistance(int v) { resistance += v; }
    public void addVitality(int v) { vitality += v; }
    public void addKiPower(int v) { kiPower += v; }
    public void addEnergy(int v) { energy += v; }

    /** Value of a stat key: STR, SKP, RES, VIT, PWR, ENE (0 for others). */
    public int getStat(String key) {
        switch (key == null ? "" : key.toUpperCase()) {
            case "STR": return strength;
            case "SKP": return strikePower;
            case "RES": return resistance;
            case "VIT": return vitality;
            case "PWR": return kiPower;
            case "ENE": return energy;
            default: return 0;
        }
    }

    public void setStat(String key, int v) {
        switch (key == null ? "" : key.toUpperCase()) {
            case "STR": strength = v; break;
            case "SKP": strikePower = v; break;
            case "RES": resistance = v; break;
            case "VIT": vitality = v; break;
            case "PWR": kiPower = v; break;
            case "ENE": energy = v; break;
            default: break;
        }
    }

    public int getTotalStats() {
        return strength + strikePower + resistance + vitality + kiPower + energy;
    }

    public void setAll(int v) {
        strength = strikePower = resistance = vitality = kiPower = energy = v;
    }
}
