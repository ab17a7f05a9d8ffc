package com.peltanor.rreport;

import java.util.Vector;

/** An area of a report: its objects, printed once per row of its data source */
public class RArea {
  private String name = "";
  private int areaType = 128;
  /** Height in cm */
  public double height = 0;
  /** Its objects, in print order */
  public Vector items = new Vector();
  private RSource dataSource = null;
  private RArea linkedArea = null;
  private RArea headerArea = null;
  private String[] groupByFields = null;
  private RArea groupHeaderArea = null;
  private RArea groupFooterArea = null;
  private String html = null;
  private boolean exportXML = true;

  public RArea() {
  }

  public RArea(String name) {
    this.name = name;
  }

  /** Adds an object and grows the area's height to hold it */
  public void add(RObject o) {
    add(o, true);
  }

  public void add(RObject o, boolean grow) {
    o.area = this;
    items.addElement(o);
    if (grow) height = Math.max(height, Math.max(o.y + o.height, o.y - o.height));
  }

  public String getName() { return name; }
  public void setName(String n) { name = n; }
  public int getAreaType() { return areaType; }
  public void setAreaType(int t) { areaType = t; }
  public RSource getDataSource() { return dataSource; }
  public void setDataSource(RSource s) { dataSource = s; }
  /** The master area */
  public RArea getLinkedArea() { return linkedArea; }
  public void setLinkedArea(RArea a) { linkedArea = a; }
  public RArea getHeaderArea() { return headerArea; }
  public void setHeaderArea(RArea a) { headerArea = a; }
  public String[] getGroupByFields() { return groupByFields; }
  public void setGroupByFields(String[] f) { groupByFields = f; }
  public RArea getGroupHeaderArea() { return groupHeaderArea; }
  public void setGroupHeaderArea(RArea a) { groupHeaderArea = a; }
  public RArea getGroupFooterArea() { return groupFooterArea; }
  public void setGroupFooterArea(RArea a) { groupFooterArea = a; }
  /** When not null, the HTML output writes this text in place of the area's objects */
  public String getHTML() { return html; }
  public void setHTML(String h) { html = h; }
  public boolean getExportXML() { return exportXML; }
  public void setExportXML(boolean b) { exportXML = b; }
}
