package com.ibm.ccd.api.spec;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.SpecImpl;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.interfaces.spec.FileSpec;

/**
 * Implementation of the <code>Specification</code> <code>FileSpec</code>
 * 
 */
public class FileSpecImpl extends SpecImpl implements FileSpec
{
  /**
   * 
   * <code>FileSpecImpl</code> Constructor Used for init an object
   * based on an object in the database.
   * 
   * @param context the user context
   * @param id id of spec in DB.
   */
  public FileSpecImpl(DefaultContextImpl context, int id)
  {
    // Loads the spec by its database id. All state lives in SpecImpl; this class only adds the
    // FileSpec type.
    super(context, id);
  }

  /**
   * 
   * <code>FileSpecImpl</code> Constructor used for init an object
   * based on an element object.
   * 
   * @param context the user context
   * @param spec ISpec element object
   */
  public FileSpecImpl(DefaultContextImpl context,ISpec spec)
  {
    super(context, spec);
  }

  /**
   * For debugging purposes
   */
  public String toString() {
    // Joins the class name and the wrapped spec's string form with no separator between them.
    return (FileSpecImpl.class).getName() + m_spec;
  }

}
