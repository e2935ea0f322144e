package com.ibm.ccd.common.reflect;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.lang.reflect.Array;
import java.util.Map;

/**
 * Static helpers that turn type names into Class objects, create arrays, and convert between
 * primitive arrays, boxed values and script maps. Errors are logged and rethrown as
 * AustinException.
 */
public class  ReflectionUtils
{
	private static Logger logger = Logger.getLogger(ReflectionUtils.class.getName());

	public final static char BEGINSQUAREBRACKET = '['; 

	public final static char ENDSQUAREBRACKET = ']'; 


	    /**
	     * convertTypeToClass(String typeName)
	     * 
	     * @param typeName a primitive name, an array specification or a fully qualified class name.
	     * 
	     * @return the Class for the supplied name.
	     * Primitive names such as "char" are mapped directly to their primitive class,
	     * array specifications such as "int[][]" to the array class,
	     * anything else is loaded with Class.forName().
	     * 
	     * Throws a ClassNotFoundException if the class cannot be found and an AustinException
	     * if an array specification is invalid.
	     */
	    protected static Class convertTypeToClass(String typeName)
	    	throws ClassNotFoundException, AustinException
	    {
	    	
			// is it a primitive
			Class type = processPrimitive(typeName);
			
			// is it an array 
			if(null == type)
				type = processArray(typeName);
			
			// Only reached when the name is neither a primitive nor ends with ']'. So "void", or a
			// name with surrounding spaces, goes to Class.forName as it is. A null name throws
			// NullPointerException in processPrimitive; an empty or all-space name throws
			// StringIndexOutOfBoundsException in processArray.
			if(null == type)
				type = Class.forName(typeName);
				
			return type;
	    }
	    
	    /**
	     * Create an array given a type and a list of dimensions, which must be a sequence at the front of the list with non null values.
	     * For example if the dimensions are {m,n,p} all of m,n and p must be non null. But {m,null,null} means only 1 dimension of size m.
	     * 
	     * This is an Object rather than an array because without knowing the number of dimensions
	     * we cannot strongly type the returned Object.
	     * You can use operator instanceof over the returned object to see the real type.
	     * 
	     * @param typeName - the String class name that specifies the kind of array.
	     * @param suppliedDimension - the size of each dimension of the array.
	     * @return the created array.
	     * 
	     * A negative dimension is reported as a logged AustinException.
	     */
		public static Object createArray(String typeName, Integer[] suppliedDimension)
			throws AustinException
		{
	 		// The null checks below throw through logError, so the loops never see a null
	 		// argument.
	 		Object array = null;
	 		
	 		// the dimensions have to be filled contiguously to produce a legal array.
	 		// if you supply a null, that is the end of the array.
	 		
	 		if(null==suppliedDimension){
				String msg = "createArray called with null second argument, which is invalid.";
	 			AustinException e= new AustinException(msg);
			    logError(msg, e);
	 		}
	 		if(null == typeName){
				String msg = "createArray called with null type which is invalid.";
	 			AustinException e= new AustinException(msg);
				logError(msg, e);
	 		}
	 		
	 		StringBuffer sb = new StringBuffer();
	 		
	 		
	 		// figure out how many are in the new array.
	 		int numberOfDimensions=0;
	 		// Counts every non-null entry, but the copy below takes entries by position, so the
	 		// sizes must sit at the front. {3, 4, null} gives dimensions [3, 4] and, for "int", an
	 		// int[3][4].
	 		for (int i=0;i<suppliedDimension.length;i++){
	 			if(null!=suppliedDimension[i]){
	 				sb = sb.append(suppliedDimension[i] + " ");
	 				numberOfDimensions++;
	 			}
	 			
	 		}
	 		int[] arrayOfDimensions = new int[numberOfDimensions];
	 		for (int i=0;i<numberOfDimensions;i++)
	 			arrayOfDimensions[i]=suppliedDimension[i];
	 		
	 		// For {3, 4, null} this is "3 4 ", used only in the error message.
	 		String stringOfDimensions=""+sb;
	 		
	 		try{
		        Class myclass=convertTypeToClass(typeName);
		        // The dimensions are added to those of the type, so "int[]" with {2} yields an
		        // int[2][] whose inner arrays are null. With no non-null size, newInstance throws
		        // IllegalArgumentException, which is not caught here.
		        array = Array.newInstance(myclass, arrayOfDimensions);
	 		}catch(ClassNotFoundException e){
				String msg = "createArray called with a type " + typeName +
								 " which could not be found. " +
								 "Message from ClassNotFoundException is " + e.getMessage() ;
				AustinException ae = new AustinException(msg);
				logError(msg, ae);
	 		}
	 		catch(NegativeArraySizeException nase){
				String msg = "createArray called with " + typeName + " and was passed a negative dimension." +
								 " The supplied dimensions were " + stringOfDimensions +
								 " Message from NegativeArraySizeException is " +
								 nase.getMessage() ;
				AustinException ae = new AustinException(msg);
				logError(msg, ae);
	
	 		}
	 		return array;
		}
	  
