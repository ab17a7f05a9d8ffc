/*
 * Pairs one design surface with its area's properties: name, type, height, and the table, link,
 * group, source and test settings. The getPropX and setPropX pairs and the getListX choice lists
 * are what a properties editor works with. export and importLine write and read the same KEY=value
 * lines, with each object's lines between markers. Name, type and height live in the RArea; the
 * other settings are plain strings and an int held here.
 */
package com.peltanor.rreportVB;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.Writer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** An area of the report view: its design surface and its properties */
public class RVAreaPanel extends JPanel {
  public RVArea area = new RVArea(this);
  /**
   * Shared by every area panel; it starts as one empty choice until setListOfTables is called.
   */
  private static String[] listOfTables = {""};
  private double width = 0;
  private String dbTable = "", linkFrom = "", linkTo = "", superArea = "", headerArea = "", groupBy = "",
      groupHeader = "", groupFooter = "", rsource = "", xmlFile = "", xmlNode = "";
  private int testRepetitions = 0;

  public RVAreaPanel() {
    setLayout(new BorderLayout());
    add(area, BorderLayout.CENTER);
    setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
  }

  /** The tables of the open database, the choices of DB_sel_table */
  public static void setListOfTables(String[] tables) {
    listOfTables = tables;
  }

  public void setSelected(boolean selected) {
    // A pale yellow background marks the selected area.
    area.setBackground(selected ? new Color(255, 255, 225) : Color.white);
  }

  /** Renaming an area renames the references to it */
  public String getPropName() { return area.runtimeArea.getName(); }
  public void setPropName(String name) {
    // changeReferences receives the new name while the area still has its old one.
    if (area.report != null) area.report.changeReferences(this, name);
    area.runtimeArea.setName(name);
    area.repaint();
  }
  /** In cm */
  public double getPropHeight() { return area.runtimeArea.height; }
  public void setPropHeight(double h) {
    area.runtimeArea.height = h;
    // Converts cm to pixels plus one: 2.5 cm at 40 pixels a cm gives 101. The panel is not resized
    // while it has no report.
    if (area.report != null) setSize(getWidth(), (int) (h * area.report.getPropResolution()) + 1);
  }
  /** In cm */
  public double getPropWidth() { return width; }
  public void setPropWidth(double w) { width = w; }
  public String getPropDB_sel_table() { return dbTable; }
  public void setPropDB_sel_table(String t) { dbTable = t; }
  public String[] getListDB_sel_table() { return listOfTables; }
  /** Fields of the super area's source, comma-separated */
  public String getPropDB_link_from() { return linkFrom; }
  public void setPropDB_link_from(String f) { linkFrom = f; }
  /** Fields of this area's source, comma-separated */
  public String getPropDB_link_to() { return linkTo; }
  public void setPropDB_link_to(String f) { linkTo = f; }
  public String getPropDB_super_area() { return superArea; }
  public void setPropDB_super_area(String a) { superArea = a; }
  /**
   * These choice lists need area.report set, and list every area name it returns.
   */
  public String[] getListDB_super_area() { return area.report.getAreaNames(false); }
  public String getPropHeader_area() { return headerArea; }
  public void setPropHeader_area(String a) { headerArea = a; }
  public String[] getListHeader_area() { return area.report.getAreaNames(false); }
  public String getPropGroup_by() { return groupBy; }
  public void setPropGroup_by(String g) { groupBy = g; }
  public String getPropGroup_header() { return groupHeader; }
  public void setPropGroup_header(String a) { groupHeader = a; }
  public String[] getListGroup_header() { return area.report.getAreaNames(false); }
  public String getPropGroup_footer() { return groupFooter; }
  public void setPropGroup_footer(String a) { groupFooter = a; }
  public String[] getListGroup_footer() { return area.report.getAreaNames(false); }
  /** Class name of a user's RSource */
  public String getPropRSource() { return rsource; }
  public void setPropRSource(String s) { rsource = s; }
  public String getPropXML_file() { return xmlFile; }
  public void setPropXML_file(String f) { xmlFile = f; }
  public String getPropXML_node() { return xmlNode; }
  public void setPropXML_node(String n) { xmlNode = n; }
  public int getPropTest_Repetitions() { return testRepetitions; }
  public void setPropTest_Repetitions(int r) { testRepetitions = r; }

  /**
   * KEYS and values() are parallel arrays, so a new setting needs an entry at the same index in
   * both, plus a branch in importLine.
   */
  private static final String[] KEYS = {"NAME", "TYPE", "HEIGHT", "DBTABLE", "DBFROM", "DBTO", "SUPER", "HEADER",
      "GROUPBY", "GHEADER", "GFOOTER", "RSOURCE", "XMLFILE", "XMLNODE", "REPEAT"};

  private String[] values() {
    return new String[] {getPropName(), "" + area.runtimeArea.getAreaType(), "" + getPropHeight(), dbTable, linkFrom,
        linkTo, superArea, headerArea, groupBy, groupHeader, groupFooter, rsource, xmlFile, xmlNode, "" + testRepetitions};
  }

  /** Writes the area's lines, then each object between RVOBJECT=<class> and --- END OBJECT --- */
  public void export(Writer out) throws java.io.IOException {
    String[] v = values();
    for (int i = 0; i < KEYS.length; i++)
      out.write((KEYS[i] + "        ").substring(0, 8) + "=" + v[i] + "\r\n");
    for (int i = 0; i < area.objects.size(); i++) {
      RVObject o = (RVObject) area.objects.elementAt(i);
      out.write("RVOBJECT=" + o.getClass().getName() + "\r\n");
      o.export(out);
      out.write("--- END OBJECT ---\r\n");
    }
  }

  public void importLine(String key, String value) {
    // The name is set directly, so loading renames no references the way setPropName would.
    if (key.compareTo("NAME") == 0) area.runtimeArea.setName(value);
    // Values for TYPE and REPEAT that are not numbers throw NumberFormatException, and unknown
    // keys are ignored.
    if (key.compareTo("TYPE") == 0) area.runtimeArea.setAreaType(Integer.parseInt(value));
    // Routed through setPropHeight so that the panel is resized too.
    if (key.compareTo("HEIGHT") == 0) setPropHeight(Double.parseDouble(value));
    if (key.compareTo("DBTABLE") == 0) dbTable = value;
    if (key.compareTo("DBFROM") == 0) linkFrom = value;
    if (key.compareTo("DBTO") == 0) linkTo = value;
    if (key.compareTo("SUPER") == 0) superArea = value;
    if (key.compareTo("HEADER") == 0) headerArea = value;
    if (key.compareTo("GROUPBY") == 0) groupBy = value;
    if (key.compareTo("GHEADER") == 0) groupHeader = value;
    if (key.compareTo("GFOOTER") == 0) groupFooter = value;
    if (key.compareTo("RSOURCE") == 0) rsource = value;
    if (key.compareTo("XMLFILE") == 0) xmlFile = value;
    if (key.compareTo("XMLNODE") == 0) xmlNode = value;
    if (key.compareTo("REPEAT") == 0) testRepetitions = Integer.parseInt(value);
  }
}
