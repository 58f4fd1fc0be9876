package com.zallador.talsec.security;

public final class SecurityStrings {

	public static final String emptyString = StringCipher.decodeString("");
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
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	public static final String[] stringArrayM = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	public static final String[] stringArrayN = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	public static final String[] stringArrayO = new String[] {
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
	public static final String[] stringArrayP = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	public static final String[] stringArrayQ = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
	public static final String[] stringArrayR = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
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
	public static final String[] stringArrayT = new String[] {
		StringCipher.decodeString(StringCipher.hexToBytes("")),
		StringCipher.decodeString(StringCipher.hexToBytes(""))
	};
}