	   /**
	    * processPrimitive
	    *   
	    * This is a primitive if the name is one of :     
	    * boolean, byte, short, char, long, int, double, float
	    * 
	    * @param typeNames string that might be a primitive
	    * @return the primitive class, or null if it is not one of the primitives
	    */
	   private static Class processPrimitive(String typeNames){
	
		   Class type= null;
		   // Exact, case-sensitive comparison without trimming. "Integer" or " int" is not a
		   // primitive here, and "void" is not in the list.
		   if  (typeNames.equals("boolean")) 
		   {
		      type = boolean.class;
		   }
		   else if (typeNames.equals("char"))
		   {
		      type = char.class;
		   }
		   else if (typeNames.equals("byte"))
			{
		      type = byte.class;
			}
		   else if (typeNames.equals("short"))
			{
		      type = short.class;
			}
		   else if (typeNames.equals("long"))
			{
			   type = long.class;
			}
		   else if (typeNames.equals("int"))
		    {
		      type = int.class;
		    }
		   else if (typeNames.equals("double"))
			{
		      type = double.class;
			}
		   else if (typeNames.equals("float"))
			{ 
			  type= float.class;
			}
		   return type;
	    
	   }
	   
	   /**
	    * processArray
	    * 
	    * Accepts a type name followed by one or more pairs of square brackets, e.g. "int[][]".
	    * 
	    * The string being passed to it has already been analysed as
	    * not one of the primitive types.
	    * 
	    * @param array a String that might be an array specification
	    * @return the array class, or null when the string does not end with a square bracket.
	    */
	   
	   private static Class processArray(String array)
	   throws AustinException, ClassNotFoundException{
	   
		   // only an array if the last character is an end square bracket.
		   
		   Class type=null;
		   
		   // ignore space on left or right.
		   array = array.trim();
		   
		   // The name is already trimmed, so "int[] " still counts as an array. An empty string
		   // throws StringIndexOutOfBoundsException here.
		   if(ENDSQUAREBRACKET != array.charAt(array.length() -1))
		   {
			   return type;
		   }
		   
		   // first occurrence.
		   int indexOfBeginSquareBracket = array.indexOf(BEGINSQUAREBRACKET);

		   // logError throws, so substring is never called with -1.
		   if(indexOfBeginSquareBracket < 0){
				String msg = "Incorrect array specification, expecting type followed by paired squared brackets. " +
							   "Got an end bracket but no begin bracket.";
				AustinException ae = new AustinException(msg);
				logError(msg, ae);
		   }
		   // Everything before the first '['; "java.lang.String [][]" gives "java.lang.String".
		   String typeName = array.substring(0, indexOfBeginSquareBracket);
		   typeName = typeName.trim();  // remove any leading or trailing spaces
		   
		   // now check this type name.
		   // check to see if it is a primitive array
		   type = processPrimitive(typeName);
		   if(null == type){
			   // A ClassNotFoundException here propagates to the caller unwrapped.
			   type = Class.forName(typeName);
		   }
		   
		   // now remove the type descriptor from the array string.
		   // and count begin and end brackets.
		   // only legal if they are in locally coupled pairs, to the end of the array string.
		   
		   String theSquareBrackets = array.substring(indexOfBeginSquareBracket);
		   char[] potentialSquareBrackets= theSquareBrackets.toCharArray();		   
		   
		   // inbracket is true between a '[' and its ']', and each ']' adds one dimension. "int[
		   // ][]" counts 2, while "int[[]]", "int[]]" and "int[3]" are rejected.
		   boolean inbracket = false;
		   int arrayDimension=0;
		   for (int i=0;i<potentialSquareBrackets.length;i++){
	           char cvalue=potentialSquareBrackets[i];
	           switch (cvalue){
	           case BEGINSQUAREBRACKET:
	               
					if(inbracket){
						String msg = "Incorrect array specification, expecting type followed by paired squared brackets. " +
									   "Got 2 begin brackets : type=" + type + "," +
									   "followed by " + theSquareBrackets + ".";
						AustinException ae = new AustinException(msg);
						logError(msg, ae);
					}
					inbracket = true;
					break;
	               
	               
	           case ENDSQUAREBRACKET:
	               
					if(!inbracket){
						String msg = "Incorrect array specification, expecting type followed by paired squared brackets. " +
									   "Got an  unexpected end bracket: type=" + type + "," +
									   "followed by " + theSquareBrackets + ".";
						AustinException ae = new AustinException(msg);
						logError(msg, ae);
					}
					inbracket = false;	
					arrayDimension++;
					break;
               
	           case ' ': // spaces are ignored.
					break;
					
	           default: 
					
					String msg = "Incorrect array specification, expecting type followed by paired squared brackets. " +
								  "Got  type=" + type + "," +
								  "followed by " + theSquareBrackets + ".";
					AustinException ae = new AustinException(msg);
					logError(msg, ae);
	           }
		   }
		   
		   // All sizes are zero. The empty array exists only to obtain its class, e.g.
		   // int[][].class for two dimensions.
		   int[] dimensions = new int[arrayDimension];

		   // create an empty array of the counted dimensions to obtain its class.
		   Object createdArray = Array.newInstance(type, dimensions);

		   type = createdArray.getClass();
		   
		   return type;

	   }
	   

