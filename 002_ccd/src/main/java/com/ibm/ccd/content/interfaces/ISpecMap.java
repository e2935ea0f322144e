package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.TwoWayMap;
import com.ibm.ccd.element.interfaces.ISpecDriven;
import com.ibm.ccd.element.interfaces.IUnique;

import java.util.ArrayList;

/**
 * A map from the attributes of a source spec or catalog to those of a destination spec or catalog.
 */
public interface ISpecMap extends IUnique
{
    public int getId();
    public String getName();
    public void setName(String name);
    /** the SpecMapType db value */
    public String getType();
    public SpecMapType getMapType();
    public int getCompanyId();
    public int getVersionId();
    public ISpecDriven getSrcObject() throws AustinException;
    public ISpecDriven getDstObject() throws AustinException;
    /** destination full node id to source full node id (see INode.getFullId) */
    public TwoWayMap getAttributeMap() throws AustinException;
    /**
     * The mappings as a list of Hashtables keyed by the SpecEntryType db values
     * (source and destination object ids and attribute paths).
     */
    public ArrayList getMap() throws AustinException;
    public void setMap(ArrayList map) throws AustinException;
    /** the script text that summarizes the mappings (one assignment per mapped attribute) */
    public String getSummaryScript() throws AustinException;
    /** @param action 0 insert, 1 delete, 2 update (DatabaseActionEnum numbers) */
    public void toDB(int action) throws AustinException;
}
