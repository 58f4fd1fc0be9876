package com.zallador.talsec.security;

public final class PathStrings {
	
	public static final String emptyString = StringCipher.decodeString("");
	public static final String stringConstantB = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantC = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantD = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantE = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String stringConstantF = StringCipher.decodeString(StringCipher.hexToBytes(""));

	public static final String[] stringArrayG = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	public static final String[] stringArrayH = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	public static final String[] stringArrayI = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	public static final String[] stringArrayJ = new String[] {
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
	public static final String[] stringArrayK = new String[] {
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
	public static final String[] stringArrayL = new String[] {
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
	public static final String[] emptyStringArray = new String[] {
	};
}
