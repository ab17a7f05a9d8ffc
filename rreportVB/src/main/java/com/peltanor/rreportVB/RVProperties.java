/*
 * Builds a non-modal property sheet for any object by reflection: names finds each getPropX that
 * has a one-argument setPropX, and setObject lays out a label and an editor for each. An editor's
 * kind follows the getter's value and the presence of getListX: a choice box, check box, colour
 * button or text field. Every edit goes through setValue, which converts the text in set and then
 * resizes and repaints the design view. Export and import in RVObject use the same names, get, set
 * and text helpers.
 */
package com.peltanor.rreportVB;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.peltanor.rreport.RReport;

/**
 * The property sheet: lists every public getPropX/setPropX pair of the report, an area panel or an
 * object; getListX gives the choices (an int property takes the index, a String the text).
 */
public class RVProperties extends JDialog {
  /**
   * The object whose properties are shown; the editors' listeners read and write it when they
   * fire, not when they are built.
   */
  private Object target = null;
  /**
   * Two columns, label and editor, with as many rows as properties.
   */
  private JPanel grid = new JPanel(new GridLayout(0, 2, 2, 2));

  public RVProperties() {
    // It has no owner and is not modal, so the design surface stays usable while it is open.
    super((Frame) null, "Properties", false);
    getContentPane().add(new JScrollPane(grid));
    setSize(380, 560);
  }

  public void setObject(Object o) {
    target = o;
    // Assumes the target has a Name property; otherwise get returns null and the title ends in
    // "null".
    setTitle("Properties: " + get(o, "Name"));
    grid.removeAll();
    Vector names = names(o);
    for (int i = 0; i < names.size(); i++) {
      grid.add(new JLabel((String) names.elementAt(i)));
      grid.add(editor((String) names.elementAt(i)));
    }
    grid.revalidate();
    grid.repaint();
  }

  /** Sets a property of the shown object from its text, then refreshes the design view */
  public void setValue(String property, String text) {
    set(target, property, text);
    // The whole report is resized after each edit, since a size or position change can alter the
    // layout of its areas.
    if (RVReport.mainWindow instanceof RVReport) ((RVReport) RVReport.mainWindow).resizeReport();
    if (target instanceof Component) ((Component) target).repaint();
  }

  private Component editor(final String p) {
    Object value = get(target, p);
    // A getListX method makes the editor a choice box; getList is called through the same
    // no-argument path as the getters.
    String[] list = (String[]) call(target, "getList" + p, null);
    if (list != null) {
      final JComboBox box = new JComboBox(list);
      // Only a String property may take text outside the list; an int property stores the chosen
      // index.
      box.setEditable(value instanceof String);
      if (value instanceof Integer) box.setSelectedIndex(((Integer) value).intValue());
      else box.setSelectedItem(value);
      box.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The property type is checked again when the action fires: an Integer stores the index
          // (1 for "VERTICAL"), anything else stores the item's text.
          setValue(p, get(target, p) instanceof Integer ? "" + box.getSelectedIndex() : "" + box.getSelectedItem());
        }
      });
      return box;
    }
    if (value instanceof Boolean) {
      final JCheckBox check = new JCheckBox("", ((Boolean) value).booleanValue());
      check.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setValue(p, "" + check.isSelected());
        }
      });
      return check;
    }
    if (value instanceof Color) {
      final JButton button = new JButton(" ");
      button.setBackground((Color) value);
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Cancelling the chooser returns null, and the property is left unchanged.
          Color c = JColorChooser.showDialog(RVProperties.this, p, button.getBackground());
          if (c == null) return;
          button.setBackground(c);
          setValue(p, RVObject.colorToString(c));
        }
      });
      return button;
    }
    // Any other type is edited as text, and set converts it back to the setter's parameter type.
    final JTextField field = new JTextField(text(value));
    field.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setValue(p, field.getText());
      }
    });
    field.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // Focus loss commits only when the text differs from the current value, so tabbing through
        // the sheet does not set every field again.
        if (field.getText().compareTo(text(get(target, p))) != 0) setValue(p, field.getText());
      }
    });
    return field;
  }

  // ------------------------------------------------------------ reflection

  /** The names X of the getPropX/setPropX pairs, sorted */
  static Vector names(Object o) {
    // Collects X for each getPropX with no parameters and a matching setPropX, so read-only
    // getters are left out.
    Vector v = new Vector();
    Method[] m = o.getClass().getMethods();
    for (int i = 0; i < m.length; i++)
      if (m[i].getName().startsWith("getProp") && m[i].getParameterTypes().length == 0
          && setter(o, m[i].getName().substring(7)) != null)
        v.addElement(m[i].getName().substring(7));
    // Sorting makes the sheet and the export order the same on every run, whatever order
    // getMethods returns.
    Collections.sort(v);
    return v;
  }

  static Object get(Object o, String p) {
    return call(o, "getProp" + p, null);
  }

  /** Sets a property from text: boolean, int, double, Color (red,green,blue) or String */
  static void set(Object o, String p, String text) {
    // A property with no setter is ignored without a message.
    Method m = setter(o, p);
    if (m == null) return;
    Class t = m.getParameterTypes()[0];
    try {
      Object v = text;
      // Numbers and booleans are trimmed first; a parse error or a failing setter ends in the
      // catch, which prints a line and leaves the property unchanged.
      if (t == boolean.class) v = Boolean.valueOf(text.trim());
      if (t == int.class) v = Integer.valueOf(text.trim());
      if (t == double.class) v = Double.valueOf(text.trim());
      // Colours are parsed by RReport.stringToColor from the red,green,blue text that
      // colorToString writes.
      if (t == Color.class) v = RReport.stringToColor(text);
      m.invoke(o, new Object[] {v});
    }
    catch (Exception e) {
      System.out.println("Wrong value for " + p + ": " + text);
    }
  }

  static String text(Object v) {
    // A Color becomes "r,g,b" so set can read it back; a null value becomes "null".
    return v instanceof Color ? RVObject.colorToString((Color) v) : String.valueOf(v);
  }

  /**
   * Returns the first public one-argument method with this name; if there are several, which one
   * comes first depends on the order getMethods returns.
   */
  private static Method setter(Object o, String p) {
    Method[] m = o.getClass().getMethods();
    for (int i = 0; i < m.length; i++)
      if (m[i].getName().compareTo("setProp" + p) == 0 && m[i].getParameterTypes().length == 1) return m[i];
    return null;
  }

  /**
   * Only calls methods without parameters; a missing method gives null without a message, which is
   * how the absence of getListX is detected.
   */
  private static Object call(Object o, String method, Object[] args) {
    try {
      return o.getClass().getMethod(method, new Class[0]).invoke(o, args);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
    catch (Exception e) {
      // Other failures, such as an exception thrown by the getter, are printed and also give null.
      System.out.println("Error calling " + method + ": " + e.getMessage());
      return null;
    }
  }
}
