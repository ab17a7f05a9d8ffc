/*
 * Wraps a new RUserObject, exposes its className as the Class_name property with a repaint on each
 * change, and draws that name along the component's bottom edge.
 */
package com.peltanor.rreportVB;

import com.peltanor.rreport.RUserObject;

/** An object of a user's RObject class */
public class RVUserObject extends RVObject {

  public RVUserObject() {
    super(new RUserObject());
  }

  public String getPropClass_name() { return ((RUserObject) robject).className; }
  public void setPropClass_name(String c) { ((RUserObject) robject).className = c; repaint(); }

  public void paintComponent(java.awt.Graphics g) {
    super.paintComponent(g);
    g.drawString(((RUserObject) robject).className, 2, getHeight() - 3);
  }
}
