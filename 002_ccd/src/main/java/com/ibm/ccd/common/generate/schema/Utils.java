package com.ibm.ccd.common.generate.schema;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import java.text.MessageFormat;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helper functions for output for generated code.
 */
class Utils
{

	////////////////////////////////////////////////////////////////////////////
	// Data

	public static final String copyright = (
		"Licensed Material - Property of Example , 5724-I68." +
		" (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." +
		" US Government Users Restricted Rights - Use, duplication or" +
		" disclosure restricted by GSA ADP Schedule Contract with Example Corp.");


	/**
	 * Convenience classes.
	 */

	static Class stringClass = null;
	static Class dateClass = null;
	static Class blobClass = null;


	////////////////////////////////////////////////////////////////////////////
	// Utility methods

	/**
	 * Format a string to apply to the java doc prefix.
	 */

	static String formatString(
		final String desc,
			// String to apply to.

		final String prefix,
			// Comment prefix line.

		final boolean lastEnter
			// Put a \n at the end?
	)

	// formatString
	{
		String s = "";
		// StringTokenizer skips empty tokens, so blank lines in desc are dropped. For example,
		// "a\n\nb" with prefix " * " gives " * a\n * b". An empty desc gives "", or just "\n" when
		// lastEnter is set.
		StringTokenizer st = new StringTokenizer(desc, "\n");

		boolean first = true;

		while (st.hasMoreElements())
		{	// get the current line and trim all the blanks
			// The newline goes between lines only, so the result has no trailing newline unless
			// lastEnter adds one.
			if (first)
				first = false;
			else
				s += "\n";

			String line = StringUtils.checkString(st.nextToken(), "");
			s += prefix + line;
		}	// get the current line and trim all the blanks

		// Trailer blank line.

		if (lastEnter)
			s += "\n";

		return s;

	} // formatString


	/**
	 * Get a Java type from the database type specifier.
	 */

	static Class getJavaTypeFromDbType(String dbType)
		throws AustinException
	{
		return getJavaTypeFromDbType(dbType, null);
	}


	/**
	 * Get a Java type from the database type specifier with length.
	 */

	static Class getJavaTypeFromDbType(
		final String db_type,
			// DBXML table column sqltype to convert

		final String qualifier
			// DBXML table column attribute qualifier, usually length, if any
	)
		throws AustinException

	// getJavaTypeFromDbType
	{
		// Names are matched case-sensitively. The Class fields are filled on first use and then
		// reused.
		if (db_type.equals("number_str"))
			return stringClass != null
				? stringClass : (stringClass = classForName("java.lang.String"));
		
		else if (db_type.equals("number"))
		{
			if (qualifier == null)
			{
				throw new AustinException("got number as db type,"
					+ " but no 'length' attribute to qualify it");
			} 
			else
			{
				int[] parsedLength = parseLength(qualifier);
				int precision = parsedLength[0];
				int scale = parsedLength[1];

				// Precision must be 1 to 38 and scale 0 to precision. Any scale maps to double,
				// precision 10 to 38 maps to long, and 1 to 9 maps to int. For example, "12,2"
				// gives double, "12" gives long and "5" gives int.
				if ((precision < 1) || (precision > 38) ||
					(scale < 0) || (scale > precision))
				{
					throw new AustinException("Error in length attribute"
						+ " out-of-bounds; must be (]0,9],[0,9]), got:  "
						+ qualifier);
				} 

				// Map to long or int if there is no scale, otherwise map
				// to double.
				if (scale > 0)
					return double.class;

				else if (precision > 9)
					return long.class;

				else
					return int.class;
			}
		}
	
		else if (db_type.equals("char"))
		{
			String l = qualifier;
			int max_length = 1;

			// A missing or empty qualifier means length 1, which maps to char. Any other length
			// maps to String. A non-numeric qualifier throws NumberFormatException.
			if ((l != null) && !l.equals(""))
				max_length = Integer.parseInt(l);

			if (max_length == 1)
				return char.class;
			else
				return stringClass != null
					? stringClass : (stringClass = classForName("java.lang.String"));
		}
	
		else if (db_type.equals("char_str"))
			return stringClass != null
				? stringClass : (stringClass = classForName("java.lang.String"));

		else if (db_type.equals("date"))
			return dateClass != null
				? dateClass : (dateClass = classForName("java.util.Date"));

		else if (db_type.equals("varchar2"))
			return stringClass != null
				? stringClass : (stringClass = classForName("java.lang.String"));
	
		else if (db_type.equals("blob"))
			return blobClass != null
				? blobClass : (blobClass = classForName("java.sql.Blob"));
	
		else
			throw new AustinException(
				"Invalid sql type '" + db_type + "'");

	} // getJavaTypeFromDbType


	/**
	 * Returns {precision, scale}. A missing part keeps its default of 9 or 0, so "12" gives {12,
	 * 0} and "" gives {9, 0}. Tokens are trimmed, so "10, 2" gives {10, 2}. A non-numeric token
	 * throws NumberFormatException.
	 */
	private static int[] parseLength(
		final String length
	)
	{
		int[] res = new int[2];
		res[0] = 9;
		res[1] = 0;

		StringTokenizer st = new StringTokenizer(length, ",");
		int i = 0;

		while (st.hasMoreTokens())
			res[i++] = Integer.parseInt(st.nextToken().trim());

		return res;

	} // parseLength


	/**
	 * Build a suitable function java doc.
	 */

	static String formatJavaDoc(
		final String functionName
			// Function to comment.
	)

	// formatJavaDoc
	{
		return
			"    /**" + "\n" +
			"     * " + functionName + "\n" +
			"     */" + "\n";

	} // formatJavaDoc


