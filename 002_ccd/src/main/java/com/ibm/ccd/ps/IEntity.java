package com.ibm.ccd.ps;

// Each entity has a key that identifies it within a graph
public interface IEntity {
  /**
   * Used as the node's map key. checkKey rejects null and empty keys.
   */
  public String getKey();
}
