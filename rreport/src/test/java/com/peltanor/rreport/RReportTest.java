/*
 * Checks the engine's XML, CSV and character-page text exports, groups, master–detail links, JDBC
 * and XML sources, page breaks, and reading a saved report header through importLine. The helpers
 * build 4 × 0.5 cm fields, areas of a given type, and a report with page and report headers and
 * footers around one detail area. run calls prepare, printArea and endReport in that order, and
 * xml exports the printed pages through an XmlLayer sized to the page. Most tests compare a whole
 * export string, so the order in which areas print is part of what they check.
 */
package com.peltanor.rreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.util.Vector;

import org.junit.Test;

public class RReportTest {

  /**
   * Every helper field is 4 cm wide and 0.5 cm high. With an empty dataField the fixed text is
   * what prints, as "Title" and "Foot" show in the exports.
   */
  static RField field(String name, String dataField, String text, double x, double y) {
    RField f = new RField();
    f.name = name;
    f.field = dataField;
    f.text = text;
    f.x = x;
    f.y = y;
    f.width = 4;
    f.height = 0.5;
    return f;
  }

  /**
   * A null object gives an empty area of that type.
   */
  static RArea area(String name, int type, RObject o) {
    RArea a = new RArea(name);
    a.setAreaType(type);
    if (o != null) a.add(o);
    return a;
  }

  /**
   * Four fixed-text areas surround the detail, and the title "Rep" becomes the root element of the
   * XML export.
   */
  static RReport report(RArea detail) {
    RReport r = new RReport(null);
    r.disablePrinting(true);
    r.setTitle("Rep");
    r.setPageHeader(area("PH", 2, field("t", "", "Title", 0, 0)));
    r.setPageFooter(area("PF", 1, field("f", "", "Foot", 0, 0)));
    r.setReportHeader(area("RH", 32, field("r", "", "Start", 0, 0)));
    r.setReportFooter(area("RF", 16, field("e", "", "End", 0, 0)));
    r.addArea(detail);
    return r;
  }

  static void run(RReport r, RArea a) throws Exception {
    r.prepare();
    r.printArea(a);
    r.endReport();
  }

  static String xml(RReport r) throws Exception {
    // The layer is given the page size in pixels and the title, and the title names the root
    // element.
    XmlLayer x = new XmlLayer(r.getPageWidthPixels(), r.getPageHeightPixels(), r.getTitle());
    r.export(x);
    return x.getOutput();
  }

  static RArea detail(String[][] rows) {
    RArea d = area("Detail", 128, field("name", "name", "", 1, 0));
    d.setDataSource(new RowsSource(rows));
    return d;
  }

  /**
   * The first row names the field. The "b<" value checks escaping, which XML applies and CSV does
   * not.
   */
  static final String[][] ROWS = {{"name"}, {"a"}, {"b<"}, {"c"}};

  @Test
  public void xmlGivesEachRowInOrder() throws Exception {
    RArea d = detail(ROWS);
    RReport r = report(d);
    run(r, d);
    // The expected order is page header, report header, each detail row in source order, report
    // footer, then page footer, with "<" written as "&lt;".
    assertEquals("<?xml version=\"1.0\"?><Rep><PH><t>Title</t></PH><RH><r>Start</r></RH>"
        + "<Detail><name>a</name></Detail><Detail><name>b&lt;</name></Detail><Detail><name>c</name></Detail>"
        + "<RF><e>End</e></RF><PF><f>Foot</f></PF></Rep>", xml(r));
  }

  @Test
  public void csvGivesEachRowOnALine() throws Exception {
    RArea d = detail(ROWS);
    d.add(field("n2", "name", "", 5, 0));
    RReport r = report(d);
    run(r, d);
    CsvLayer c = new CsvLayer();
    r.export(c);
    // Each printed area becomes one line, with fields joined by ';' and lines by CRLF and no break
    // after the last. Both detail fields read "name", so every row is doubled.
    assertEquals("Title\r\nStart\r\na;a\r\nb<;b<\r\nc;c\r\nEnd\r\nFoot", c.getOutput());
  }

