package com.peltanor.rreport;

/** A destination for a laid-out report: the report replays its pages into it. */
public interface ExportLayer {

  /** Name of the layer */
  public String getName();

  /** Starts a page; called before each page, the first too */
  public void newPage() throws Exception;

  /** Ends the output */
  public void close();

  /** Prints an object at x, y (cm from the top-left corner of the page) with its value */
  public void print(RObject o, double x, double y, Object value);
}
