/*
 * Holds a data feed's settings, all as strings: name, feed type, semantics, file spec id and
 * document store path. The feed type defaults to the db value of the item feed enum. init restores
 * every field to the same defaults as the field initializers, so an instance can be reset and
 * reused. The feed name also serves as the INamed name, under a fixed type label.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.enum_.gen.FeedTypeEnum;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * Bean holding data feed settings.
 */

public class DataFeedBean implements INamed {

  public final static String copyright = "Licensed Material - Property of Acme Software , " +
    "5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
    "Schedule Contract with Acme Software";

private final static String cvsHeader =
  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/DataFeedBean.java#6 $";
private final static String cvsTagName = "$Name:  $";

  /**
   * The public fields and the getters and setters act on the same values, so a direct assignment
   * is seen by the accessors.
   */
  public String feed_name = "";
  public String feed_type = FeedTypeEnum.ITEM_FEED_ENUM.db;
  public String feed_semantics = "0";
  /**
   * The id and the semantics are kept as strings; "-1" is the default for a file spec that has not
   * been chosen.
   */
  public String file_spec_id = "-1";
  public String doc_store_path = "";

  /**
   * Must match the initializers above; a field left out here would keep its old value after a
   * reset.
   */
  public void init() {
    feed_name = "";
    feed_type = FeedTypeEnum.ITEM_FEED_ENUM.db;
    feed_semantics = "0";
    file_spec_id = "-1";
    doc_store_path = "";
  }

  public String getFeedName() {
    return feed_name;
  }

  public void setFeedName(String name) {
    feed_name = name;
  }

  public String getFeedType() {
    return feed_type;
  }

  public void setFeedType(String type) {
    feed_type = type;
  }

  public String getFeedSemantics() {
    return feed_semantics;
  }

  public void setFeedSemantics(String sem) {
    feed_semantics = sem;
  }

  public String getFileSpecId() {
    return file_spec_id;
  }

  public void setFileSpecId(String id) {
    file_spec_id = id;
  }

  public String getDocStorePath() {
    return doc_store_path;
  }

  public void setDocStorePath(String path) {
    doc_store_path = path;
  }

  public String getType() {
    return "data feed";
  }

  public String getName() {
    return feed_name;
  }
}
