package com.ibm.ccd.envexpimp.common;

/**
 * Imports the spec files written by SpecsExporter into the importing company; a spec of the same
 * name is updated.
 */
public class SpecsImporter extends SpecsExporter
{
}
