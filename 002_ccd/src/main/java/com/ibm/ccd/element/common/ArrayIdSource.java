package com.ibm.ccd.element.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.element.interfaces.IUnique;

/**
  Implementation of the IIdSource interface which returns a range of entries
  based on a held array.
  */

public class ArrayIdSource implements IIdSource
{
  public static final String copyright = "Licensed Material - Property of IBM " +
    ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
    All ids we know about.
    */

  protected int _ids[];

  public ArrayIdSource(int[] ids)
  {
    if(ids==null)
        throw new IllegalArgumentException("ids array cannot be null");
    // The caller's array is kept, not copied, so later changes to it show up in size and getIds.
    _ids = ids;
  }

  public ArrayIdSource(String[] ids)
  {
    if(ids==null)
        throw new IllegalArgumentException("ids array cannot be null");
    int len = ids.length;
    int temp[] = new int[len];
    for(int i=0; i<len; i++)
      temp[i]=Integer.parseInt(ids[i]);

    _ids =  temp;
  }

  public ArrayIdSource(IUnique[] entries)
  {
    if(entries==null)
        throw new IllegalArgumentException("entries array cannot be null");
    _ids = new int[entries.length];
    for(int i=0; i<_ids.length; i++)
    {
      // A null element throws NullPointerException.
      _ids[i]=entries[i].getId();
    }
  }

  public int size()
    throws AustinException
  {
    return _ids.length;
  }

  /**
    Return all ids between the given start and end indexes.
    Start is inclusive, end is exclusive.  An array of size
    end-start will be returned.

    @param start starting index
    @param end exclusive end index
  */

  public int[] getIds(int start, int end)
    throws AustinException
  {
    if( (start<0) && (end>=size()))
    {
      throw new IndexOutOfBoundsException("[size:" + size() + " start: " + 
                                          start + " end: " + end + "]");
    }

    // Checked before allocating, so a reversed range reaches callers as this message rather than
    // NegativeArraySizeException.
    if(end<start)
    {
      throw new IllegalArgumentException("end must be >= start " + 
                                         "[start: " + start +
                                         " end:" + end + "]");
    }

    // Example: ids {4, 8, 15, 16} with start 1 and end 3 gives {8, 15}; start equal to end gives
    // an empty array.
    int[] range = new int[(end-start)];

    // System.arraycopy throws IndexOutOfBoundsException when the range runs past the held array.
    System.arraycopy(_ids, start, range, 0, range.length);

    return range;
  }

  public int[] getIds()
    throws AustinException
  {
    return getIds(0,size());
  }

}
