package com.peltanor.rreportVB;

import com.peltanor.rreport.RCheck;

/** A check box: checked when its value is true or null */
public class RVCheck extends RVObject {

  public RVCheck() {
    super(new RCheck());
    robject.width = 0.5;
  }
}
