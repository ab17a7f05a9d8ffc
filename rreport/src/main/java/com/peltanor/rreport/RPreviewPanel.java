/*
 * An AWT panel with navigation and print buttons, a page label and a scrollable canvas that paints
 * the current page of report.pages through RReport.paintPage. All buttons share this panel as
 * their listener and are told apart by their labels. A mouse click turns pixels into cm, finds the
 * topmost instance under it and passes it to the report's object listener. The pages must be laid
 * out before the panel is shown, since addNotify moves to the first page.
 */
package com.peltanor.rreport;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The page view of both preview windows: page navigation, a print button and object clicks */
public class RPreviewPanel extends Panel implements ActionListener {
  private RReport report;
  private int pageIndex = 0;
  private Label pageLabel = new Label("", Label.CENTER);
  private Canvas view = new Canvas() {
    public void paint(Graphics g) {
      // With no pages, nothing is painted, since getPage would have no element to return.
      if (pageIndex < report.pages.size())
        report.paintPage(g, getPage(), report.getResolution());
    }
  };

  public RPreviewPanel(RReport report) {
    this.report = report;
    setLayout(new BorderLayout());
    Panel buttons = new Panel(new FlowLayout(FlowLayout.LEFT));
    String[] names = {"|<", "<", ">", ">|", "Print"};
    for (int i = 0; i < names.length; i++) {
      Button b = new Button(names[i]);
      b.addActionListener(this);
      buttons.add(b);
    }
    buttons.add(pageLabel);
    add(buttons, BorderLayout.NORTH);
    ScrollPane scroll = new ScrollPane();
    // The canvas takes the page size in pixels, so the scroll pane can scroll over the whole page.
    view.setSize(new Dimension(report.getPageWidthPixels(), report.getPageHeightPixels()));
    scroll.add(view);
    add(scroll, BorderLayout.CENTER);
    view.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        click(e.getX(), e.getY());
      }
    });
  }

  /** Shows page 1 when the window opens */
  public void addNotify() {
    super.addNotify();
    // Runs when the panel gets its native peer, so the label and canvas size are set as the window
    // opens.
    showPage(0);
  }

  public RPage getPage() {
    return (RPage) report.pages.elementAt(pageIndex);
  }

  public void showPage(int index) {
    // Clamps to a valid page: with 3 pages, index 5 becomes 2 and −1 becomes 0. With no pages the
    // index stays 0 and the label reads "Page 1 of 0".
    pageIndex = Math.max(0, Math.min(index, report.pages.size() - 1));
    pageLabel.setText("Page " + (pageIndex + 1) + " of " + report.pages.size());
    // Sizes the canvas again from the current page size and resolution each time a page is shown.
    view.setSize(new Dimension(report.getPageWidthPixels(), report.getPageHeightPixels()));
    view.repaint();
  }

  /** A click at x, y pixels of the page calls the report's object listener */
  public void click(int x, int y) {
    // Dividing by the resolution gives cm on the page, the units that instance positions use,
    // margins included. At 28 px/cm, a click at (56, 84) tests the point 2 cm, 3 cm.
    RObjectInstance in = getPage().getInstanceAt(x / (double) report.getResolution(), y / (double) report.getResolution());
    if (in != null && report.getObjectListener() != null)
      report.getObjectListener().objectClicked(getPage(), in);
  }

  public void actionPerformed(ActionEvent e) {
    String c = e.getActionCommand();
    // AWT buttons use their label as the action command, so these strings must match the labels
    // created in the constructor.
    if (c.compareTo("|<") == 0) showPage(0);
    if (c.compareTo("<") == 0) showPage(pageIndex - 1);
    if (c.compareTo(">") == 0) showPage(pageIndex + 1);
    if (c.compareTo(">|") == 0) showPage(report.pages.size() - 1);
    if (c.compareTo("Print") == 0)
      try {
        report.print();
      }
      catch (Exception ex) {
        // A printing failure is only written to standard output.
        System.out.println("Printing error: " + ex.getMessage());
      }
  }
}