		/**
		 * Always throws after logging; every caller relies on it to stop at an error.
		 */
		private static void logError(String msg, Throwable t)
				throws AustinException
	      {
		    logger.error(msg, t);
            throw new AustinException(msg);
	      }

	/**
	 * int, byte and short become Integer. long becomes Integer by an int cast that drops the high
	 * bits, so 4294967297L gives 1. float and double become Double, and boolean becomes Boolean.
	 * Any other input, including char[], an object array or null, returns null.
	 */
	public static Object[] objectArrayFromPrimitiveArray(Object array)
	{
		Object[] res = null;
		
		if (array instanceof int[]) 
		{
			int[] tmp = (int[]) array;
			res = new Object[tmp.length];
			for (int i = 0; i < tmp.length; i++)
			{
				int val = tmp[i];
				res[i] = new Integer(val);
			}
			return res;
		}
		if (array instanceof byte[]) 
		{
			byte[] tmp = (byte[]) array;
			res = new Object[tmp.length];
			for (int i = 0; i < tmp.length; i++)
			{
				byte val = tmp[i];
				res[i] = new Integer(val);
			}
			return res;
		}
		if (array instanceof short[]) 
		{
			short[] tmp = (short[]) array;
			res = new Object[tmp.length];
			for (int i = 0; i < tmp.length; i++)
			{
				short val = tmp[i];
				res[i] = new Integer(val);
			}
			return res;
		}
		if (array instanceof long[]) 
		{
			long[] tmp = (long[]) array;
			res = new Object[tmp.length];
			for (int i = 0; i < tmp.length; i++)
			{
				long val = tmp[i];
				res[i] = new Integer((int)val);
			}
			return res;
		}
		if (array instanceof float[]) 
		{
			float[] tmp = (float[]) array;
			res = new Object[tmp.length];
			for (int i = 0; i < tmp.length; i++)
			{
				float val = tmp[i];
				// Widening keeps the float's binary value, so 0.1f becomes 0.10000000149011612.
				res[i] = new Double(val);
			}
			return res;
		}
		if (array instanceof double[]) 
		{
			double[] tmp = (double[]) array;
			res = new Object[tmp.length];
			for (int i = 0; i < tmp.length; i++)
			{
				double val = tmp[i];
				res[i] = new Double(val);
			}
			return res;
		}
		if (array instanceof boolean[]) 
		{
			boolean[] tmp = (boolean[]) array;
			res = new Object[tmp.length];
			for (int i = 0; i < tmp.length; i++)
			{
				boolean val = tmp[i];
				res[i] = new Boolean(val);
			}
			return res;
		}
			
		return res;
	}

