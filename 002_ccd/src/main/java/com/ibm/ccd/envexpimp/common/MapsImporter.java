package com.ibm.ccd.envexpimp.common;

/**
 * Imports the spec map files written by MapsExporter into the importing company.
 */
public class MapsImporter extends MapsExporter
{
}
