/*
 * Wraps an RLine in a shape that shares its line style; the negative default height marks it as a
 * line, and the direction is stored as the chosen list index.
 */
package com.peltanor.rreportVB;

import com.peltanor.rreport.RLine;

/** A horizontal, vertical or slanted line across its box */
public class RVLine extends RVShape {

  public RVLine() {
    super(new RLine());
    ((RLine) robject).style = style;
    robject.height = -0.2;
  }

  public int getPropDirection() { return ((RLine) robject).lineDirection; }
  public void setPropDirection(int d) { ((RLine) robject).lineDirection = d; repaint(); }
  public String[] getListDirection() { return new String[] {"HORIZONTAL", "VERTICAL", "OTHER"}; }
}
