package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.parsing.CSVParser;
import com.ibm.ccd.common.parsing.DelimParser;
import com.ibm.ccd.common.parsing.FixedWidthParser;
import com.ibm.ccd.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Script functions that read the input of an import (the script context's "in"): parsers of
 * delimited and CSV records (newFixedWidthParser is an operation of its own), the records they
 * split, lines, and the dates found in them.
 * <p>
 * Every record or line read is published as the context's line, the file row number is raised
 * by one and the count of characters read by the line's length, as forEachLine does, so that
 * the error files of an import name the line and row of a rejected item.
 */
public class ScriptOperationsParser
{
  /** A parser of the reader's lines into the fields between occurrences of the delimiter. */
  public static Object newDelimParser(HashMap hmContext, Reader in, String sDelimiter)
  {
    return new DelimParser(buffered(in), sDelimiter);
  }

  /** A parser of the reader's comma separated records (fields may be quoted with '"'). */
  public static Object newCSVParser(HashMap hmContext, Reader in)
  {
    return new CSVParser(buffered(in));
  }

  /**
   * The fields of the parser's next record as a script array (keys "0", "1", ...), or null at
   * the end of the input. The record counts as a line processed.
   */
  public static Object splitLine(HashMap hmContext, Object parser)
  {
    String[] fields;
    String sLine;
    try
    {
      if (parser instanceof DelimParser)
      {
        fields = ((DelimParser) parser).splitLine();
        sLine = ((DelimParser) parser).getLastLine();
      }
      else if (parser instanceof CSVParser)
      {
        fields = ((CSVParser) parser).splitLine();
        sLine = ((CSVParser) parser).getLastLine();
      }
      else if (parser instanceof FixedWidthParser)
      {
        fields = ((FixedWidthParser) parser).splitLine();
        sLine = ((FixedWidthParser) parser).getLastLine();
      }
      else
      {
        throw new AustinException("splitLine needs a parser, not " + parser);
      }
    }
    catch (IOException e)
    {
      throw new AustinException(e.toString(), e);
    }
    if (fields == null)
    {
      return null;
    }
    lineRead(hmContext, sLine);
    ScriptStats stats = (ScriptStats) hmContext.get(ScriptContextEnum.SCRIPT_STATS_ENUM.db);
    if (stats != null)
    {
      stats.incrLinesProcessedCnt();
    }
    return ScriptUtils.buildHashMapFromArray(fields);
  }

  /** The reader's next line, or null at the end of the input (skips a header line). */
  public static Object nextLine(HashMap hmContext, BufferedReader in)
  {
    String sLine;
    try
    {
      sLine = in.readLine();
    }
    catch (IOException e)
    {
      throw new AustinException(e.toString(), e);
    }
    if (sLine != null)
    {
      lineRead(hmContext, sLine);
    }
    return sLine;
  }

  /**
   * The date in sDate, written in the pattern (a SimpleDateFormat pattern, as a spec's date
   * format facet holds it), rewritten in the form attribute values are read in
   * (dd-MMM-yyyy HH:mm:ss). An empty value stays as it is (no date); any other value that does
   * not match the pattern throws.
   */
  public static Object reformatDate(HashMap hmContext, String sDate, String sPattern, AustinContext ctx)
  {
    String s = (sDate == null) ? "" : sDate.trim();
    if (s.length() == 0)
    {
      return sDate;
    }
    SimpleDateFormat fmt = new SimpleDateFormat(sPattern);
    fmt.setLenient(false);
    ParsePosition pos = new ParsePosition(0);
    Date d = fmt.parse(s, pos);
    if (d == null || pos.getIndex() != s.length())
    {
      throw new AustinException("Date [" + sDate + "] does not match the pattern [" + sPattern + "]");
    }
    return ctx.getDateContext().formatJava4DBDateTimeForAttrValue(d);
  }

  private static BufferedReader buffered(Reader in)
  {
    return (in instanceof BufferedReader) ? (BufferedReader) in : new BufferedReader(in);
  }

  private static void lineRead(HashMap hmContext, String sLine)
  {
    COperation.setVariable(hmContext, ScriptContextEnum.LINE_ENUM.db, sLine);
    Long ocbRead = (Long) COperation.getVariable(hmContext, ScriptContextEnum.IN_READ_ENUM.db);
    long cbRead = ((ocbRead == null) ? 0 : ocbRead.longValue()) + sLine.length();
    COperation.setVariable(hmContext, ScriptContextEnum.IN_READ_ENUM.db, new Long(cbRead));
    StringUtils.forceIncrementInHm(hmContext, ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db, 1);
  }
}
