/*
 * Starts the builder once per JVM, gets past its licence prompt, and answers its dialogs from a
 * test thread while actions run on the event thread. run queues an action, then handles each
 * answer in turn: it clicks a button, approves a file in a chooser, or types into an option pane.
 * Each answer waits up to about 20 seconds for a matching component in any showing window. edit
 * finds a property sheet row by its label. The started window is kept in a static field, so every
 * test shares it.
 */
package com.peltanor.rreportVB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Starts the builder through its licence prompt, and answers its dialogs as a user would */
public class Gui {
  static RVReport window;

  static RVReport start() throws Exception {
    // Later calls return the window already started, so the licence prompt is answered only once.
    if (window != null) return window;
    new File("RObjects").mkdirs();
    // Every file from ../../RObjects, relative to the working directory, is copied into a local
    // RObjects directory before the builder starts; the source directory must exist.
    File[] tools = new File("../../RObjects").listFiles();
    for (int i = 0; i < tools.length; i++)
      Files.copy(tools[i].toPath(), new File("RObjects", tools[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    // main runs on its own thread so this thread stays free to click Accept license. It then waits
    // up to 30 seconds for main before reading mainWindow.
    Thread main = new Thread(() -> RVReport.main(new String[0]));
    main.start();
    click("Accept license");
    main.join(30000);
    return window = (RVReport) RVReport.mainWindow;
  }

  /** Runs an action on the event thread; each answer is a button to click, a File to choose, or =text to type */
  static void run(Runnable action, Object... answers) throws Exception {
    // invokeLater rather than invokeAndWait, because the action may open a modal dialog that
    // blocks until the answers below are given.
    SwingUtilities.invokeLater(action);
    for (int i = 0; i < answers.length; i++)
      if (answers[i] instanceof File) {
        JFileChooser chooser = (JFileChooser) waitFor(JFileChooser.class, null);
        File f = (File) answers[i];
        SwingUtilities.invokeAndWait(() -> {
          chooser.setSelectedFile(f);
          chooser.approveSelection();
        });
      }
      else if (((String) answers[i]).startsWith("=")) {
        JOptionPane pane = (JOptionPane) waitFor(JOptionPane.class, null);
        String text = ((String) answers[i]).substring(1);
        SwingUtilities.invokeAndWait(() -> ((JTextField) find(pane, JTextField.class, null)).setText(text));
        click("OK");
      }
      else click((String) answers[i]);
    // Waits until the events queued so far have run, so the action's effects are done before run
    // returns.
    SwingUtilities.invokeAndWait(() -> {});
  }

  static void click(String text) throws Exception {
    AbstractButton b = (AbstractButton) waitFor(AbstractButton.class, text);
    // an option pane clears its answer when its shown event runs: let that run first
    Thread.sleep(200);
    SwingUtilities.invokeAndWait(() -> {});
    // The click itself runs on the event thread.
    SwingUtilities.invokeAndWait(() -> b.doClick());
  }

  /** Waits for a component of that class (and text) in a showing window */
  static Component waitFor(Class c, String text) throws Exception {
    // 400 tries 50 ms apart allow roughly 20 seconds before the AssertionError.
    for (int t = 0; t < 400; t++) {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++) {
        // Hidden windows are skipped, so a leftover button in a closed dialog is not found.
        Component found = w[i].isShowing() ? find(w[i], c, text) : null;
        if (found != null) return found;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("not shown: " + c.getName() + " " + text);
  }

  static Component find(Container parent, Class c, String text) {
    Component[] all = parent.getComponents();
    for (int i = 0; i < all.length; i++) {
      // The search is depth-first and the first match wins; a non-null text is compared with the
      // button's label, so text is used only with button classes.
      if (c.isInstance(all[i]) && (text == null || text.equals(((AbstractButton) all[i]).getText()))) return all[i];
      if (all[i] instanceof Container) {
        Component found = find((Container) all[i], c, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Edits a property in the property sheet, as a user does */
  static void edit(String property, Object value) throws Exception {
    Component[] row = RVObject.propertiesF.getContentPane().getComponents();
    // The grid of label and editor pairs sits three levels below the sheet's first content
    // component, so this path depends on the sheet's layout.
    Container grid = (Container) ((Container) ((Container) row[0]).getComponent(0)).getComponent(0);
    for (int i = 0; i < grid.getComponentCount(); i += 2)
      if (((JLabel) grid.getComponent(i)).getText().equals(property)) {
        Component e = grid.getComponent(i + 1);
        run(() -> {
          // A checkbox is toggled, not set, so passing true yields true only if it was off; a text
          // field also gets an Enter action so the sheet applies the text.
          if (e instanceof JCheckBox) ((JCheckBox) e).doClick();
          if (e instanceof JComboBox) ((JComboBox) e).setSelectedItem(value);
          if (e instanceof JTextField) {
            ((JTextField) e).setText("" + value);
            ((JTextField) e).postActionEvent();
          }
        });
        return;
      }
    throw new AssertionError("no property " + property);
  }
}
