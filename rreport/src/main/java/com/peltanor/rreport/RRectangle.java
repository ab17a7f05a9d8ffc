package com.peltanor.rreport;

/** A rectangle drawn with its line style */
public class RRectangle extends RObject {
  public RLineStyle style = new RLineStyle(1f, java.awt.Color.black, RLineStyle.LINE_NORMAL);
}
