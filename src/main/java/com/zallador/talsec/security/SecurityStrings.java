/*
 * Holds fixed string tables and one table of NamedValues pairs, all built once when the class
 * first initializes. Each string comes from StringCipher.decodeString, applied to bytes from
 * StringCipher.hexToBytes for every field except emptyString. Fields initialize in the order
 * written, so namedStringArrays is built after the plain arrays and before directoryPaths. No
 * field reads another, so this order only decides where initialization stops if a StringCipher
 * call fails. Such a failure raises ExceptionInInitializerError and leaves the class unusable in
 * that class loader.
 */
package com.zallador.talsec.security;

/**
 * Holds only static members and has no written constructor, so Java's default public one allows
 * empty instances.
 */
public final class SecurityStrings {

	/**
	 * The only field built from the String overload of decodeString, with no hexToBytes step.
	 */
	public static final String emptyString = StringCipher.decodeString("");
	/**
	 * Ten single values, B through K, each decoded independently; editing one literal affects no
	 * other field.
	 */
	public static final String stringConstantB = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantC = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantD = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantE = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantF = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantG = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantH = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantI = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantJ = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantK = StringCipher.decodeString(StringCipher.hexToBytes(""));

	/**
	 * Ten entries; every reader shares this one array instance, so a write to an element is seen
	 * everywhere.
	 */
	public static final String[] productNames = new String[] {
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
	 * Five entries; only fingerprintParts and directoryPaths are shorter among the plain arrays.
	 */
	public static final String[] manufacturerNames = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Eight entries, decoded in the order written.
	 */
	public static final String[] brandNames = new String[] {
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
	 * Nine entries; the length comes from the initializer, so adding or removing a line changes it
	 * with no other edit.
	 */
	public static final String[] deviceNames = new String[] {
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
	 * Seven entries, the same count as hardwareNames, though no code here ties the two together by
	 * index.
	 */
	public static final String[] modelNames = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Seven entries.
	 */
	public static final String[] hardwareNames = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Four entries, each decoded once at class initialization rather than on each read.
	 */
	public static final String[] fingerprintParts = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	/**
	 * Eighteen pairs, each giving NamedValues a decoded name. The first thirteen also pass a
	 * String array of one to five decoded values, and six of those hold two or more, so a name may
	 * carry several values. The last five pass null where the others pass an array, so code
	 * reading the second component must not assume every entry was given values.
	 */
	public static final NamedValues[] namedStringArrays = new NamedValues[] {
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), new String[] {
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes(""))
		}),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), null),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), null),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), null),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), null),
		new NamedValues(StringCipher.decodeString(StringCipher.hexToBytes("")), null)
	};
	/**
	 * Two entries; this is the last field initialized in the class, so it is built only after
	 * every NamedValues above has been constructed.
	 */
	public static final String[] directoryPaths = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
}
