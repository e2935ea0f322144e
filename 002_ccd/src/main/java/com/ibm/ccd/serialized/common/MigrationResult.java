/*
 * Public-field holder pairing a version with a byte array and its trailing cursor.
 */
package com.ibm.ccd.serialized.common;

public class MigrationResult {
  
  public MigrationResult(int version, byte[] byteArray, int trailingCursor) {
    m_version = version;
    m_byteArray = byteArray;
    m_trailingCursor = trailingCursor;
  }
  
  public int m_version;
  public byte[] m_byteArray;
  public int m_trailingCursor;
  
}
