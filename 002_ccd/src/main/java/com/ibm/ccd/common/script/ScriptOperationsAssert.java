/*
 * Gives scripts assertions that return null when the check passes. On failure they throw
 * ScriptAssertException with text naming the failed check, followed by the caller's message when
 * it is non-null.
 */
package com.ibm.ccd.common.script;

/**
 * Interface for asserting in scripts.
 * 
 */
public class ScriptOperationsAssert
{
  public static Object assertTrue(Boolean cond, String message) 
    throws ScriptAssertException
  {
    // cond is unboxed here, so a null Boolean throws NullPointerException rather than an assertion
    // failure.
    if (!cond)
      throw new ScriptAssertException("assertTrue Failed: " +
        (message != null ? message : ""));

    return null;
  }

  public static Object assertFalse(Boolean cond, String message) 
    throws ScriptAssertException
  {
    if (cond)
      throw new ScriptAssertException("assertFalse Failed: " +
        (message != null ? message : ""));

    return null;
  }

  public static Object assertEquals(Object expectedValue, Object actualValue, String message)
    throws ScriptAssertException
  {
    // Calls equals on expectedValue, so it must be non-null. For example, expected 3 and actual 4
    // yield "assertEquals failed: expected <3> but was <4>." followed by a newline and the
    // message.
    if (!expectedValue.equals(actualValue))
    {
      throw new ScriptAssertException("assertEquals failed: expected <" +
        expectedValue + "> but was <" + actualValue + ">.\n" + (message != null ? message : ""));
    }
    
    return null;
  }

  public static Object assertNull(Object obj, String message)
    throws ScriptAssertException
  {
    if (obj != null)
      throw new ScriptAssertException("assertNull failed: expected NULL but was <" + obj +
        ">.\n" + (message != null ? message : ""));

    return null;
  }

  public static Object assertNotNull(Object obj, String message)
    throws ScriptAssertException
  {
    if (obj == null)
      throw new ScriptAssertException("assertNotNull failed: obj was null.\n " +
        (message != null ? message : ""));

    return null;
  }
}
