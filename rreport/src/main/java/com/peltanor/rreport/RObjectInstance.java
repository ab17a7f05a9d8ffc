package com.peltanor.rreport;

/** An object printed on a page: its position on the page (cm) and its value */
public class RObjectInstance {
  public RObject object;
  public double x;
  public double y;
  public Object value;

  public RObjectInstance(RObject object, double x, double y, Object value) {
    this.object = object;
    this.x = x;
    this.y = y;
    this.value = value;
  }
}
