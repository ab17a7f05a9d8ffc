/*
 * Gives each report object a Swing component on its area's design surface, kept in step with the
 * RObject's cm geometry: syncBounds turns cm into pixels, and updateCM turns pixels back into cm
 * after mouse edits. A press selects the object and records where all selected objects started, a
 * drag moves them or resizes this one in grid steps, and the release writes the new geometry back.
 * Export and import go through the reflective property list of RVProperties, one key per property.
 */
package com.peltanor.rreportVB;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.peltanor.rreport.GraphicsLayer;
import com.peltanor.rreport.RField;
import com.peltanor.rreport.RLine;
import com.peltanor.rreport.RObject;

/**
 * A report object on an area's design surface. Its bounds in pixels follow its RObject in cm; it is
 * selected (shift adds), moved and resized with the mouse on the grid, and a double click opens its
 * properties.
 */
public abstract class RVObject extends JComponent implements MouseListener, MouseMotionListener {
  /** The property sheet */
  public static RVProperties propertiesF = new RVProperties();
  /**
   * The model object being edited; subclasses cast it to their own RObject type, and the property
   * setters write straight into it.
   */
  public RObject robject;
  public boolean selected = false;
  /**
   * Press point in the area's coordinates; it is null between presses, and mouseDragged ignores
   * drags while it is null.
   */
  private Point press;
  /**
   * True when the press fell in the bottom-right corner, so a drag resizes this object and does
   * not move the selection.
   */
  private boolean resizing;
  /**
   * Maps each selected object to its pixel bounds at the press, so each drag step is measured from
   * the start and rounding error does not build up.
   */
  private Hashtable startBounds = new Hashtable();

