package com.ibm.ccd.api.spec;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.SpecImpl;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.interfaces.spec.DestinationSpec;

/**
 * Implementation of the <code>Specification</code> <code>DestinationSpec</code>
 * 
 */
public class DestinationSpecImpl extends SpecImpl implements DestinationSpec
{
  /**
   * 
   * <code>DestinationSpecImpl</code> Constructor Used for init an object
   * based on an object in the database.
   * 
   * @param context the user context
   * @param id id of spec in DB.
   */
  public DestinationSpecImpl(DefaultContextImpl context, int id)
  {
    // Loads the spec by its database id. All state and behaviour live in SpecImpl; this class only
    // adds the DestinationSpec type.
    super(context, id);
  }

  /**
   * 
   * <code>DestinationSpecImpl</code> Constructor used for init an object
   * based on an element object.
   * 
   * @param context the user context
   * @param spec ISpec element object
   */
  public DestinationSpecImpl(DefaultContextImpl context,ISpec spec)
  {
    super(context, spec);
  }

  /**
   * For debugging purposes
   */
  public String toString() {
    // Joins the class name and the wrapped spec's own string form with no separator, so the output
    // depends on how m_spec renders itself.
    return (DestinationSpecImpl.class).getName() + m_spec;
  }
}
