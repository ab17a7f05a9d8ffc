package com.peltanor.rreport;

import java.util.StringTokenizer;
import java.util.Vector;

/** An object of a report area. Position and size are in cm, relative to the top-left of its area. */
public class RObject {
  public String name = "";
  public double x = 0;
  public double y = 0;
  public double width = 0;
  public double height = 0;
  /** The area holding the object, set by RArea.add */
  public RArea area = null;
  /** Name of the data-source field that gives the object's value */
  public String field = "";

  /** Splits a comma-separated list of names, trimmed */
  public static String[] convertList(String list) {
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(list, ",");
    while (st.hasMoreTokens()) {
      String s = st.nextToken().trim();
      if (s.length() > 0) v.addElement(s);
    }
    String[] result = new String[v.size()];
    v.copyInto(result);
    return result;
  }
}