  protected RVObject(RObject o) {
    robject = o;
    // Takes the class name after its last dot and skips two more characters, so RVRectangle gets
    // the name "Rectangle" and RVLine gets "Line".
    o.name = getClass().getName().substring(getClass().getName().lastIndexOf('.') + 3);
    // The defaults are 3 cm by 0.5 cm; subclass constructors overwrite them after this runs, as
    // RVCheck does with a width of 0.5.
    o.width = 3;
    o.height = 0.5;
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public static String colorToString(Color c) {
    return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
  }

  /**
   * Assumes the parent is an RVArea; callers reach the report and the object list through it.
   */
  RVArea surface() {
    return (RVArea) getParent();
  }

  int resolution() {
    // Uses 28 pixels per cm while the component has no parent, before it is added to an area.
    return getParent() == null ? 28 : surface().report.getPropResolution();
  }

  /** Bounds in pixels from the RObject in cm (one more pixel for the right and bottom edges) */
  void syncBounds() {
    // With r = 28, x = 1.5 cm gives 42 px and width 3 cm gives 85 px; a line height of -0.2 uses
    // its absolute value, so 5.6 rounds to 6 and the height is 7 px.
    int r = resolution();
    setBounds((int) Math.round(robject.x * r), (int) Math.round(robject.y * r),
        (int) Math.round(robject.width * r) + 1, (int) Math.round(Math.abs(robject.height) * r) + 1);
    repaint();
  }

  /** The bounds in pixels to the RObject in cm, where they moved */
  public void updateCM() {
    // Only a coordinate whose rounded pixel value changed is rewritten. With r = 28, x = 1.51
    // rounds to 42, so if getX() is still 42 the finer cm value is kept.
    double r = resolution();
    if (Math.round(robject.x * r) != getX()) robject.x = getX() / r;
    if (Math.round(robject.y * r) != getY()) robject.y = getY() / r;
    if (Math.round(robject.width * r) + 1 != getWidth()) robject.width = (getWidth() - 1) / r;
    // Keeps the sign convention: a line's height is stored negative, every other object's height
    // positive.
    if (Math.round(Math.abs(robject.height) * r) + 1 != getHeight())
      robject.height = (robject instanceof RLine ? -1 : 1) * (getHeight() - 1) / r;
  }

  // ------------------------------------------------------------ properties

  public String getPropName() { return robject.name; }
  public void setPropName(String n) { robject.name = n; }
  public double getPropX() { return robject.x; }
  public void setPropX(double x) { robject.x = x; syncBounds(); }
  public double getPropY() { return robject.y; }
  public void setPropY(double y) { robject.y = y; syncBounds(); }
  public double getPropWidth() { return robject.width; }
  public void setPropWidth(double w) { robject.width = w; syncBounds(); }
  public double getPropHeight() { return Math.abs(robject.height); }
  /**
   * The sheet always shows a positive height, and the sign is restored here for lines.
   */
  public void setPropHeight(double h) { robject.height = robject instanceof RLine ? -h : h; syncBounds(); }
  /** The data-source field that gives the value */
  public String getPropField() { return robject.field; }
  public void setPropField(String f) { robject.field = f; }

  // ------------------------------------------------------------ report file

  /** Writes the object's properties, one KEY=value line each */
  public void export(Writer out) throws java.io.IOException {
    // Properties come from RVProperties.names, so they are written in sorted name order.
    Vector names = RVProperties.names(this);
    for (int i = 0; i < names.size(); i++) {
      String p = (String) names.elementAt(i);
      String v = RVProperties.text(RVProperties.get(this, p));
      // The key is padded or cut to 8 characters ("X" gives "X       ", "Line_width" gives
      // "LINE_WID"). Backslashes are doubled before line breaks become \n, so a literal
      // backslash-n cannot be mistaken for a line break.
      out.write((key(p) + "        ").substring(0, 8) + "=" + v.replace("\\", "\\\\").replace("\n", "\\n") + "\r\n");
    }
  }

  /**
   * Expects the key without its padding, since it is compared exactly with the 8-character
   * uppercase key; every property whose key matches is set, and a key matching nothing is ignored.
   */
  public void importLine(String key, String value) {
    Vector names = RVProperties.names(this);
    // The export of C:\new is C:\\new, which splits into "C:" and "new"; no part holds \n, so
    // joining with one backslash gives back C:\new. Replacing \n first would have turned \\new
    // into a backslash and a line break.
    String[] parts = value.split("\\\\\\\\", -1); // split at the escaped backslashes first, then undo the escaped line breaks
    for (int i = 0; i < parts.length; i++) parts[i] = parts[i].replace("\\n", "\n");
    for (int i = 0; i < names.size(); i++)
      if (key(((String) names.elementAt(i))).compareTo(key) == 0)
        RVProperties.set(this, (String) names.elementAt(i), String.join("\\", parts));
  }

  /**
   * Keys are uppercased and cut to 8 characters, so two properties sharing their first 8 letters
   * share a key.
   */
  private static String key(String property) {
    return property.length() > 8 ? property.substring(0, 8).toUpperCase() : property.toUpperCase();
  }

  // ------------------------------------------------------------ drawing

  /** The value the design view shows */
  protected Object designValue() {
    return null;
  }

  public void paintComponent(Graphics g) {
    // A field's lines are set from the design value before printing, so the layer draws the
    // placeholder text or the [field] text split at line breaks.
    if (robject instanceof RField) ((RField) robject).lines = String.valueOf(designValue()).split("\r?\n");
    new GraphicsLayer(null, g, resolution()).print(robject, 0, 0, designValue());
    Graphics2D g2 = (Graphics2D) g;
    // The outline is a 1-pixel dashed line, 2 px on and 2 px off, drawn over the printed object.
    g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {2, 2}, 0));
    g2.setColor(selected ? Color.blue : Color.lightGray);
    // Shapes get no outline unless selected, since their own lines already show their extent.
    if (selected || !(this instanceof RVShape)) g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    // The 5x5 resize handle is drawn in blue, inside the 6-pixel corner that mousePressed treats
    // as a resize grab.
    if (selected) g.fillRect(getWidth() - 5, getHeight() - 5, 5, 5);
  }

  // ------------------------------------------------------------ mouse

  public void mousePressed(MouseEvent e) {
    RVArea a = surface();
    // Shift on the keyboard, or the report's shiftPressed flag, switches to add mode, where a
    // press toggles this object.
    boolean add = e.isShiftDown() || a.report.shiftPressed;
    a.report.setSelectedArea(a.panel);
    a.panel.setSelected(true);
    // Without add mode, pressing an unselected object clears the area's selection before this
    // object is marked, so only it stays selected; pressing an already selected object keeps the
    // group for a joint move.
    if (!add && !selected) a.deSelect();
    selected = add ? !selected : true;
    resizing = e.getX() >= getWidth() - 6 && e.getY() >= getHeight() - 6;
    // The press is converted to area coordinates, because this component moves during the drag and
    // its own coordinates would shift under the mouse.
    press = SwingUtilities.convertPoint(this, e.getPoint(), a);
    startBounds.clear();
    // The start bounds of every selected object are recorded, including this one, whose resize
    // reads its own entry.
    for (int i = 0; i < a.objects.size(); i++) {
      RVObject o = (RVObject) a.objects.elementAt(i);
      if (o.selected) startBounds.put(o, o.getBounds());
    }
    a.repaint();
  }

  public void mouseDragged(MouseEvent e) {
    // Nothing happens after a shift press has just deselected this object.
    if (press == null || !selected) return;
    RVArea a = surface();
    Point p = SwingUtilities.convertPoint(this, e.getPoint(), a);
    int grid = Math.max(1, a.report.getGridPixels());
    // Deltas snap to whole grid steps: with a 10 px grid, a move of 14 px rounds to 10 and 16 px
    // rounds to 20. The grid is at least 1 px, so the division is safe.
    int dx = Math.round((p.x - press.x) / (float) grid) * grid, dy = Math.round((p.y - press.y) / (float) grid) * grid;
    if (resizing) {
      Rectangle r = (Rectangle) startBounds.get(this);
      // Only this object is resized; its width stays at least one grid step plus the edge pixel,
      // and its height at least 1 px.
      setSize(Math.max(grid + 1, r.width + dx), Math.max(1, r.height + dy));
      return;
    }
    for (int i = 0; i < a.objects.size(); i++) {
      RVObject o = (RVObject) a.objects.elementAt(i);
      Rectangle r = (Rectangle) startBounds.get(o);
      // Each selected object moves by the same snapped delta from its start, clamped so it never
      // goes past the area's left or top edge.
      if (r != null) o.setLocation(Math.max(0, r.x + dx), Math.max(0, r.y + dy));
    }
  }

  public void mouseReleased(MouseEvent e) {
    RVArea a = surface();
    // Writes pixel changes back to cm for every selected object; updateCM leaves unmoved
    // coordinates as they were.
    for (int i = 0; i < a.objects.size(); i++)
      if (((RVObject) a.objects.elementAt(i)).selected) ((RVObject) a.objects.elementAt(i)).updateCM();
    press = null;
  }

  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() < 2) return;
    // One static sheet serves all objects, so a double click replaces whatever it showed before.
    propertiesF.setObject(this);
    propertiesF.setVisible(true);
  }

  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mouseMoved(MouseEvent e) {}
}