	/**
	 * A Double is truncated toward zero: 2.9 gives 2 and -2.9 gives -2. Any other non-Integer
	 * throws ClassCastException, and null is returned as null.
	 */
	private static Integer getAsInteger(Object obj)
	{
		if (obj instanceof Double)
		{
			int val = (int)((Double)obj).doubleValue();
			return new Integer(val);
		}
		return (Integer)obj;
	}

	/**
	 * An Integer is widened. Any other non-Double throws ClassCastException, and null is returned
	 * as null.
	 */
	private static Double getAsDouble(Object obj)
	{
		if (obj instanceof Integer)
		{
			double val = (double)((Integer)obj).intValue();
			return new Double(val);
		}
		return (Double)obj;
	}

	/**
	 * The map is read by the decimal index keys "0" to size-1, and its size sets the array length,
	 * so it must hold exactly those keys. A missing key gives null: it is stored as is in an
	 * object array, and causes a NullPointerException in a primitive one.
	 */
	public static Object javaArrayFromScriptArray(Map scriptArray, String typeStr)
	{
 		try 
 		{
 			if (scriptArray == null)
 				return null;
 			
			Class type = convertTypeToClass(typeStr);
			
			int len = scriptArray.size();
			
 			// A one-dimensional array of the named type. "int[]" yields int[][], which is handled
 			// as Object[] below.
 			Object array = Array.newInstance(type, new int[] {len});
			if (array instanceof Object[])
			{
				Object[] typedArray = (Object[]) array;
				for (int i = 0; i < len; i++)
				{
					Object val = scriptArray.get("" + i);
					// Storing a value of the wrong class into a typed object array throws
					// ArrayStoreException.
					typedArray[i] = val;
				}
				return array;
			}
			if (array instanceof int[])
			{
				int[] typedArray = (int[]) array;
				for (int i = 0; i < len; i++)
				{
					int val = getAsInteger(scriptArray.get("" + i)).intValue();
					typedArray[i] = val;
				}
				return array;
			}
			if (array instanceof long[])
			{
				long[] typedArray = (long[]) array;
				for (int i = 0; i < len; i++)
				{
					// Values pass through Integer, so a long element is limited to the int range
					// and a Double is truncated.
					int val = getAsInteger(scriptArray.get("" + i)).intValue();
					typedArray[i] = val;
				}
				return array;
			}
			if (array instanceof short[])
			{
				short[] typedArray = (short[]) array;
				for (int i = 0; i < len; i++)
				{
					int val = getAsInteger(scriptArray.get("" + i)).intValue();
					// The cast keeps the low 16 bits, so 40000 becomes -25536. The byte case keeps
					// 8 bits, so 300 becomes 44.
					typedArray[i] = (short)val;
				}
				return array;
			}
			if (array instanceof byte[])
			{
				byte[] typedArray = (byte[]) array;
				for (int i = 0; i < len; i++)
				{
					int val = getAsInteger(scriptArray.get("" + i)).intValue();
					typedArray[i] = (byte)val;
				}
				return array;
			}
			if (array instanceof boolean[])
			{
				boolean[] typedArray = (boolean[]) array;
				for (int i = 0; i < len; i++)
				{
					// Each value must be a Boolean, otherwise a ClassCastException is thrown.
					boolean val = ((Boolean)scriptArray.get("" + i)).booleanValue();
					typedArray[i] = val;
				}
				return array;
			}
			if (array instanceof float[])
			{
				float[] typedArray = (float[]) array;
				for (int i = 0; i < len; i++)
				{
					// Narrowing to float can lose precision.
					float val = (float)getAsDouble(scriptArray.get("" + i)).doubleValue();
					typedArray[i] = val;
				}
				return array;
			}
			if (array instanceof double[])
			{
				double[] typedArray = (double[]) array;
				for (int i = 0; i < len; i++)
				{
					double val = getAsDouble(scriptArray.get("" + i)).doubleValue();
					typedArray[i] = val;
				}
				return array;
			}
			return array;
 		}
 		catch(ClassNotFoundException e)
		{
 			String msg = "createArray called with a type " + typeStr +
							 " which could not be found. " +
							 "Message from ClassNotFoundException is " + e.getMessage() ;
 			// Only ClassNotFoundException is converted here, keeping just its message. The
 			// AustinException declared by convertTypeToClass is not caught, so it must be
 			// unchecked for this method to compile, and it passes straight through.
 			throw new AustinException(msg);
		}
	}}
