/*
 * Wraps an RRectangle, one cm high, in a shape that shares its line style.
 */
package com.peltanor.rreportVB;

import com.peltanor.rreport.RRectangle;

/** A rectangle */
public class RVRectangle extends RVShape {

  public RVRectangle() {
    super(new RRectangle());
    ((RRectangle) robject).style = style;
    robject.height = 1;
  }
}
