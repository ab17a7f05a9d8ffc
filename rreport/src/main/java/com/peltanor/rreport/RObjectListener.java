package com.peltanor.rreport;

/** Told when an object is clicked in a preview window */
public interface RObjectListener {
  public void objectClicked(RPage page, RObjectInstance instance);
}
