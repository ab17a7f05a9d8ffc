/*
 * Design surface of one area: a null-layout panel of RVObject components. The objects vector holds
 * them in print order, while the Swing child order decides which one is drawn on top. A mouse
 * press selects the area and, when a tool is chosen, creates that tool's object snapped to the
 * grid. The edit methods act on objects whose selected flag is set. Copies pass through a
 * clipboard shared by all areas as exported text, and pasting rebuilds objects with importLine.
 * report must be set before pasting or pressing, since both read its tools and settings.
 */
package com.peltanor.rreportVB;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.JPanel;

import com.peltanor.rreport.RArea;

/** The design surface of an area: its objects, created with the toolbar's tools */
public class RVArea extends JPanel implements MouseListener {
  public RVReport report;
  /**
   * The runtime area whose name this surface draws and whose height and type the panel edits.
   */
  public RArea runtimeArea = new RArea();
  /** RVObjects, in print order */
  public Vector objects = new Vector();
  RVAreaPanel panel;
  /** Copied objects: class name, then their lines */
  private static Vector clipboard = new Vector();

  public RVArea(RVAreaPanel panel) {
    this.panel = panel;
    setLayout(null);
    setBackground(Color.white);
    addMouseListener(this);
  }

  public void addObject(RVObject o) {
    objects.addElement(o);
    // Index 0 puts the new child above the components already added.
    add(o, 0);
    o.syncBounds();
  }

  /** Gives the object its base name and the first number that no other object of the area has */
  void uniqueName(RVObject o) {
    // Trailing digits are stripped and numbering starts at 1. For example, "Field12", with
    // "Field1" already taken, becomes "Field2". o itself is skipped, so its own current name never
    // counts as taken.
    String base = o.robject.name.replaceAll("[0-9]+$", "");
    for (int n = 1; ; n++) {
      boolean used = false;
      for (int i = 0; i < objects.size(); i++)
        used |= objects.elementAt(i) != o && ((RVObject) objects.elementAt(i)).robject.name.compareTo(base + n) == 0;
      if (!used) {
        o.robject.name = base + n;
        return;
      }
    }
  }

  Vector selectedObjects() {
    Vector v = new Vector();
    for (int i = 0; i < objects.size(); i++)
      if (((RVObject) objects.elementAt(i)).selected) v.addElement(objects.elementAt(i));
    return v;
  }

  public void deSelect() {
    for (int i = 0; i < objects.size(); i++)
      ((RVObject) objects.elementAt(i)).selected = false;
    repaint();
  }

  public void copySelected() {
    Vector s = selectedObjects();
    if (s.size() == 0) return;
    clipboard.removeAllElements();
    try {
      for (int i = 0; i < s.size(); i++) {
        StringWriter w = new StringWriter();
        ((RVObject) s.elementAt(i)).export(w);
        // Each entry is the class name, a CRLF, then the object's exported lines, split again on
        // CRLF when pasted.
        clipboard.addElement(s.elementAt(i).getClass().getName() + "\r\n" + w);
      }
    }
    catch (Exception e) {
      System.out.println("Error copying: " + e.getMessage());
    }
  }

  public void delSelected() {
    Vector s = selectedObjects();
    for (int i = 0; i < s.size(); i++) {
      objects.removeElement(s.elementAt(i));
      remove((RVObject) s.elementAt(i));
    }
    repaint();
  }

  /** Pastes the copied objects one grid step lower and to the right, selected */
  public void pasteSelected() {
    deSelect();
    double grid = report.settingsForm.getGrid();
    for (int i = 0; i < clipboard.size(); i++)
      try {
        String[] lines = ((String) clipboard.elementAt(i)).split("\r\n");
        RVObject o = (RVObject) Class.forName(lines[0]).newInstance();
        addObject(o);
        for (int j = 1; j < lines.length; j++)
          o.importLine(lines[j].substring(0, 8).trim(), lines[j].substring(9).trim());
        // Naming comes after the import, so the copied number is replaced with a free one: a copy
        // of "Text1" becomes "Text2".
        uniqueName(o);
        // The offset is in cm: with a 0.25 grid, a copy from 1.0, 1.0 lands at 1.25, 1.25.
        o.setPropX(o.getPropX() + grid);
        o.setPropY(o.getPropY() + grid);
        o.selected = true;
      }
      catch (Exception e) {
        System.out.println("Error pasting: " + e.getMessage());
      }
    repaint();
  }

  public void sendFrontSelected() {
    Vector s = selectedObjects();
    for (int i = 0; i < s.size(); i++) {
      // Moving an object to the end of objects makes it print last, and child index 0 draws it on
      // top. The forward loop keeps the selected objects' order among themselves.
      objects.removeElement(s.elementAt(i));
      objects.addElement(s.elementAt(i));
      setComponentZOrder((RVObject) s.elementAt(i), 0);
    }
    repaint();
  }