  @Test
  public void textGoesOnOverPagesWithHeaderAndFooter() throws Exception {
    String[][] rows = new String[61][];
    rows[0] = new String[] {"name"};
    for (int i = 1; i < rows.length; i++) rows[i] = new String[] {"row" + i};
    RArea d = detail(rows);
    RReport r = report(d);
    run(r, d);
    Vector pages = r.exportTXT();
    assertEquals(2, pages.size());
    StringBuffer[] p1 = (StringBuffer[]) pages.elementAt(0), p2 = (StringBuffer[]) pages.elementAt(1);
    // 60 rows on 29.7 cm: 0.495 cm a row; margin 1 cm puts the page header on row 2, columns 3.8 per cm
    assertTrue(p1[2].toString().startsWith("   Title"));
    assertTrue(p1[3].toString().startsWith("   Start"));
    assertTrue(p1[4].toString().startsWith("       row1"));
    assertTrue(p1[56].toString().startsWith("   Foot"));
    assertTrue(p2[2].toString().startsWith("   Title"));
    assertTrue(p2[3].toString().startsWith("       row"));
    assertTrue(p2[56].toString().startsWith("   Foot"));
  }

  @Test
  public void textDrawsUpwardLinesAndDropsRowsOffThePage() throws Exception {
    RLine up = new RLine();
    up.lineDirection = RLine.VERTICAL;
    up.x = 2;
    up.y = 2;
    up.height = 1;
    RArea d = area("Detail", 128, up);
    RRectangle box = new RRectangle();
    box.width = 4;
    box.height = 28.7;
    d.add(box);
    RReport r = new RReport(null);
    r.disablePrinting(true);
    // With no bottom margin, the 28.7 cm box starting at the 1 cm top margin reaches exactly the
    // 29.7 cm page edge.
    r.marginBottom = 0;
    run(r, d);
    StringBuffer[] p = (StringBuffer[]) r.exportTXT().elementAt(0);
    // the line runs up from 3 cm to 2 cm, rows 6 to 4; the box's bottom edge, at 29.7 cm, is row 60 of 0..59
    for (int row = 4; row <= 6; row++) assertEquals('|', p[row].charAt(11));
    assertEquals(' ', p[3].charAt(11));
    // Row 59 shows only the box's sides, at 1 cm and 5 cm × 3.8, columns 3 and 19, because its
    // bottom-edge row falls off the page.
    assertTrue(p[59].toString().startsWith("   |               | "));
  }

  @Test
  public void groupHeaderBeforeAndFooterAfterEachGroup() throws Exception {
    // The padded name " g " is still expected to group on g. Rows x, x, y make two groups, and
    // each group's header and footer read g from that group's rows.
    RArea d = area("Detail", 64, field("name", "name", "", 0, 0));
    d.setDataSource(new RowsSource(new String[][] {{"g", "name"}, {"x", "1"}, {"x", "2"}, {"y", "3"}}));
    d.setGroupByFields(RObject.convertList(" g "));
    d.setGroupHeaderArea(area("GH", 8, field("gh", "g", "", 0, 0)));
    d.setGroupFooterArea(area("GF", 4, field("gf", "g", "", 0, 0)));
    RReport r = new RReport(null);
    r.disablePrinting(true);
    run(r, d);
    assertEquals("<?xml version=\"1.0\"?><T><GH><gh>x</gh></GH><Detail><name>1</name></Detail><Detail><name>2</name></Detail>"
        + "<GF><gf>x</gf></GF><GH><gh>y</gh></GH><Detail><name>3</name></Detail><GF><gf>y</gf></GF></T>",
        xml(withTitle(r)));
  }

  static RReport withTitle(RReport r) {
    r.setTitle("T");
    return r;
  }

  /** Runs the master area with the detail area linked to it */
  static RReport masterDetail(RArea m, RArea c) throws Exception {
    // The link is set before either area is added, and only the master is printed. The linked
    // area's rows follow each master row, as the expected XML shows.
    c.setLinkedArea(m);
    RReport r = withTitle(new RReport(null));
    r.disablePrinting(true);
    r.addArea(m);
    r.addArea(c);
    run(r, m);
    return r;
  }

