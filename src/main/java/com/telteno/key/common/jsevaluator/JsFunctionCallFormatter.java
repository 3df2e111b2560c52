/*
 * Builds a JavaScript call expression from a function name and Java arguments, quoting strings and
 * normalising numbers.
 */
package com.telteno.key.common.jsevaluator;

public class JsFunctionCallFormatter {

	public static String paramToString(final Object param) {
		if (param instanceof String) {
			final String arg = (String) param;

			// Backslashes are doubled first; done later, the backslashes added before quotes would
			// be doubled too. Example: a"b becomes "a\"b".
			final String escapedString =
					arg.replace("\\", "\\\\")
							.replace("\"", "\\\"")
							.replace("\n", "\\n");

			return String.format("\"%s\"", escapedString);
		}
		String result = "";
		try {
			// Non-strings go through Double, so Integer 5 becomes 5.0, and anything unparsable
			// gives an empty argument.
			final double d = Double.parseDouble(param.toString());
			result = String.valueOf(d);
		} catch (final NumberFormatException e) {
			// not a number: the result stays empty
		}
		return result;
	}

	public static String toString(final String functionName, final Object... args) {
		final StringBuilder builder = new StringBuilder();
		for (final Object arg : args) {
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(paramToString(arg));
		}
		return String.format("%s(%s)", functionName, builder);
	}
}