  public void sendBackSelected() {
    Vector s = selectedObjects();
    // Walking backward and inserting each at index 0 leaves the selected objects at the front in
    // their former order.
    for (int i = s.size() - 1; i >= 0; i--) {
      objects.removeElement(s.elementAt(i));
      objects.insertElementAt(s.elementAt(i), 0);
      setComponentZOrder((RVObject) s.elementAt(i), getComponentCount() - 1);
    }
    repaint();
  }

  /** TOP, BOTTOM, LEFT or RIGHT: the edges to the outermost selected edge */
  public void alignSelected(String mode) {
    Vector s = selectedObjects();
    if (s.size() == 0) return;
    // The union is taken over the selected bounds in pixels. For example, x 10 width 20 and x 50
    // width 10 give 10 to 60, so RIGHT moves the first object to x 40. updateCM then carries the
    // move back into cm.
    Rectangle all = ((RVObject) s.elementAt(0)).getBounds();
    for (int i = 1; i < s.size(); i++) all = all.union(((RVObject) s.elementAt(i)).getBounds());
    for (int i = 0; i < s.size(); i++) {
      RVObject o = (RVObject) s.elementAt(i);
      if (mode.compareTo("TOP") == 0) o.setLocation(o.getX(), all.y);
      if (mode.compareTo("BOTTOM") == 0) o.setLocation(o.getX(), all.y + all.height - o.getHeight());
      if (mode.compareTo("LEFT") == 0) o.setLocation(all.x, o.getY());
      if (mode.compareTo("RIGHT") == 0) o.setLocation(all.x + all.width - o.getWidth(), o.getY());
      o.updateCM();
    }
    repaint();
  }

  /** WIDER, NARROWER, SHORTER or HIGHER: widths or heights to the largest or smallest selected */
  public void alignSizeSelected(String mode) {
    Vector s = selectedObjects();
    if (s.size() == 0) return;
    int w = ((RVObject) s.elementAt(0)).getWidth(), h = ((RVObject) s.elementAt(0)).getHeight();
    // Any mode other than WIDER or HIGHER shrinks, and only WIDER and NARROWER change widths;
    // every other mode changes heights.
    boolean grow = mode.compareTo("WIDER") == 0 || mode.compareTo("HIGHER") == 0;
    for (int i = 1; i < s.size(); i++) {
      RVObject o = (RVObject) s.elementAt(i);
      w = grow ? Math.max(w, o.getWidth()) : Math.min(w, o.getWidth());
      h = grow ? Math.max(h, o.getHeight()) : Math.min(h, o.getHeight());
    }
    boolean widths = mode.compareTo("WIDER") == 0 || mode.compareTo("NARROWER") == 0;
    for (int i = 0; i < s.size(); i++) {
      RVObject o = (RVObject) s.elementAt(i);
      o.setSize(widths ? w : o.getWidth(), widths ? o.getHeight() : h);
      o.updateCM();
    }
    repaint();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // With no report there is no grid, and grids of 2 pixels or less are skipped so the dots do
    // not fill the surface.
    int grid = report == null ? 0 : report.getGridPixels();
    g.setColor(Color.lightGray);
    for (int x = 0; grid > 2 && x < getWidth(); x += grid)
      for (int y = 0; y < getHeight(); y += grid)
        g.drawLine(x, y, x, y);
    g.drawString(runtimeArea.getName(), 4, 12);
  }

  /** Selects the area; with a tool, creates its object at the point and goes back to the cursor */
  public void mousePressed(MouseEvent e) {
    report.setSelectedArea(panel);
    panel.setSelected(true);
    deSelect();
    // With no tool, or the pointer tool, the press only selects.
    if (report.currentTool == null || report.currentTool == report.normalMode) return;
    try {
      // The tool button's component name must be a class name in this package.
      RVObject o = (RVObject) Class.forName("com.peltanor.rreportVB." + report.currentTool.getName()).newInstance();
      addObject(o);
      uniqueName(o);
      // Integer division snaps down to the grid: with a 10-pixel grid, a press at 47 gives 40,
      // which is then divided by the property resolution to get cm. The max with 1 keeps a zero
      // grid from dividing by zero.
      int grid = Math.max(1, report.getGridPixels());
      o.setPropX(e.getX() / grid * grid / (double) report.getPropResolution());
      o.setPropY(e.getY() / grid * grid / (double) report.getPropResolution());
      o.selected = true;
    }
    catch (Exception ex) {
      System.out.println("Error creating " + report.currentTool.getName() + ": " + ex.getMessage());
    }
    // This also runs after a failed creation, so each use of a tool places at most one object.
    report.normalMode.setSelected(true);
    report.selectTool(report.normalMode);
  }

  public void mouseClicked(MouseEvent e) {
    // Only a double click opens the shared properties window on this area's panel.
    if (e.getClickCount() < 2) return;
    RVObject.propertiesF.setObject(panel);
    RVObject.propertiesF.setVisible(true);
  }

  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
}