  @Test
  public void detailPrintsOnlyMatchingRowsAfterEachMaster() throws Exception {
    RArea m = area("M", 128, field("id", "id", "", 0, 0));
    RSource ms = new RowsSource(new String[][] {{"id"}, {"1"}, {"2"}});
    m.setDataSource(ms);
    RArea c = area("C", 128, field("v", "v", "", 0, 0));
    // The child rows are out of master order. Each master row gets the child rows whose mid equals
    // its id, in the child source's own order: id 1 gets a, and id 2 gets b then c.
    RSource cs = new RowsSource(new String[][] {{"mid", "v"}, {"2", "b"}, {"1", "a"}, {"2", "c"}});
    cs.setLinkSource(ms);
    cs.setFromFields(new String[] {"id"});
    cs.setToFields(new String[] {"mid"});
    c.setDataSource(cs);
    RReport r = masterDetail(m, c);
    assertEquals("<?xml version=\"1.0\"?><T><M><id>1</id></M><C><v>a</v></C><M><id>2</id></M><C><v>b</v></C><C><v>c</v></C></T>", xml(r));
  }

  @Test
  public void jdbcSourceReadsTableAndSelect() throws Exception {
    RReport r = new RReport(null);
    // This is an H2 in-memory database named src; the test creates its table through the
    // connection that openDB made.
    r.setDBUrl("jdbc:h2:mem:src");
    assertTrue(r.openDB());
    Connection con = r.getDBCon();
    con.createStatement().execute("CREATE TABLE SELECTIONS(NAME VARCHAR(20), AGE INT)");
    con.createStatement().execute("INSERT INTO SELECTIONS VALUES('ann', 30), ('bob', 40)");
    // The second argument may be a bare table name or a full select statement, and both forms are
    // read here.
    RJDBCSource t = new RJDBCSource(con.createStatement(), "SELECTIONS");
    t.open();
    assertTrue(t.nextRow());
    assertEquals("ann", t.getValue("NAME"));
    assertTrue(t.nextRow());
    // AGE comes back as an Integer rather than a string, which is why the comparison with 40
    // holds.
    assertEquals(40, t.getValue("AGE"));
    RJDBCSource s = new RJDBCSource(con.createStatement(), "select NAME from SELECTIONS where AGE > 35");
    s.open();
    assertTrue(s.nextRow());
    assertEquals("bob", s.getValue("NAME"));
    assertTrue(!s.nextRow());
    // A URL that no driver accepts makes openDB fail. The test expects the earlier connection to
    // be closed and getDBCon to return null afterwards.
    r.setDBUrl("jdbc:nosuch:");
    assertTrue(!r.openDB() && con.isClosed() && r.getDBCon() == null);
  }

  @Test
  public void xmlSourceReadsFileAndNestedNodes() throws Exception {
    File f = File.createTempFile("src", ".xml");
    FileWriter w = new FileWriter(f);
    // Order 1's items give their name once as an attribute and once as a child element, and both
    // are expected to read as "name".
    w.write("<orders><order id=\"1\"><item name=\"pen\"/><item><name>ink</name></item></order>"
        + "<order id=\"2\"><item name=\"pad\"/></order></orders>");
    w.close();
    RArea m = area("M", 128, field("id", "id", "", 0, 0));
    RXMLSource ms = new RXMLSource(f.getPath(), "/orders/order");
    m.setDataSource(ms);
    RArea c = area("C", 128, field("name", "name", "", 0, 0));
    // With an empty file name and the relative node "item", the child source linked to ms reads
    // only the items under the current order, so order 2 gets just pad.
    RXMLSource cs = new RXMLSource("", "item");
    cs.setLinkSource(ms);
    c.setDataSource(cs);
    RReport r = masterDetail(m, c);
    assertEquals("<?xml version=\"1.0\"?><T><M><id>1</id></M><C><name>pen</name></C><C><name>ink</name></C>"
        + "<M><id>2</id></M><C><name>pad</name></C></T>", xml(r));
  }

