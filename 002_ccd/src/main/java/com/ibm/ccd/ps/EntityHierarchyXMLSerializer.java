/*
 * Makes the graph deserializer build an EntityHierarchy and pick its single root once loading
 * ends.
 */
package com.ibm.ccd.ps;

import java.io.Reader;

import org.w3c.dom.Element;

class EntityHierarchyXMLSerializer extends EntityGraphXMLSerializer {
  
    public EntityGraph newContainer(String name) {
        return new EntityHierarchy(name);
    }

    public EntityGraph deserialize(Element ele) {
        EntityHierarchy h = (EntityHierarchy) super.deserialize(ele);
        // Runs after the nodes and links are loaded, when mRoots holds only the true roots;
        // setRoot takes the first of them.
        h.setRoot();
        return h;
    }

    public EntityGraph deserialize(Reader r) {
        EntityHierarchy h = (EntityHierarchy) super.deserialize(r);
        h.setRoot();
        return h;
    }
}
