package com.peltanor.rreport;

import java.util.Vector;

/** One laid-out page: its object instances in print order */
public class RPage {
  public Vector instances = new Vector();

  /** The topmost instance at x, y (cm on the page), or null */
  public RObjectInstance getInstanceAt(double x, double y) {
    for (int i = instances.size() - 1; i >= 0; i--) {
      RObjectInstance in = (RObjectInstance) instances.elementAt(i);
      double w = in.object.width, h = in.object.height;
      if (x >= in.x && x <= in.x + w && y >= in.y && y <= in.y + h) return in;
    }
    return null;
  }
}
