/*
 * Kinds of consequence that a vow can carry when it is broken.
 */
package net.ellazo.vow;

public enum BacklashType {
	NONE,
	BURNOUT,
	FATIGUE,
	DAMAGE,
	CE_DRAIN,
	DIVINE_RETRIBUTION
}
