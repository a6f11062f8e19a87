/*
 * Eleven named upgrade cost profiles, declared as plain constants.
 */
package br.com.melmevik.toollevelup;

public enum UpgradeCostProfile {
    STANDARD,
    DEFENSE,
    DURABILITY,
    CONTROL,
    FIRE,
    TREASURE,
    OCEAN,
    FISHING,
    PIERCING,
    FORTUNE,
    LOOTING
}