	/**
	 * Build the code fragment to check a string's length to fit a database
	 * column.
	 */

	static String buildCheckStringLength(
		final String expression,
		final int length)

	// buildCheckStringLength
	{
		return
			"StringUtils.checkStringLength(" +
			 expression + ", " + length + ")";

	} // buildCheckStringLength


	/**
	 * Append the variable declarations for the int, string and object
	 * query parameters.
	 */

	static void appendParamsDeclarations(
		final List intParamsList,
		final List strParamsList,
		final List objParamsList,
		final StringBuffer res)

	// appendParamsDeclarations
	{
		// An empty list is emitted as null, not as an empty array. For example, ints ["a", "b"]
		// give "int[] aiParams = new int[]" followed by the two values on separate lines,
		// separated by a comma.
		res.append("        int[] aiParams = ");

		if (intParamsList.size() > 0)
		{
			res.append("new int[]\n            {");

			for (int i = 0; i < intParamsList.size(); i++)
				res.append((i > 0 ? ",\n" : "\n") + 
					"            " + intParamsList.get(i));

			res.append("\n        };\n\n");
		}
		else
			res.append("null;\n\n");

		// Build the string param list.

		res.append("        String[] asParams = ");

		if (strParamsList.size() > 0)
		{
			res.append("new String[]\n            {");

			for (int i = 0; i < strParamsList.size(); i++)
				res.append((i > 0 ? ",\n" : "\n") +
					"            " + strParamsList.get(i));

			res.append("\n        };\n\n");
		}
		else
			res.append("null;\n\n");

		// Build the object param list.

		res.append("        Object[] aoParams = ");

		if (objParamsList.size() > 0)
		{
			res.append("new Object[]\n            {");

			for (int i = 0; i < objParamsList.size(); i++)
				res.append((i > 0 ? ",\n" : "\n") +
					"            " + objParamsList.get(i));

			res.append("\n        };\n\n");
		}
		else
			res.append("null;\n\n");

	} // appendParamsDeclarations


	// convertToString
	// Convert sql output to string

	static String convertToString(String expression, Class javaType)
	{
		// Types are compared by identity, so a Date subclass falls through to the last branch.
		if (javaType
				== (dateClass != null
						? dateClass
						: (dateClass = classForName("java.util.Date"))))
		{
				return
					 "ctx.getDateContext().formatJava4DBDateTime("
					 + expression
					 + ")";
		}
		else if (javaType == int.class)
		{
			return expression;
		}
		else if (javaType == double.class)
		{
			// The generated code turns the sentinel Double.MIN_VALUE into null. Any other value
			// becomes a string by concatenation with "".
			return 
				"(" + expression + 
				" == Double.MIN_VALUE ? null : " + expression + "+ \"\")";
		}
		else if (javaType == long.class)
		{
			return 
				 "(" + expression +
				 " == Long.MIN_VALUE ? null : " + expression + "+ \"\")";
		}
		else if (javaType == char.class)
		{
			return "String.valueOf(" + expression + ")";
		}
		else
		{
			return expression;
		}
	}


	/**
	 * Append a parameter to the various parameter collections.
	 */

	static void appendParams(
		final List intParamsList,
		final List strParamsList,
		final List objParamsList,
		final String expression,
		final Class type)

	// appendParams
	{
		// Blob always goes to the object list with a fixed expression that does not use the one
		// passed in. Every type other than int and Blob goes to the string list.
		if (type == int.class)
		{
			intParamsList.add(expression);
		}
		else
		// Blob objects are passed as a GZIP'd byte array.
		if (type
			== (blobClass != null
				? blobClass
				: (blobClass = classForName("java.sql.Blob"))))
		{
			objParamsList.add(
				"Utils.gzipByteArray(value.getBlobvalue())");
		}
		else
			strParamsList.add(expression);

	} // appendParams

	static void appendSubstringParams(
		final List subStrParamsList,
		final String expression1,
		final String expression2,
		final int maxRowSize)
		
	{
		subStrParamsList.add(expression1+","+expression2+","+maxRowSize);	
	}

	static void appendSubstringParamsDeclarations(
			final List substringParamsList,
			final StringBuffer sb
		)
	{
			if(substringParamsList.size() > 0)
			{
				sb.append("\n\n");
				
				for(int i=0;i < substringParamsList.size();i++)
				{
				
				 String listVal = (String)substringParamsList.get(i);
				 // Each entry is split on commas into exactly three tokens, so the expressions it
				 // holds must not contain commas.
				 StringTokenizer st = new StringTokenizer(listVal,",");

				 String setExpression = st.nextToken();
				 String getExpression = st.nextToken();
				 String maxCharsRow = st.nextToken();
				 int maxChars = Integer.parseInt(maxCharsRow);
				
				 sb.append("            " + "String subStringVal"+ i + " = " + getExpression + ";");
				 sb.append("            " + "String subString"+ i + " = " + "subStringVal" + i + ".substring(0, Math.min(" + maxChars + ", subStringVal" + i + ".length()));");
				 // setExpression is a MessageFormat pattern in which {0} is replaced by the
				 // variable name. For example, "x.setName({0})" becomes "x.setName(subString0)".
				 // Single quotes in the pattern are treated as MessageFormat quoting.
				 sb.append("            " + MessageFormat.format(setExpression,"subString"+i)+";");
				 
				}
				
				sb.append("\n  \n\n"); 
			}
			else sb.append("\n");
			
	}
		
		
 
	// classForName
	// Convert a ClassNotFoundException to a NoClassDefFoundError.
 
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException x)
		{
			// The exception becomes an Error so callers need not declare ClassNotFoundException.
			// The original message is kept.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

} // Utils
