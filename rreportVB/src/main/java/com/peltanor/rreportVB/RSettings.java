/*
 * Keeps the visual builder's settings: browser, working directory, grid size in cm and a list of
 * recent reports. It edits the first three in a modal dialog. The constructor loads all of them
 * from RReportVB.ini, and setVisible(true) copies the current values into the text fields. OK
 * reads the fields back, rewrites the whole file and hides the dialog.
 */
package com.peltanor.rreportVB;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The builder's settings: loaded when created from, and saved to, RReportVB.ini in the working directory */
public class RSettings extends JDialog implements ActionListener {
  /**
   * A relative name, so it resolves against the process's current directory, not against
   * workingDirectory.
   */
  static final String FILE = "RReportVB.ini";
  public String workingDirectory = "";
  public String browser = "";
  /**
   * Report paths, stored in the file as report0, report1 and so on.
   */
  public Vector lastReports = new Vector();
  /**
   * Stays at 0.25 cm when the file or its grid key is missing.
   */
  private double grid = 0.25;
  JTextField fieldBrowser = new JTextField();
  JTextField fieldDirectory = new JTextField();
  JTextField fieldGrid = new JTextField();

  public RSettings(RVReport parent) {
    super(parent, "Settings", true);
    JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
    panel.add(new JLabel("Browser"));
    panel.add(fieldBrowser);
    panel.add(new JLabel("Working directory"));
    panel.add(fieldDirectory);
    panel.add(new JLabel("Grid (cm)"));
    panel.add(fieldGrid);
    JButton ok = new JButton("OK");
    ok.addActionListener(this);
    panel.add(ok);
    getContentPane().add(panel);
    setSize(420, 150);
    loadSettings();
  }

  /** In cm */
  public double getGrid() {
    return grid;
  }

  public void setVisible(boolean b) {
    // The fields are refilled every time the dialog is shown, so text typed and then left without
    // OK is dropped.
    if (b) {
      fieldBrowser.setText(browser);
      fieldDirectory.setText(workingDirectory);
      fieldGrid.setText("" + grid);
    }
    super.setVisible(b);
  }

  /** OK: takes the edited values and saves them */
  public void actionPerformed(ActionEvent e) {
    browser = fieldBrowser.getText().trim();
    workingDirectory = fieldDirectory.getText().trim();
    try {
      grid = Double.parseDouble(fieldGrid.getText().trim());
    }
    catch (NumberFormatException ex) {
      System.out.println("Wrong grid: " + fieldGrid.getText());
    }
    saveSettings();
    setVisible(false);
  }

  private void loadSettings() {
    try {
      // With no file, the defaults above stay.
      if (!new File(FILE).exists()) return;
      Properties p = new Properties();
      FileInputStream in = new FileInputStream(FILE);
      p.load(in);
      in.close();
      browser = p.getProperty("browser", "");
      workingDirectory = p.getProperty("workingDirectory", "");
      // The keys are read in this order, so a grid value that does not parse stops before the
      // report list but keeps the browser and directory already read.
      grid = Double.parseDouble(p.getProperty("grid", "0.25"));
      // Reading stops at the first missing number, so report0, report1 and report3 load only two
      // entries.
      for (int i = 0; p.getProperty("report" + i) != null; i++)
        lastReports.addElement(p.getProperty("report" + i));
    }
    catch (Exception e) {
      System.out.println("Error loading settings: " + e.getMessage());
    }
  }

  public void saveSettings() {
    try {
      Properties p = new Properties();
      p.setProperty("browser", browser);
      p.setProperty("workingDirectory", workingDirectory);
      p.setProperty("grid", "" + grid);
      // Entries are written under consecutive numbers from report0, the form the load loop
      // expects.
      for (int i = 0; i < lastReports.size(); i++)
        p.setProperty("report" + i, (String) lastReports.elementAt(i));
      // The file is rewritten whole. On an error the message is printed and the settings stay only
      // in memory.
      FileOutputStream out = new FileOutputStream(FILE);
      p.store(out, "RReport Visual Builder settings");
      out.close();
    }
    catch (Exception e) {
      System.out.println("Error saving settings: " + e.getMessage());
    }
  }
}
