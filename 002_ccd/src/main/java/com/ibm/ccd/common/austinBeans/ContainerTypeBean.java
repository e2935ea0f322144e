/*
 * Holds a ContainerTypeEnum value together with a name taken from its db field, and exposes them
 * through INamed under a fixed type label. The no-argument constructor defaults to the catalog
 * enum value. setBean resets the name to the new value's db, while setName overrides the name on
 * its own until the next setBean or init.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.element.interfaces.INamed;

public class ContainerTypeBean implements INamed {

  public final static String copyright = "Licensed Material - Property of Acme Software , " +
      "5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
      "Schedule Contract with Acme Software";

private final static String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/ContainerTypeBean.java#6 $";
  private final static String cvsTagName = "$Name$";

  ContainerTypeEnum bean;
  /**
   * The constructors, init and setBean keep this equal to bean.db; only setName can make it
   * differ.
   */
  String name="";  //name of container type


  public ContainerTypeBean(ContainerTypeEnum type){
    super();
    bean = type;
    name = bean.db;
  }

  public ContainerTypeBean(){
    super();
    init();
  }

  /**
   * Can also be called later to reset to the catalog default, which drops any name set with
   * setName.
   */
  public void init(){
    bean = ContainerTypeEnum.CATALOG_ENUM;
    name = bean.db;
  }

  public ContainerTypeEnum getBean() {
    return(bean);
  }

  public void setBean(ContainerTypeEnum object) {
    bean = object;
    name = object.db;
  }

  public String getType() {
    return("Container Type");
  }

  public String getName(){
    return(name);
  }

  public void setName(String n){
    name = n;
  }
}
