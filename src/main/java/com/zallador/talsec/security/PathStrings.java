/*
 * Holds fixed string tables, each built once during class initialization by turning a hex literal
 * into bytes with StringCipher.hexToBytes and handing those bytes to StringCipher.decodeString.
 * The class has no behavior of its own: other code reads the public static fields directly. The
 * first such read initializes every field, in the order written. If either StringCipher call fails
 * during that pass, the JVM raises ExceptionInInitializerError and the class stays unusable in
 * that class loader. Fields are single values and arrays of three to fifty-three elements, plus
 * one zero-length array.
 */
package com.zallador.talsec.security;

/**
 * Declared final with only static members and no written constructor, so Java supplies a public
 * no-argument one; instances can be created but carry no state.
 */
public final class PathStrings {
	
	/**
	 * Unlike every other field in this class, passes its literal straight to the String overload
	 * of decodeString instead of going through hexToBytes first.
	 */
	public static final String emptyString = StringCipher.decodeString("");
	/**
	 * Fields B through F share one pattern and none reads another, so changing one hex literal
	 * changes only that field.
	 */
	public static final String stringConstantB = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantC = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantD = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantE = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantF = StringCipher.decodeString(StringCipher.hexToBytes(""));

	/**
	 * Three entries; final fixes only the array reference, and every reader shares this one
	 * instance, so a write to an element is visible to all of them.
	 */
	public static final String[] commandPrefixes = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Three entries, decoded in the order listed when the class initializes.
	 */
	public static final String[] binaryNames = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Six entries; the array length follows the initializer, so adding an entry needs only another
	 * decodeString(hexToBytes(...)) line.
	 */
	public static final String[] writablePaths = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Sixteen entries, the second largest table here; each is decoded once at class
	 * initialization, not on every read.
	 */
	public static final String[] binaryDirectories = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Twelve entries; as with the other arrays, element order is the order written, so index-based
	 * readers see them exactly as listed.
	 */
	public static final String[] suPaths = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Fifty-three entries, the largest table: its hexToBytes calls outnumber those of all other
	 * fields in this class combined (forty-five).
	 */
	public static final String[] packageNames = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Zero-length array that calls no StringCipher method; loops over it run no iterations, and
	 * any index throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] emptyStringArray = new String[] {
	};
}
