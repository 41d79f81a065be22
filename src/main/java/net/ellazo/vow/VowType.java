package net.ellazo.vow;

/**
 * Kind of vow; the ledger shows its display name and draws its type line and list glyph in its
 * colour.
 */
public enum VowType {
	/**
	 * Each constant carries its ledger name and a 0xRRGGBB colour whose top byte is zero.
	 */
	SELF_IMPOSED("Self-Imposed Restriction", 0xB084F5),
	MUTUAL_PACT("Mutual Pact", 0x5FC8E8);

	private final String displayName;
	private final int color;

	VowType(String displayName, int color) {
		this.displayName = displayName;
		this.color = color;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** RGB, no alpha. */
	public int getColor() {
		return color;
	}
}
