// Stand-in for the dec framework's constants: only the members this project uses.
package dec;

public final class DECConst {
	/** Largest 15-digit number. */
	public static final long LONG_15 = 999999999999999L;
	public static final long M_LONG_15 = -LONG_15;
}
