package com.ralnoro.framework.commons.util;

/**
 * A collection of static methods for manipulating Strings and working with Strings as streams.
 */
public final class StringUtil
{
   
   /** An immutable empty String[]. */
   public static final String[] EMPTY_ARRAY = new String[0];

   /** A default delimiter to use in String manipulation. */
   public static final char DEFAULT_DELIMITER = ',';
   
   /** The primitive byte value for the default delimiter. */
   private static final byte BYTE_DELIMITER = (byte) DEFAULT_DELIMITER;
   
   /** The primitive byte value for the character 0. */
   private static final byte BYTE_ZERO = (byte) '0';
   
   /** The primitive byte value for the character 9. */
   private static final byte BYTE_NINE = (byte) '9';
   
   /**
    * Disable instantiation for this class.
    */
   private StringUtil()
   {// disable instantiation
   }

   /**
    * Appends an Object to the provided buffer.  The Object will be appended a number of times
    * based on specified num
    * 
    * @param buff The StringBuffer to contain the object's string value.
    * @param objToAppend The object to be appended.
    * @param num The number of times to append the object value above.
    */
   public static void append(StringBuffer buff, Object objToAppend, int num)
   {
      // A num of zero or less appends nothing. num is a local copy, so the decrement does not
      // affect the caller.
      while (num-- > 0)
         buff.append(objToAppend);
   }
   
   /**
    * Returns an int[] made from the delimited contents of the provided input String.
    * Defaults to using the comma (',') delimiter character.
    * 
    * @param str The String from which to form an int[].
    * @return An int[] made from the contents of the provided String.
    */
   public static int[] stringToIntArray(String str)
   {
      return stringToIntArray(str, BYTE_DELIMITER);
   }
   
   /**
    * Returns an int[] made from the delimited contents of the provided input String.
    * 
    * @param str The String from which to form an int[].
    * @param delimiterChar The delimiter with which to parse the provided input String.
    * @return An int[] made from the contents of the provided String.
    */
   public static int[] stringToIntArray(String str, char delimiterChar)
   {
      return stringToIntArray(str, (byte)delimiterChar);
   }
   
   /**
    * Returns an int[] made from the delimited contents of the provided input String.
    * All array values are derived on the fly in order to save overhead incurred
    * from operating on the String as a whole.
    * 
    * @param str The String from which to form an int[].
    * @param delimiter The delimiter with which to parse the provided input String.
    * @return An int[] made from the contents of the provided String.
    */
   private static int[] stringToIntArray(String str, byte delimiter)
   {
      // Returns the shared empty array rather than null, unlike intArrayToString, which returns
      // null for empty input.
      if (null == str || 0 == str.length())
         return ArrayUtil.EMPTY_INT_ARRAY;
      
      int delimiterCount = 0;
      // getBytes uses the platform default charset. Any non-ASCII character is rejected by the
      // digit check below unless one of its bytes equals the delimiter.
      byte[] bv = str.getBytes();
      
      // The first pass validates the input and counts delimiters so the array can be sized
      // exactly. Signs and spaces throw, so negative numbers cannot be parsed.
      for (int i=0; i<bv.length; i++)
      {
         byte b = bv[i];
         if (b == delimiter)
            delimiterCount++;
         else if (b < BYTE_ZERO || b > BYTE_NINE)
            throw new NumberFormatException(str);
      }
      
      int val = 0;
      // n delimiters yield n+1 values, and empty fields become 0. For example "1,,3" gives [1,0,3]
      // and "," gives [0,0].
      int[] returnArray = new int[delimiterCount + 1];
      int currentVal = 0;
      for (int i=0; i<bv.length; i++)
      {
         byte b = bv[i];
         if (b == delimiter)
         {
            returnArray[currentVal++] = val;
            val = 0;
         }
         else
         {
            // There is no overflow check, so large values wrap. For example "2147483648" gives
            // -2147483648.
            val = val * 10 + b - BYTE_ZERO;
         }
      }
      // The last value has no trailing delimiter and is stored after the loop. A trailing
      // delimiter therefore adds a final 0.
      returnArray[currentVal] = val;
      return returnArray;
   }

   /**
    * Returns a String made from the values contained within the provided int[].
    * Defaults to using the comma (',') delimiter character.
    * 
    * @param array The array to be converted to a comma delimited String.
    * @return The String made from the contents of the provided int[].
    */
   public static String intArrayToString(int[] array)
   {
      return intArrayToString(array, DEFAULT_DELIMITER);
   }
   
   /**
    * Returns a String made from the values contained within the provided int[].
    * 
    * @param array The array to be converted to a delimited String.
    * @param delimiter The delimiter with which to delineate the array values.
    * @return The String made from the contents of the provided int[], or null if the array is null or empty.
    */
   public static String intArrayToString(int[] array, char delimiter)
   {
      // Returns null rather than an empty string for null or empty input.
      if (null == array || 0 == array.length)
         return null;
      // Rough initial capacity of five characters per element.
      StringBuffer buff = new StringBuffer(array.length * 5);
      // The loop stops one element short so no delimiter trails the output. For example {1,2,3}
      // gives "1,2,3".
      for (int i=0; i<array.length - 1; i++)
      {
         buff.append(array[i]);
         buff.append(delimiter);
      }
      buff.append(array[array.length - 1]);
      return buff.toString();
   }
   
}
