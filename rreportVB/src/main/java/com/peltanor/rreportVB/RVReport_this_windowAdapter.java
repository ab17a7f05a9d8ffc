/*
 * Connects the main window's closing event and each menu item's action to RVReport: every adapter
 * holds its RVReport and forwards the event to that item's handler, unchanged. The window adapter
 * is the only one that passes no event, so the quit handler has to work with a null argument. The
 * adapters keep no state besides that reference, so the handlers alone decide what each action
 * does. Adding a menu action takes a new adapter here and a handler with the same name in
 * RVReport.
 */
package com.peltanor.rreportVB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the main window quits, as the Quit item does */
class RVReport_this_windowAdapter extends WindowAdapter {
  /**
   * Set once by the constructor; each forward assumes it is not null.
   */
  RVReport adaptee;
  RVReport_this_windowAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  /**
   * Passes null as the event, so itemQuit_actionPerformed must not read its argument; closing the
   * window and choosing Quit then take the same path.
   */
  public void windowClosing(WindowEvent e) { adaptee.itemQuit_actionPerformed(null); }
}

// Action listeners of the menu items: each calls the item's handler in RVReport

class RVReport_itemAbout_actionAdapter implements ActionListener {
  /**
   * Each menu adapter keeps only this reference, so one instance can serve any number of
   * components for the same item.
   */
  RVReport adaptee;
  RVReport_itemAbout_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemAbout_actionPerformed(e); }
}

/**
 * The file items New, Open, Save and Save As follow; each forwards its event unchanged.
 */
class RVReport_itemNew_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemNew_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemNew_actionPerformed(e); }
}

class RVReport_itemOpen_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemOpen_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemOpen_actionPerformed(e); }
}

class RVReport_itemSave_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemSave_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemSave_actionPerformed(e); }
}

class RVReport_itemSaveAs_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemSaveAs_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemSaveAs_actionPerformed(e); }
}

/**
 * The Quit item passes its real event, unlike the closing window, which passes null.
 */
class RVReport_itemQuit_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemQuit_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemQuit_actionPerformed(e); }
}

/**
 * The area items follow: adding and deleting areas, the background and the report and page headers
 * and footers.
 */
class RVReport_itemNewArea_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemNewArea_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemNewArea_actionPerformed(e); }
}

class RVReport_itemDeleteArea_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemDeleteArea_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemDeleteArea_actionPerformed(e); }
}

class RVReport_itemBackground_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemBackground_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemBackground_actionPerformed(e); }
}

class RVReport_itemHeaderReport_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemHeaderReport_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHeaderReport_actionPerformed(e); }
}

class RVReport_itemHeaderPage_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemHeaderPage_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHeaderPage_actionPerformed(e); }
}

class RVReport_itemFooterReport_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemFooterReport_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemFooterReport_actionPerformed(e); }
}

class RVReport_itemFooterPage_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemFooterPage_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemFooterPage_actionPerformed(e); }
}

/**
 * Report Properties, the edit items Copy, Cut and paste, and the print items follow.
 */
class RVReport_itemReportProperties_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemReportProperties_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemReportProperties_actionPerformed(e); }
}

class RVReport_itemCopy_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemCopy_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemCopy_actionPerformed(e); }
}

class RVReport_itemCut_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemCut_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemCut_actionPerformed(e); }
}

/**
 * The handler name is used exactly as written, so renaming the RVReport method means changing this
 * call too.
 */
class RVReport_itempaste_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itempaste_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itempaste_actionPerformed(e); }
}

class RVReport_itemPrinterJob_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemPrinterJob_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemPrinterJob_actionPerformed(e); }
}

class RVReport_itemPrintJob_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemPrintJob_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemPrintJob_actionPerformed(e); }
}

/**
 * These two forward to itemAwt_actionPerformed and itemSwing_actionPerformed; which output each
 * selects is decided in RVReport.
 */
class RVReport_itemAwt_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemAwt_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemAwt_actionPerformed(e); }
}

class RVReport_itemSwing_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemSwing_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemSwing_actionPerformed(e); }
}

/**
 * Settings and the help items follow, forwarding unchanged like the others.
 */
class RVReport_itemSettings_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemSettings_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemSettings_actionPerformed(e); }
}

class RVReport_itemHelpVB_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemHelpVB_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHelpVB_actionPerformed(e); }
}

class RVReport_itemHelpRReport_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemHelpRReport_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHelpRReport_actionPerformed(e); }
}

class RVReport_itemJavaDoc_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemJavaDoc_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemJavaDoc_actionPerformed(e); }
}

/**
 * The arrangement items follow: front and back, the four alignment directions, the four size steps
 * and grouping; each acts through its RVReport handler.
 */
class RVReport_itemFront_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemFront_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemFront_actionPerformed(e); }
}

class RVReport_itemBack_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemBack_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemBack_actionPerformed(e); }
}

class RVReport_itemTop_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemTop_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemTop_actionPerformed(e); }
}

class RVReport_itemBottom_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemBottom_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemBottom_actionPerformed(e); }
}

class RVReport_itemLeft_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemLeft_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemLeft_actionPerformed(e); }
}

class RVReport_itemRight_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemRight_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemRight_actionPerformed(e); }
}

class RVReport_itemWider_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemWider_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemWider_actionPerformed(e); }
}

class RVReport_itemNarrower_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemNarrower_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemNarrower_actionPerformed(e); }
}

class RVReport_itemShorter_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemShorter_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemShorter_actionPerformed(e); }
}

class RVReport_itemHigher_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemHigher_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemHigher_actionPerformed(e); }
}

/**
 * Forwards to itemGroup_actionPerformed, like the rest.
 */
class RVReport_itemGroup_actionAdapter implements ActionListener {
  RVReport adaptee;
  RVReport_itemGroup_actionAdapter(RVReport adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.itemGroup_actionPerformed(e); }
}
