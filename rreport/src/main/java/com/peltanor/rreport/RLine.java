package com.peltanor.rreport;

/** A line from (x, y) to (x + width, y - height) */
public class RLine extends RObject {
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  public int lineDirection = HORIZONTAL;
  public RLineStyle style = new RLineStyle(1f, java.awt.Color.black, RLineStyle.LINE_NORMAL);

  /** Horizontal run of the line (cm) */
  public double getDeltaX() { return lineDirection == VERTICAL ? 0 : width; }

  /** Vertical run of the line down the page (cm) */
  public double getDeltaY() { return lineDirection == HORIZONTAL ? 0 : -height; }
}