  @Test
  public void pageBreakEndsThePage() throws Exception {
    RArea d = detail(ROWS);
    d.add(new RPageBreak());
    RReport r = report(d);
    run(r, d);
    // Three rows, each followed by a page break, give four pages; the last holds the report footer
    // as its second instance.
    assertEquals(4, r.pages.size());
    RPage last = (RPage) r.pages.elementAt(3);
    assertEquals("End", ((RObjectInstance) last.instances.elementAt(1)).value);
  }

  @Test
  public void importLineReadsTheReportHeader() {
    RReportJ2 r = new RReportJ2(null);
    // Each line is split at its first '=' into key and value, the form in which a report's header
    // lines are read.
    String[] lines = {"TMODE=1", "TMODER=66", "TMODEC=132", "TMODEP=out.txt", "TMODEPT=EPSON", "ORIENTAT=HORIZONTAL",
        "WIDTH=20.5", "HEIGHT=30.5", "LEFT=1.5", "TOP=2.5", "TTFFONTS=/fonts", "BOTTOM=3.5", "RIGHT=4.5", "FRAMEMAR=0.25",
        "FRAMEHMA=0.75", "BCOLOR=1,2,3", "IMFORMAT=PNG", "EXPORTDI=/tmp/", "PDFFILE=a.pdf", "RESOLUTI=40", "PRDIALOG=0",
        "PADIALOG=1", "PROGRESS=0", "HTML=1", "DISABLE=1", "DATEF=yyyy", "DB=jdbc:h2:mem:x", "DBUSER=sa", "DBPSW=pw",
        "DBDRIVER=org.h2.Driver", "FRAME=1", "FRCOLOR=4,5,6", "FRSTYLE=2", "FRWIDTH=1.5"};
    for (int i = 0; i < lines.length; i++)
      r.importLine(lines[i].substring(0, lines[i].indexOf('=')), lines[i].substring(lines[i].indexOf('=') + 1));
    assertTrue(r.getTextMode());
    assertEquals(66, r.getTextModeRows());
    assertEquals(132, r.getTextModeColumns());
    assertEquals("out.txt", r.getTextModePrinter());
    assertEquals("EPSON", r.getTextModePrinterType());
    // HORIZONTAL reads as orientation 1 and swaps the page: getPageWidthCM returns the HEIGHT
    // value 30.5, while mPageWidthCM keeps the WIDTH value 20.5.
    assertEquals(1, r.getOrientation());
    assertEquals(30.5, r.getPageWidthCM(), 0);
    assertEquals(20.5, r.mPageWidthCM, 0);
    assertEquals(1.5 + 2.5 + 3.5 + 4.5, r.marginLeft + r.marginTop + r.marginBottom + r.marginRight, 0);
    assertEquals("/fonts", r.pdfFontsDirectory);
    assertEquals(0.25, r.getPageFrameVerticalMargin(), 0);
    assertEquals(0.75, r.getPageFrameHorizontalMargin(), 0);
    assertEquals(new Color(1, 2, 3), r.getPageBackground());
    assertEquals("PNG/tmp/a.pdf", r.exportImagesFormat + r.exportDirectory + r.getPDFFile());
    assertEquals(40, r.getResolution());
    // The print setup's resolution follows RESOLUTI: 40 × 2.54 = 101.6, truncated to 101.
    assertEquals(101, ((RPrintSetupJDK13) r.getPrintSetup()).printerResolution);
    // PRDIALOG=0 clears both the report's dialog flag and the print setup's, while PADIALOG=1
    // still sets the page dialog flag.
    assertTrue(!r.showPrintDialog && !((RPrintSetupJDK13) r.getPrintSetup()).showDialog);
    assertTrue(r.showPageDialog && !r.showProgressWindow && r.getHTMLActive() && r.isPrintingDisabled());
    assertEquals("yyyy jdbc:h2:mem:x sa pw org.h2.Driver",
        r.getDateFormat() + " " + r.getDBUrl() + " " + r.getDBUser() + " " + r.getDBPsw() + " " + r.getDBDriver());
    // FRCOLOR, FRSTYLE and FRWIDTH together build the page frame style.
    assertEquals(new Color(4, 5, 6), r.getPageFrameStyle().getColor());
    assertEquals(2, r.getPageFrameStyle().getType());
    assertEquals(1.5f, r.getPageFrameStyle().getWidth(), 0);
  }
}
