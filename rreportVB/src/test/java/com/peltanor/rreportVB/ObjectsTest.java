/*
 * Exercises the object tools on the shared builder window. It covers inserting with the mouse,
 * selecting, moving, resizing, the Objects menu commands, a save and reopen of every object type,
 * and runs into XML, CSV, text, HTML and PDF from an H2 table and an XML file. Mouse input is made
 * of MouseEvents dispatched on the event thread through Gui.run, so the builder's own listeners do
 * the work. Positions are checked in pixels on the component and on robject as pixels divided by
 * the report's Resolution.
 */
package com.peltanor.rreportVB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JToggleButton;

import com.peltanor.rreport.RLine;
import com.peltanor.rreport.RReport;

import org.junit.Test;

public class ObjectsTest {
  /**
   * Toolbar button names of the seven object tools, in the order everyType inserts them.
   */
  static final String[] TYPES = {"RVField", "RVCheck", "RVCombo", "RVLine", "RVRectangle", "RVPageBreak", "RVUserObject"};

  static void mouse(Component c, int id, int x, int y, int modifiers, int clicks) throws Exception {
    // Builds a left-button event at (x, y) in c's own coordinates, with the given modifiers and
    // click count.
    Gui.run(() -> c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, clicks, false, MouseEvent.BUTTON1)));
  }

  /** Picks a tool and clicks in the area */
  static RVObject insert(RVReport w, RVArea a, String tool, int x, int y) throws Exception {
    // Starts from the first toggle button and takes the one whose name matches the tool.
    JToggleButton b = (JToggleButton) Gui.find(w.ToolBar, JToggleButton.class, null);
    for (int i = 0; i < w.ToolBar.getComponentCount(); i++)
      if (tool.equals(w.ToolBar.getComponent(i).getName())) b = (JToggleButton) w.ToolBar.getComponent(i);
    JToggleButton button = b;
    Gui.run(() -> button.doClick());
    mouse(a, MouseEvent.MOUSE_PRESSED, x, y, 0, 1);
    // The new object is taken to be the last entry in the area's object list.
    return (RVObject) a.objects.lastElement();
  }

  static RVArea detail(RVReport w) throws Exception {
    // A new report first, so each test starts from an empty Detail area.
    BuilderTest.newReport(w);
    return w.findArea("Detail").area;
  }

  @Test
  public void insertPlacesTheObjectOnTheGridAndGoesBackToTheCursor() throws Exception {
    RVReport w = Gui.start();
    RVArea a = detail(w);
    int grid = w.getGridPixels();
    // A click at (3g+2, 2g+1) leaves the object at (3g, 2g), snapped to the grid. With g = 10, a
    // click at (32, 21) gives x 30 and a y of 20 / Resolution.
    RVObject o = insert(w, a, "RVField", 3 * grid + 2, 2 * grid + 1);
    assertEquals(3 * grid, o.getX());
    assertEquals(2 * grid / (double) w.getPropResolution(), o.robject.y, 1e-9);
    assertEquals("Field1", o.robject.name);
    Gui.run(() -> w.itemReportProperties.doClick());
    // The report-unit y stays at 2g / 28 after Resolution becomes 56, so the earlier Resolution
    // was 28, while the pixel x doubles from 3g to 6g.
    Gui.edit("Resolution", "56");
    w.getRuntimeReport();
    assertEquals(2 * grid / 28.0, o.robject.y, 1e-9);
    assertEquals(6 * grid, o.getX());
    // After one insert the tool returns to the normal cursor button.
    assertTrue(w.currentTool == w.normalMode && w.normalMode.isSelected());
  }

  @Test
  public void selectMoveResizeAndEditWithTheMouse() throws Exception {
    RVReport w = Gui.start();
    RVArea a = detail(w);
    int grid = w.getGridPixels();
    RVObject f1 = insert(w, a, "RVField", 0, 0), f2 = insert(w, a, "RVField", 0, 4 * grid);
    mouse(f1, MouseEvent.MOUSE_PRESSED, 2, 2, 0, 1);
    // A plain press selects f1 and a Shift press adds f2, so both are selected.
    mouse(f2, MouseEvent.MOUSE_PRESSED, 2, 2, InputEvent.SHIFT_DOWN_MASK, 1);
    assertTrue(f1.selected && f2.selected);
    // Dragging f2 by 2g moves both selected objects, so each x becomes 2g / Resolution.
    mouse(f2, MouseEvent.MOUSE_DRAGGED, 2 + 2 * grid, 2, 0, 1);
    mouse(f2, MouseEvent.MOUSE_RELEASED, 2 + 2 * grid, 2, 0, 1);
    assertEquals(2 * grid / (double) w.getPropResolution(), f1.robject.x, 1e-9);
    assertEquals(2 * grid / (double) w.getPropResolution(), f2.robject.x, 1e-9);
    // A press on the area itself clears the selection before f1 is picked alone.
    mouse(a, MouseEvent.MOUSE_PRESSED, a.getWidth() - 2, 2, 0, 1);
    mouse(f1, MouseEvent.MOUSE_PRESSED, 2, 2, 0, 1);
    assertTrue(f1.selected && !f2.selected);
    int w1 = f1.getWidth();
    // Pressing 2 pixels inside the bottom-right corner and dragging by g widens f1 by exactly g,
    // so the corner acts as a resize handle.
    mouse(f1, MouseEvent.MOUSE_PRESSED, w1 - 2, f1.getHeight() - 2, 0, 1);
    mouse(f1, MouseEvent.MOUSE_DRAGGED, w1 - 2 + grid, f1.getHeight() - 2, 0, 1);
    mouse(f1, MouseEvent.MOUSE_RELEASED, w1 - 2 + grid, f1.getHeight() - 2, 0, 1);
    assertEquals(w1 + grid, f1.getWidth());
    // A double click, click count 2, opens the property sheet for the object.
    mouse(f1, MouseEvent.MOUSE_CLICKED, 2, 2, 0, 2);
    assertTrue(RVObject.propertiesF.isShowing());
    Gui.edit("Text", "Edited");
    // Bold is a checkbox, so true here toggles it on.
    Gui.edit("Bold", true);
    assertEquals("Edited", ((RVField) f1).getPropText());
    assertTrue(((RVField) f1).getPropBold());
    RVObject.propertiesF.setVisible(false);
  }

  @Test
  public void objectsMenuCopiesArrangesAlignsAndResizes() throws Exception {
    RVReport w = Gui.start();
    RVArea a = detail(w);
    int grid = w.getGridPixels();
    RVObject f1 = insert(w, a, "RVField", 2 * grid, 0), f2 = insert(w, a, "RVRectangle", 5 * grid, 4 * grid);
    mouse(f1, MouseEvent.MOUSE_PRESSED, 2, 2, 0, 1);
    Gui.run(() -> w.itemCopy.doClick());
    // Paste adds a copy named Field2, one grid step right of f1.
    Gui.run(() -> w.itempaste.doClick());
    RVObject copy = (RVObject) a.objects.lastElement();
    assertEquals("Field2", copy.robject.name);
    assertEquals(f1.getX() + w.getGridPixels(), copy.getX());
    // Cut removes the pasted copy, leaving f1 and f2.
    Gui.run(() -> w.itemCut.doClick());
    assertEquals(2, a.objects.size());
    mouse(f1, MouseEvent.MOUSE_PRESSED, 2, 2, 0, 1);
    // Front moves f1 to the end of the object list and Back moves it to the start.
    Gui.run(() -> w.itemFront.doClick());
    assertEquals(f1, a.objects.lastElement());
    Gui.run(() -> w.itemBack.doClick());
    assertEquals(f1, a.objects.firstElement());
    // f1 is pressed first and f2 is added with Shift. The align items then move f2 to f1's top,
    // left, right and bottom edges, with f1 as the reference.
    mouse(f2, MouseEvent.MOUSE_PRESSED, 2, 2, InputEvent.SHIFT_DOWN_MASK, 1);
    Gui.run(() -> w.itemTop.doClick());
    assertEquals(0, f2.getY());
    Gui.run(() -> w.itemLeft.doClick());
    assertEquals(2 * grid, f2.getX());
    Gui.run(() -> w.itemRight.doClick());
    assertEquals(f1.getX() + f1.getWidth(), f2.getX() + f2.getWidth());
    Gui.run(() -> w.itemBottom.doClick());
    assertEquals(f1.getY() + f1.getHeight(), f2.getY() + f2.getHeight());
    // Afterwards both widths match and f1 takes f2's height. The stored height is one pixel short
    // of the pixel height: at Resolution 28, a 29-pixel height stores 1.0.
    Gui.run(() -> w.itemNarrower.doClick());
    Gui.run(() -> w.itemHigher.doClick());
    assertEquals(f1.getWidth(), f2.getWidth());
    assertEquals(f2.getHeight(), f1.getHeight());
    assertEquals(f2.getHeight() / (double) w.getPropResolution(), f1.robject.height + 1.0 / w.getPropResolution(), 1e-9);
    // Wider then Shorter leave the two widths equal again.
    Gui.run(() -> w.itemWider.doClick());
    Gui.run(() -> w.itemShorter.doClick());
    assertEquals(f1.getWidth(), f2.getWidth());
  }

  static String lines(RVArea a) throws Exception {
    StringWriter s = new StringWriter();
    // Exports the area's definition into a string so two areas can be compared as text.
    a.panel.export(s);
    return s.toString();
  }

  /** Every object type in the detail area, with properties off their defaults */
  static RVArea everyType(RVReport w) throws Exception {
    RVArea a = detail(w);
    // One object of each type is placed down the area from y 12, 14 pixels apart, so index i in
    // objects matches TYPES[i].
    for (int i = 0; i < TYPES.length; i++)
      insert(w, a, TYPES[i], 10, 12 + 14 * i);
    ((RVObject) a.objects.elementAt(0)).setPropField("NAME");
    ((RVField) a.objects.elementAt(0)).setPropItalic(true);
    ((RVObject) a.objects.elementAt(1)).setPropField("OK");
    RVCombo combo = (RVCombo) a.objects.elementAt(2);
    combo.setPropField("CODE");
    // The space after the comma is dropped, since the export below expects "A,B".
    combo.setPropKeys("A, B");
    combo.setPropValues("Alpha,Beta");
    combo.setPropPrint_key(true);
    ((RVLine) a.objects.elementAt(3)).setPropDirection(RLine.VERTICAL);
    ((RVRectangle) a.objects.elementAt(4)).setPropLine_style(2);
    ((RVUserObject) a.objects.elementAt(6)).setPropClass_name("com.peltanor.rreport.RField");
    return a;
  }

  @Test
  public void everyObjectTypeSurvivesSaveAndReopen() throws Exception {
    RVReport w = Gui.start();
    RVArea a = everyType(w);
    ((RVField) a.objects.elementAt(0)).setPropText("C:\\new\\x\n\\n");
    String saved = lines(a);
    // Property keys are padded to eight characters, as in TEXT and DIRECTIO, and the vertical
    // direction is written as 1.
    assertTrue(saved.indexOf("TEXT    =C:\\\\new\\\\x\\n\\\\n") > 0 && saved.indexOf("KEYS    =A,B") > 0 && saved.indexOf("DIRECTIO=1") > 0);
    File rep = new File(Files.createTempDirectory("objects").toFile(), "every.rep");
    Gui.run(() -> w.itemSaveAs.doClick(), rep);
    BuilderTest.newReport(w);
    Gui.run(() -> w.itemOpen.doClick(), rep);
    // Reopening must give back the same exported text, so every property set in everyType survives
    // the round trip.
    assertEquals(saved, lines(w.findArea("Detail").area));
  }

  @Test
  public void everyObjectTypeRunsFromTheDatabaseAndAnXmlFile() throws Exception {
    RVReport w = Gui.start();
    // DB_CLOSE_DELAY=-1 keeps PEOPLE alive for the builder's own connection. With ann aged 30 and
    // bob 50, the AGE < ? query below tells them apart.
    Connection c = DriverManager.getConnection("jdbc:h2:mem:objects;DB_CLOSE_DELAY=-1");
    c.createStatement().execute("CREATE TABLE PEOPLE(NAME VARCHAR(9), OK BOOLEAN, CODE VARCHAR(1), AGE INT);"
        + "INSERT INTO PEOPLE VALUES('ann', TRUE, 'A', 30), ('bob', FALSE, 'B', 50)");
    RVArea a = everyType(w);
    File xml = File.createTempFile("people", ".xml");
    FileWriter out = new FileWriter(xml);
    out.write("<people><person NAME=\"cy\"/></people>");
    out.close();
    Gui.run(() -> w.itemNewArea.doClick());
    // A second area, Detail 1, reads /people/person from the XML file, and its one field prints
    // NAME, so cy appears in each export.
    RVAreaPanel x = w.findArea("Detail 1");
    x.setPropXML_file(xml.getPath());
    x.setPropXML_node("/people/person");
    x.area.addObject(new RVField());
    ((RVObject) x.area.objects.elementAt(0)).setPropField("NAME");
    w.setPropDB_Driver("org.h2.Driver");
    w.setPropDB_Url("jdbc:h2:mem:objects;DB_CLOSE_DELAY=-1");
    Gui.run(() -> w.setPropDB_Active(true), "OK");
    // Switching off in finally means a failed export still leaves the shared window disconnected.
    try {
      runEveryExport(w, a);
    }
    finally {
      Gui.run(() -> w.setPropDB_Active(false), "OK");
    }
  }

  static void runEveryExport(RVReport w, RVArea a) throws Exception {
    // The ? makes the report ask for a value: "=40" lets only ann through, and No answers the
    // dialog that follows.
    a.panel.setPropDB_sel_table("SELECT * FROM PEOPLE WHERE AGE < ?");
    Gui.run(() -> w.btnXml.doClick(), "=40", "No");
    // Everything up to the opening Detail_1 tag is cut off before comparing. Area tags use the
    // area name with an underscore for the space, and objects without data give empty elements.
    assertEquals("<Field>cy</Field></Detail_1><Detail><Field1>ann</Field1><Check1>TRUE</Check1><Combo1>Alpha</Combo1>"
        + "<Line1></Line1><Rectangle1></Rectangle1><UserObject1></UserObject1></Detail></Untitled>",
        new String(Files.readAllBytes(new File("Report.xml").toPath())).replaceAll(".*<Detail_1>", ""));
    a.panel.setPropDB_sel_table("PEOPLE");
    // With the plain table both rows print, fields are joined with semicolons and rows end in
    // CRLF, with cy from the XML area first.
    Gui.run(() -> w.btnCsv.doClick(), "No");
    assertEquals("cy\r\nann;TRUE;Alpha;\r\nbob;FALSE;Beta;", new String(Files.readAllBytes(new File("Report.csv").toPath())).trim());
    Gui.run(() -> w.btnTxt.doClick(), "No");
    String txt = new String(Files.readAllBytes(new File("Report.txt").toPath()));
    // The text export is checked only for fragments: a name, each combo key with its value, and an
    // X.
    assertTrue(txt.indexOf("ann") > 0 && txt.indexOf("A Alpha") > 0 && txt.indexOf("B Beta") > 0 && txt.indexOf("X") > 0);
    Gui.run(() -> w.btnHTML.doClick(), "No");
    String html = new String(Files.readAllBytes(new File("report.html").toPath()));
    // The italic set on Field1 shows as an inline font-style, and the rectangle as a rect element.
    assertTrue(html.indexOf("font-style:italic;text-align:left\">bob</div>") > 0 && html.indexOf("<rect") > 0);
    RReport r = w.getRuntimeReport();
    // After an export the report is neither left in HTML mode nor blocked from printing.
    assertTrue(!r.getHTMLActive() && !r.isPrintingDisabled());
    a.panel.setPropDB_sel_table("NOSUCH");
    // An unknown table makes the HTML export fail with a dialog answered with OK, and the same two
    // flags must still be clear.
    Gui.run(() -> w.btnHTML.doClick(), "OK");
    assertTrue(!r.getHTMLActive() && !r.isPrintingDisabled());
    a.panel.setPropDB_sel_table("PEOPLE");
    Gui.run(() -> w.btnPdf.doClick(), "No");
    // The PDF is checked only for being written and non-empty.
    assertTrue(new File("report.pdf").length() > 0);
  }
}
