/*
 * Drives the builder window end to end through its menus, toolbar and property sheet, with Gui
 * answering the dialogs each action opens. Gui.start returns one window shared by every test, so
 * most tests first call newReport to get a fresh report. Assertions read report properties, the
 * ordered area names and files the builder writes to disk. The database test uses an in-memory H2
 * table, and the help test uses a small shell script in place of a browser.
 */
package com.peltanor.rreportVB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import com.peltanor.rreport.RReportJ2;
import com.peltanor.rreport.RReportJWindow;

import org.junit.Test;

public class BuilderTest {

  /**
   * Joins the names from getAreaNames(true, true) into a bracketed, comma-separated string, so a
   * whole area layout such as "[, Header, Page Header, Detail]" can be compared in one
   * assertEquals.
   */
  static String names(RVReport w) {
    return Arrays.asList(w.getAreaNames(true, true)).toString();
  }

  /**
   * Clicks New and answers Yes to the prompt it raises, which undoes whatever an earlier test left
   * on the shared window.
   */
  static void newReport(RVReport w) throws Exception {
    Gui.run(() -> w.itemNew.doClick(), "Yes");
  }

  @Test
  public void startShowsTheWindowAndDeclineEnds() throws Exception {
    RVReport w = Gui.start();
    assertTrue(w.isShowing());
    // Only toggle buttons are counted; eight are expected, written as 1 + 7, and ObjectsTest.TYPES
    // names seven object tools.
    int tools = 0;
    for (int i = 0; i < w.ToolBar.getComponentCount(); i++)
      if (w.ToolBar.getComponent(i) instanceof JToggleButton) tools++;
    assertEquals(1 + 7, tools);
    assertEquals("[, Header, Page Header, Detail]", names(w));
    // Runs Decline in a second JVM on the same class path, because declining the licence ends that
    // process; it must end within 60 seconds with exit code 0.
    Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), Decline.class.getName())
        .inheritIO().start();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
  }

  @Test
  public void fileSavesAndReopensSettingsAndAreas() throws Exception {
    RVReport w = Gui.start();
    // Four report properties are moved off their defaults so the reopen below can show that each
    // one was saved.
    newReport(w);
    Gui.run(() -> w.itemReportProperties.doClick());
    Gui.edit("Margin_Top", "2.5");
    Gui.edit("Orientation", "Horizontal");
    Gui.edit("Frame", true);
    Gui.edit("Text_Mode_Columns", "132");
    Gui.run(() -> w.itemNewArea.doClick());
    // A fresh temporary directory means no earlier file of that name can affect the result.
    File rep = new File(Files.createTempDirectory("rep").toFile(), "saved.rep");
    Gui.run(() -> w.itemSaveAs.doClick(), rep);
    String saved = names(w);
    newReport(w);
    // After newReport the margin is back at 1.0, so the 2.5 read after Open must come from the
    // file.
    assertEquals(1.0, w.getPropMargin_Top(), 0);
    Gui.run(() -> w.itemOpen.doClick(), rep);
    assertEquals(2.5, w.getPropMargin_Top(), 0);
    // The orientation chosen as "Horizontal" reads back as 1.
    assertEquals(1, w.getPropOrientation());
    assertTrue(w.getPropFrame());
    assertEquals(132, w.getPropText_Mode_Columns());
    assertEquals(saved, names(w));
    newReport(w);
    JMenuItem recent = null;
    // The recent-report entry in the File menu is recognised by its action command, "FILE"
    // followed by the path.
    for (int i = 0; i < w.MenuFile.getMenuComponentCount(); i++)
      if (w.MenuFile.getMenuComponent(i) instanceof JMenuItem
          && ("FILE" + rep.getPath()).equals(((JMenuItem) w.MenuFile.getMenuComponent(i)).getActionCommand()))
        recent = (JMenuItem) w.MenuFile.getMenuComponent(i);
    // An effectively final copy is needed for use inside the lambda.
    JMenuItem item = recent;
    Gui.run(() -> item.doClick());
    assertEquals(saved, names(w));
    // Saving into a directory that does not exist brings up a dialog answered with OK. The recent
    // list must still start with the good path, so the failed save is not recorded.
    Gui.run(() -> w.itemSaveAs.doClick(), new File(rep.getParent() + "/missing/unsaved.rep"), "OK");
    assertEquals(rep.getPath(), w.settingsForm.lastReports.elementAt(0));
  }

  @Test
  public void areasInsertDeleteGroupTogglesAndRename() throws Exception {
    RVReport w = Gui.start();
    newReport(w);
    // Adding a group creates Group 1 header, detail and footer areas, and the detail records its
    // header by name.
    Gui.run(() -> w.itemGroup.doClick());
    RVAreaPanel detail = w.findArea("Group 1 detail");
    assertEquals("Group 1 header", detail.getPropGroup_header());
    Gui.run(() -> RVObject.propertiesF.setObject(detail));
    Gui.edit("Height", "4");
    assertEquals(4.0, detail.getPropHeight(), 0);
    Gui.run(() -> RVObject.propertiesF.setObject(w.findArea("Group 1 header")));
    // Renaming the header must update the detail's Group_header, keeping that name reference in
    // step.
    Gui.edit("Name", "Country");
    assertEquals("Country", detail.getPropGroup_header());
    Gui.run(() -> w.itemHeaderReport.doClick());
    Gui.run(() -> w.itemBackground.doClick());
    // Header is gone from the list after its toggle, and the background area, which is not among
    // the listed names, is now showing.
    assertEquals("[, Page Header, Country, Group 1 detail, Group 1 footer, Detail]", names(w));
    assertTrue(w.getbackArea().isShowing());
    Gui.run(() -> w.setSelectedArea(detail));
    // Deleting the selected group detail, confirmed with Yes, removes the whole group, as the next
    // list shows.
    Gui.run(() -> w.itemDeleteArea.doClick(), "Yes");
    Gui.run(() -> w.itemNewArea.doClick());
    assertEquals("[, Page Header, Detail 2, Detail]", names(w));
    Gui.run(() -> w.itemFooterReport.doClick());
    Gui.run(() -> w.setSelectedArea(w.getfooterPageArea()));
    // With the page footer selected, the new area Detail 3 lands after Detail rather than before
    // it.
    Gui.run(() -> w.itemNewArea.doClick());
    assertEquals("[, Page Header, Detail 2, Detail, Detail 3]", names(w));
  }

  @Test
  public void settingsAreKeptAndApiChoiceIsUsed() throws Exception {
    RVReport w = Gui.start();
    // invokeLater is used so the fields can be filled in before OK is clicked; waitFor returns
    // once the dialog's OK button is showing.
    SwingUtilities.invokeLater(() -> w.itemSettings.doClick());
    Gui.waitFor(javax.swing.JButton.class, "OK");
    SwingUtilities.invokeAndWait(() -> {
      w.settingsForm.fieldBrowser.setText("echo");
      w.settingsForm.fieldGrid.setText("0.5");
    });
    Gui.click("OK");
    // A second RSettings built afterwards must see the new browser and grid values.
    RSettings again = new RSettings(w);
    assertEquals("echo", again.browser);
    assertEquals(0.5, again.getGrid(), 0);
    // The Print Job and Printer Job items set which runtime report the next new report gets: it is
    // an RReportJ2 only after Printer Job.
    Gui.run(() -> w.itemPrintJob.doClick(), "OK");
    newReport(w);
    assertTrue(!(w.getRuntimeReport() instanceof RReportJ2));
    Gui.run(() -> w.itemPrinterJob.doClick(), "OK");
    newReport(w);
    assertTrue(w.getRuntimeReport() instanceof RReportJ2);
    // The unit label switches to Inch and the column ruler follows it; a second click restores the
    // unit for later tests.
    Gui.run(() -> w.lblCM.doClick());
    assertEquals("Inch", w.lblCM.getText());
    assertTrue(!w.columnRule.unitsCM);
    Gui.run(() -> w.lblCM.doClick());
  }

  @Test
  public void helpOpensPagesWithTheBrowser() throws Exception {
    RVReport w = Gui.start();
    File log = new File("browser.log");
    log.delete();
    File browser = new File("browser.sh");
    // The script appends its first argument to browser.log, so each page the help items open can
    // be read back in order.
    Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" >> " + log.getAbsolutePath() + "\n").getBytes());
    browser.setExecutable(true);
    w.settingsForm.browser = browser.getAbsolutePath();
    Gui.run(() -> w.itemAbout.doClick(), "OK");
    Gui.run(() -> w.itemHelpVB.doClick());
    Gui.run(() -> w.itemHelpRReport.doClick());
    Gui.run(() -> w.itemJavaDoc.doClick());
    // The script runs outside the test thread, so the test waits a second before reading the log.
    Thread.sleep(1000);
    String opened = new String(Files.readAllBytes(log.toPath()));
    assertEquals(RVReport.wDir + "RReportVB_Help.html\n" + RVReport.wDir + "RReport_Help.html\n" + RVReport.wDir
        + "javadoc" + File.separator + "index.html\n", opened);
  }

  @Test
  public void databaseOpensAndListsTables() throws Exception {
    RVReport w = Gui.start();
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive, so the builder's own connection to the
    // same URL sees ITEMS.
    Connection c = DriverManager.getConnection("jdbc:h2:mem:vb;DB_CLOSE_DELAY=-1");
    c.createStatement().execute("CREATE TABLE ITEMS(NAME VARCHAR(9))");
    newReport(w);
    w.setPropDB_Driver("org.h2.Driver");
    w.setPropDB_Url("jdbc:h2:mem:vb;DB_CLOSE_DELAY=-1");
    // Activating the connection shows a dialog answered with OK; afterwards the Detail area must
    // list ITEMS among its tables.
    Gui.run(() -> w.setPropDB_Active(true), "OK");
    assertTrue(w.getPropDB_Active());
    assertTrue(Arrays.asList(w.findArea("Detail").getListDB_sel_table()).contains("ITEMS"));
    // Turning the connection off keeps later tests on the shared window free of it.
    Gui.run(() -> w.setPropDB_Active(false), "OK");
  }

  @Test
  public void toolbarPreviewShowsTheReport() throws Exception {
    RVReport w = Gui.start();
    newReport(w);
    Gui.run(() -> w.findArea("Detail").area.addObject(new RVField()));
    Gui.run(() -> w.btnPreview.doClick());
    java.awt.Window[] windows = java.awt.Window.getWindows();
    RReportJWindow preview = null;
    // The preview is found by its class among all showing windows.
    for (int i = 0; i < windows.length; i++)
      if (windows[i] instanceof RReportJWindow && windows[i].isShowing()) preview = (RReportJWindow) windows[i];
    // The page holds exactly one instance, the field added above.
    assertEquals(1, preview.preview.getPage().instances.size());
    preview.dispose();
  }
}
