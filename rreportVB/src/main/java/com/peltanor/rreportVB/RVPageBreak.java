package com.peltanor.rreportVB;

import com.peltanor.rreport.RPageBreak;

/** Ends the page after its area is printed */
public class RVPageBreak extends RVObject {

  public RVPageBreak() {
    super(new RPageBreak());
  }

  public void paintComponent(java.awt.Graphics g) {
    super.paintComponent(g);
    g.drawString("page break", 2, getHeight() - 3);
  }
}
