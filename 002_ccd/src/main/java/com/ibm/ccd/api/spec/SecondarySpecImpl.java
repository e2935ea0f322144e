package com.ibm.ccd.api.spec;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.SpecImpl;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.interfaces.spec.SecondarySpec;

/**
 * Implementation of the <code>Specification</code> <code>SecondarySpec</code>
 * 
 */
public class SecondarySpecImpl extends SpecImpl implements SecondarySpec
{
  /**
   * 
   * <code>SecondarySpecImpl</code> Constructor Used for init an object
   * based on an object in the database.
   * 
   * @param context the user context
   * @param id id of spec.
   */
  public SecondarySpecImpl(DefaultContextImpl context, int id)
  {
    // Loads the spec by its id. All state lives in SpecImpl; this class only adds the
    // SecondarySpec type.
    super(context, id);
  }

  /**
   * 
   * <code>SecondarySpecImpl</code> Constructor used for init an object
   * based on an element object.
   * 
   * @param context user context
   * @param spec ISpec element object
   */
  public SecondarySpecImpl(DefaultContextImpl context, ISpec spec)
  {
    super(context, spec);
  }

  /**
   * For debugging purposes
   */
  public String toString() {
    // Joins the class name and the wrapped spec's string form with no separator between them.
    return (SecondarySpecImpl.class).getName() + m_spec;
  }   

}
