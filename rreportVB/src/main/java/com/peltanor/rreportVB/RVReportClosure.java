package com.peltanor.rreportVB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the main window quits, as the Quit item does */
class RVReportClosure extends WindowAdapter {
  RVReport adaptee;
  RVReportClosure(RVReport adaptee) { this.adaptee = adaptee; }
  public void windowClosing(WindowEvent e) { adaptee.itemQuit_actionPerformed(null); }
}

// Action listeners of the menu items: each calls the item's handler in RVReport

class RVReportClosure2 implements ActionListener {
  RVReport adaptee;
  RVReportClosure2(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemAbout_actionPerformed(e); }
}

class RVReportClosure3 implements ActionListener {
  RVReport adaptee;
  RVReportClosure3(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemNew_actionPerformed(e); }
}

class RVReportClosure4 implements ActionListener {
  RVReport adaptee;
  RVReportClosure4(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemOpen_actionPerformed(e); }
}

class RVReportClosure5 implements ActionListener {
  RVReport adaptee;
  RVReportClosure5(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemSave_actionPerformed(e); }
}

class RVReportClosure6 implements ActionListener {
  RVReport adaptee;
  RVReportClosure6(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemSaveAs_actionPerformed(e); }
}

class RVReportClosure7 implements ActionListener {
  RVReport adaptee;
  RVReportClosure7(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemQuit_actionPerformed(e); }
}

class RVReportClosure8 implements ActionListener {
  RVReport adaptee;
  RVReportClosure8(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemNewArea_actionPerformed(e); }
}

class RVReportClosure9 implements ActionListener {
  RVReport adaptee;
  RVReportClosure9(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemDeleteArea_actionPerformed(e); }
}

class RVReportClosure10 implements ActionListener {
  RVReport adaptee;
  RVReportClosure10(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemBackground_actionPerformed(e); }
}

class RVReportClosure11 implements ActionListener {
  RVReport adaptee;
  RVReportClosure11(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHeaderReport_actionPerformed(e); }
}

class RVReportClosure12 implements ActionListener {
  RVReport adaptee;
  RVReportClosure12(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHeaderPage_actionPerformed(e); }
}

class RVReportClosure13 implements ActionListener {
  RVReport adaptee;
  RVReportClosure13(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemFooterReport_actionPerformed(e); }
}

class RVReportClosure14 implements ActionListener {
  RVReport adaptee;
  RVReportClosure14(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemFooterPage_actionPerformed(e); }
}

class RVReportClosure15 implements ActionListener {
  RVReport adaptee;
  RVReportClosure15(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemReportProperties_actionPerformed(e); }
}

class RVReportClosure16 implements ActionListener {
  RVReport adaptee;
  RVReportClosure16(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemCopy_actionPerformed(e); }
}

class RVReportClosure17 implements ActionListener {
  RVReport adaptee;
  RVReportClosure17(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemCut_actionPerformed(e); }
}

class RVReportClosure18 implements ActionListener {
  RVReport adaptee;
  RVReportClosure18(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itempaste_actionPerformed(e); }
}

class RVReportClosure19 implements ActionListener {
  RVReport adaptee;
  RVReportClosure19(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jRadioButtonMenuItem2_actionPerformed(e); }
}

class RVReportClosure20 implements ActionListener {
  RVReport adaptee;
  RVReportClosure20(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jRadioButtonMenuItem4_actionPerformed(e); }
}

class RVReportClosure21 implements ActionListener {
  RVReport adaptee;
  RVReportClosure21(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jRadioButtonMenuItem3_actionPerformed(e); }
}

class RVReportClosure22 implements ActionListener {
  RVReport adaptee;
  RVReportClosure22(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jRadioButtonMenuItem1_actionPerformed(e); }
}

class RVReportClosure23 implements ActionListener {
  RVReport adaptee;
  RVReportClosure23(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemBrowser_actionPerformed(e); }
}

class RVReportClosure24 implements ActionListener {
  RVReport adaptee;
  RVReportClosure24(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHelpVB_actionPerformed(e); }
}

class RVReportClosure25 implements ActionListener {
  RVReport adaptee;
  RVReportClosure25(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHelpRReport_actionPerformed(e); }
}

class RVReportClosure26 implements ActionListener {
  RVReport adaptee;
  RVReportClosure26(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemJavaDoc_actionPerformed(e); }
}

class RVReportClosure27 implements ActionListener {
  RVReport adaptee;
  RVReportClosure27(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemFront_actionPerformed(e); }
}

class RVReportClosure28 implements ActionListener {
  RVReport adaptee;
  RVReportClosure28(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemBack_actionPerformed(e); }
}

class RVReportClosure29 implements ActionListener {
  RVReport adaptee;
  RVReportClosure29(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemTop_actionPerformed(e); }
}

class RVReportClosure30 implements ActionListener {
  RVReport adaptee;
  RVReportClosure30(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemBottom_actionPerformed(e); }
}

class RVReportClosure31 implements ActionListener {
  RVReport adaptee;
  RVReportClosure31(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemLeft_actionPerformed(e); }
}

class RVReportClosure32 implements ActionListener {
  RVReport adaptee;
  RVReportClosure32(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemRight_actionPerformed(e); }
}

class RVReportClosure33 implements ActionListener {
  RVReport adaptee;
  RVReportClosure33(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemWider_actionPerformed(e); }
}

class RVReportClosure34 implements ActionListener {
  RVReport adaptee;
  RVReportClosure34(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemNarrower_actionPerformed(e); }
}

class RVReportClosure35 implements ActionListener {
  RVReport adaptee;
  RVReportClosure35(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemShorter_actionPerformed(e); }
}

class RVReportClosure36 implements ActionListener {
  RVReport adaptee;
  RVReportClosure36(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHigher_actionPerformed(e); }
}

class RVReportClosure37 implements ActionListener {
  RVReport adaptee;
  RVReportClosure37(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemGroup_actionPerformed(e); }
}
