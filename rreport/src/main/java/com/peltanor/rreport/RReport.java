package com.peltanor.rreport;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.JobAttributes;
import java.awt.Label;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import com.peltanor.textprinter.PrinterFactory;
import com.peltanor.textprinter.TextPrinter;

/**
 * A report: areas of objects fed by data sources, laid out on pages and sent to a printer, a
 * preview window, or exported. Sizes are in cm; the resolution is pixels per cm.
 */
public class RReport {
  /** cm per inch */
  public static final double CmDPI = 2.54;

  /** Page size in cm, before orientation */
  public double mPageWidthCM = 21;
  public double mPageHeightCM = 29.7;
  public double marginTop = 1;
  public double marginBottom = 1;
  public double marginLeft = 1;
  public double marginRight = 1;
  public String exportDirectory = "";
  public String imagesHTMLPrefix = "";
  /** JPG, GIF or PNG */
  public String exportImagesFormat = "JPG";
  public String pdfFontsDirectory = "";
  public boolean showPrintDialog = true;
  public boolean showPageDialog = false;
  public boolean showProgressWindow = true;

  protected Frame frame;
  private int resolution;
  private int orientation = 0;
  private Color pageBackground = Color.white;
  private RLineStyle pageFrameStyle = null;
  private double frameVerticalMargin = 0;
  private double frameHorizontalMargin = 0;
  private String title = "";
  private String dateFormat = "dd/MM/yyyy";
  private String dbDriver = "";
  private String dbUrl = "";
  private String dbUser = "";
  private String dbPsw = "";
  private Connection dbCon = null;
  private boolean textMode = false;
  private int textModeColumns = 80;
  private int textModeRows = 60;
  private String textModePrinter = "";
  private String textModePrinterType = "";
  private boolean htmlActive = false;
  private boolean htmlPages = false;
  private String html = "";
  private String pdfFile = "";
  private boolean printingDisabled = false;
  private RObjectListener objectListener = null;
  private JobAttributes jobAttributes = new JobAttributes();

  private RArea pageHeader, pageFooter, reportHeader, reportFooter, pageBackgroundArea;
  private Vector areas = new Vector();

  /** The laid-out pages of the last run */
  protected Vector pages = new Vector();
  private RPage currentPage = null;
  private double currentY = 0;
  private double pageStartY = 0;
  private boolean pendingBreak = false;
  private RArea repeatHeader = null;
  private RSource repeatHeaderSource = null;
  /** A preview window attached to the report: it shows the pages instead of the printer */
  Object previewWindow = null;

  public RReport(Frame frame) {
    this(frame, (int) (72 / CmDPI));
  }

  public RReport(Frame frame, int resolution) {
    this.frame = frame;
    this.resolution = resolution;
  }

  // ---------------------------------------------------------------- settings

  public void setDefaultPageSize(double width, double height) {
    mPageWidthCM = width;
    mPageHeightCM = height;
  }

  /** Page width in cm, after orientation */
  public double getPageWidthCM() { return orientation == 1 ? mPageHeightCM : mPageWidthCM; }
  public double getPageHeightCM() { return orientation == 1 ? mPageWidthCM : mPageHeightCM; }
  public int getPageWidthPixels() { return (int) (getPageWidthCM() * resolution); }
  public int getPageHeightPixels() { return (int) (getPageHeightCM() * resolution); }
  /** 0 vertical, 1 horizontal */
  public int getOrientation() { return orientation; }
  public void setOrientation(int o) { orientation = o; }
  /** Pixels per cm */
  public int getResolution() { return resolution; }
  public void setResolution(int r) { resolution = r; }
  public Color getPageBackground() { return pageBackground; }
  public void setPageBackground(Color c) { pageBackground = c; }
  public RLineStyle getPageFrameStyle() { return pageFrameStyle; }
  public void setPageFrameStyle(RLineStyle s) { pageFrameStyle = s; }
  public double getPageFrameVerticalMargin() { return frameVerticalMargin; }
  public void setPageFrameVerticalMargin(double m) { frameVerticalMargin = m; }
  public double getPageFrameHorizontalMargin() { return frameHorizontalMargin; }
  public void setPageFrameHorizontalMargin(double m) { frameHorizontalMargin = m; }
  public String getTitle() { return title; }
  public void setTitle(String t) { title = t; }
  public String getDateFormat() { return dateFormat; }
  public void setDateFormat(String f) { dateFormat = f; }
  public String getDBDriver() { return dbDriver; }
  public void setDBDriver(String s) { dbDriver = s; }
  public String getDBUrl() { return dbUrl; }
  public void setDBUrl(String s) { dbUrl = s; }
  public String getDBUser() { return dbUser; }
  public void setDBUser(String s) { dbUser = s; }
  public String getDBPsw() { return dbPsw; }
  public void setDBPsw(String s) { dbPsw = s; }
  public boolean getTextMode() { return textMode; }
  public void setTextMode(boolean b) { textMode = b; }
  public int getTextModeColumns() { return textModeColumns; }
  public void setTextModeColumns(int c) { textModeColumns = c; }
  public int getTextModeRows() { return textModeRows; }
  public void setTextModeRows(int r) { textModeRows = r; }
  public String getTextModePrinter() { return textModePrinter; }
  public void setTextModePrinter(String p) { textModePrinter = p; }
  public String getTextModePrinterType() { return textModePrinterType; }
  public void setTextModePrinterType(String t) { textModePrinterType = t; }
  /** Height of a text row in cm */
  public double getTextModeRowHeight() { return getPageHeightCM() / textModeRows; }
  public boolean getHTMLActive() { return htmlActive; }
  public void setHTMLActive(boolean b) { htmlActive = b; }
  public boolean getHTMLPages() { return htmlPages; }
  public void setHTMLPages(boolean b) { htmlPages = b; }
  public String getPDFFile() { return pdfFile; }
  public void setPDFFile(String f) { pdfFile = f; }
  public boolean isPrintingDisabled() { return printingDisabled; }
  public void disablePrinting(boolean b) { printingDisabled = b; }
  public RObjectListener getObjectListener() { return objectListener; }
  public void setObjectListener(RObjectListener l) { objectListener = l; }
  /** The print setup: the job attributes of the PrintJob API */
  public Object getPrintSetup() { return jobAttributes; }

  // ---------------------------------------------------------------- areas

  public void setPageHeader(RArea a) { pageHeader = a; }
  public void setPageFooter(RArea a) { pageFooter = a; }
  public void setReportHeader(RArea a) { reportHeader = a; }
  public void setReportFooter(RArea a) { reportFooter = a; }
  public void setPageBackgroundArea(RArea a) { pageBackgroundArea = a; }
  public void addArea(RArea a) { areas.addElement(a); }
  public void removeAllAreas() { areas.removeAllElements(); }

  // ---------------------------------------------------------------- run

  /** Clears the pages and opens page 1 */
  public void prepare() {
    pages = new Vector();
    currentPage = null;
    html = "";
    repeatHeader = null;
    pendingBreak = false;
    newPage();
  }

  /**
   * Prints the area once per row of its source (once when it has none), and after each row the
   * areas linked to it.
   */
  public void printArea(RArea a) throws Exception {
    RSource s = a.getDataSource();
    if (s == null) {
      RSource master = a.getLinkedArea() == null ? null : a.getLinkedArea().getDataSource();
      place(a.getHeaderArea(), master, null);
      printRow(a, master);
      return;
    }
    RArea savedHeader = repeatHeader;
    RSource savedHeaderSource = repeatHeaderSource;
    String[] groupBy = a.getGroupByFields();
    String group = null;
    s.open();
    boolean more = s.nextRow();
    boolean first = true;
    while (more) {
      if (first) {
        place(a.getHeaderArea(), s, null);
        if (a.getHeaderArea() != null) {
          repeatHeader = a.getHeaderArea();
          repeatHeaderSource = s;
        }
      }
      if (groupBy != null && (first || groupKey(groupBy, s).compareTo(group) != 0))
        place(a.getGroupHeaderArea(), s, null);
      group = groupKey(groupBy, s);
      first = false;
      printRow(a, s);
      Object[] footerValues = values(a.getGroupFooterArea(), s);
      more = s.nextRow();
      if (groupBy != null && (!more || groupKey(groupBy, s).compareTo(group) != 0))
        place(a.getGroupFooterArea(), s, footerValues);
    }
    repeatHeader = savedHeader;
    repeatHeaderSource = savedHeaderSource;
  }

  /** Prints the report footer and the last page footer, then delivers the report */
  public void endReport() throws Exception {
    if (currentPage == null) newPage();
    place(reportFooter, null, null);
    printPageFooter();
    if (pdfFile != null && pdfFile.length() > 0)
      exportPDF(new FileOutputStream(pdfFile));
    if (htmlActive) {
      HtmlLayer layer = new HtmlLayer(this);
      export(layer);
      html = layer.getOutput();
    }
    if (!printingDisabled && previewWindow == null)
      print();
    previewWindow = null;
  }

  private void printRow(RArea a, RSource s) throws Exception {
    place(a, s, null);
    for (int i = 0; i < areas.size(); i++) {
      RArea child = (RArea) areas.elementAt(i);
      if (child.getLinkedArea() == a && child != a) printArea(child);
    }
  }

  private String groupKey(String[] fields, RSource s) {
    String key = "";
    for (int i = 0; fields != null && i < fields.length; i++)
      key += String.valueOf(s.getValue(fields[i])) + "\u0000";
    return key;
  }

  private Object[] values(RArea a, RSource s) {
    if (a == null) return null;
    Object[] v = new Object[a.items.size()];
    for (int i = 0; i < v.length; i++)
      v[i] = valueOf((RObject) a.items.elementAt(i), s);
    return v;
  }

  private Object valueOf(RObject o, RSource s) {
    if (o.field != null && o.field.length() > 0)
      return s == null ? null : s.getValue(o.field);
    if (o instanceof RField) return ((RField) o).text;
    return null;
  }

  /** Places an area on the page, starting a new page when it does not fit above the page footer */
  private void place(RArea a, RSource s, Object[] values) {
    if (a == null) return;
    double bottom = getPrintableHeight() - (pageFooter == null ? 0 : pageFooter.height);
    if (pendingBreak || (currentY + a.height > bottom && currentY > pageStartY)) newPage();
    addInstances(a, s, values, currentY);
    currentY += a.height;
  }

  private void addInstances(RArea a, RSource s, Object[] values, double y) {
    for (int i = 0; i < a.items.size(); i++) {
      RObject o = (RObject) a.items.elementAt(i);
      if (o instanceof RPageBreak) {
        pendingBreak = true;
        continue;
      }
      Object v = values != null ? values[i] : valueOf(o, s);
      currentPage.instances.addElement(new RObjectInstance(o, marginLeft + o.x, marginTop + y + o.y, v));
    }
  }

  private void newPage() {
    printPageFooter();
    currentPage = new RPage();
    pages.addElement(currentPage);
    pendingBreak = false;
    currentY = 0;
    if (pageBackgroundArea != null) addInstances(pageBackgroundArea, null, null, 0);
    if (pageHeader != null) {
      addInstances(pageHeader, null, null, 0);
      currentY = pageHeader.height;
    }
    if (pages.size() == 1 && reportHeader != null) {
      addInstances(reportHeader, null, null, currentY);
      currentY += reportHeader.height;
    }
    if (repeatHeader != null) {
      addInstances(repeatHeader, repeatHeaderSource, null, currentY);
      currentY += repeatHeader.height;
    }
    pageStartY = currentY;
  }

  private void printPageFooter() {
    if (currentPage != null && pageFooter != null)
      addInstances(pageFooter, null, null, getPrintableHeight() - pageFooter.height);
  }

  private double getPrintableHeight() {
    return getPageHeightCM() - marginTop - marginBottom;
  }

  // ---------------------------------------------------------------- output

  /** Replays the pages into a layer */
  public void export(ExportLayer layer) throws Exception {
    for (int i = 0; i < pages.size(); i++) {
      layer.newPage();
      exportPage((RPage) pages.elementAt(i), layer);
    }
    layer.close();
  }

  /** Replays one page: its frame, then its objects (a field's lines set from its value first) */
  public void exportPage(RPage page, ExportLayer layer) {
    if (pageFrameStyle != null) {
      RRectangle f = new RRectangle();
      f.style = pageFrameStyle;
      f.x = marginLeft - frameHorizontalMargin;
      f.y = marginTop - frameVerticalMargin;
      f.width = getPageWidthCM() - marginLeft - marginRight + 2 * frameHorizontalMargin;
      f.height = getPrintableHeight() + 2 * frameVerticalMargin;
      layer.print(f, f.x, f.y, null);
    }
    for (int i = 0; i < page.instances.size(); i++) {
      RObjectInstance in = (RObjectInstance) page.instances.elementAt(i);
      if (in.object instanceof RField)
        ((RField) in.object).lines = format(in.value).split("\r?\n");
      layer.print(in.object, in.x, in.y, in.value);
    }
  }

  /** A value as text; a date in the report's date format */
  private String format(Object value) {
    if (value == null) return "";
    if (value instanceof Date) return new SimpleDateFormat(dateFormat).format((Date) value);
    return value.toString();
  }

  /** The pages as text: a Vector of StringBuffer[] (one per row) */
  public Vector exportTXT() throws Exception {
    TextLayer layer = new TextLayer(getPageWidthCM(), getPageHeightCM());
    layer.cols = textModeColumns;
    layer.rows = textModeRows;
    export(layer);
    return layer.getOutput();
  }

  /** The HTML of the last run */
  public String getHTML() {
    return html;
  }

  public void exportPDF(OutputStream os) throws Exception {
    export(new PDFLayer(this, os));
  }

  /** Prints the pages on the text printer of the chosen type and name */
  public void printTextMode() throws Exception {
    TextPrinter printer = PrinterFactory.getPrinter(textModePrinterType, textModePrinter);
    TextPrinterLayer layer = new TextPrinterLayer(getPageWidthCM(), getPageHeightCM(), printer);
    layer.cols = textModeColumns;
    layer.rows = textModeRows;
    export(layer);
    printer.endJob();
  }

  /** Draws a page on a Graphics, scale in pixels per cm */
  public void paintPage(Graphics g, RPage page, double scale) {
    GraphicsLayer layer = new GraphicsLayer(this, g, scale);
    layer.newPage();
    exportPage(page, layer);
  }

  // ---------------------------------------------------------------- printing

  /** Prints the pages through the PrintJob API */
  public void print() throws Exception {
    jobAttributes.setDialog(showPrintDialog ? JobAttributes.DialogType.NATIVE : JobAttributes.DialogType.NONE);
    PageAttributes page = new PageAttributes();
    page.setOrientationRequested(orientation == 1 ? PageAttributes.OrientationRequestedType.LANDSCAPE
        : PageAttributes.OrientationRequestedType.PORTRAIT);
    PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(frame, title, jobAttributes, page);
    if (pj == null) return;
    Dialog progress = openProgress();
    for (int i = 0; i < pages.size(); i++) {
      showProgress(progress, i);
      Graphics g = pj.getGraphics();
      paintPage(g, (RPage) pages.elementAt(i), 72 / CmDPI);
      g.dispose();
    }
    pj.end();
    if (progress != null) progress.dispose();
  }

  /** Opens the progress window when it is wanted */
  protected Dialog openProgress() {
    if (!showProgressWindow || frame == null || GraphicsEnvironment.isHeadless()) return null;
    Dialog d = new Dialog(frame, "Printing " + title, false);
    d.add(new Label("Printing...           "));
    d.pack();
    d.setLocationRelativeTo(frame);
    d.setVisible(true);
    return d;
  }

  /** Shows the page being printed */
  protected void showProgress(Dialog progress, int page) {
    if (progress == null) return;
    ((Label) progress.getComponent(0)).setText("Printing page " + (page + 1) + " of " + pages.size());
  }

  // ---------------------------------------------------------------- database

  /** Opens the database; true when it worked */
  public boolean openDB() {
    try {
      closeDB();
      if (dbDriver.length() > 0) Class.forName(dbDriver);
      dbCon = DriverManager.getConnection(dbUrl, dbUser, dbPsw);
      return true;
    }
    catch (Exception e) {
      System.out.println("Error opening database: " + e.getMessage());
      return false;
    }
  }

  public Connection getDBCon() { return dbCon; }
  public Connection getDBConForSelect() { return dbCon; }

  public void closeDB() throws SQLException {
    if (dbCon != null) dbCon.close();
    dbCon = null;
  }

  // ---------------------------------------------------------------- report file

  /** Reads a report header line of a .rep file */
  public void importLine(String key, String value) {
    try {
      if (key.compareTo("TMODE") == 0) textMode = value.compareTo("1") == 0;
      if (key.compareTo("TMODER") == 0) textModeRows = Integer.parseInt(value);
      if (key.compareTo("TMODEC") == 0) textModeColumns = Integer.parseInt(value);
      if (key.compareTo("TMODEP") == 0) textModePrinter = value;
      if (key.compareTo("TMODEPT") == 0) textModePrinterType = value;
      if (key.compareTo("ORIENTAT") == 0) orientation = value.compareTo("HORIZONTAL") == 0 ? 1 : 0;
      if (key.compareTo("WIDTH") == 0) mPageWidthCM = Double.parseDouble(value);
      if (key.compareTo("HEIGHT") == 0) mPageHeightCM = Double.parseDouble(value);
      if (key.compareTo("LEFT") == 0) marginLeft = Double.parseDouble(value);
      if (key.compareTo("TOP") == 0) marginTop = Double.parseDouble(value);
      if (key.compareTo("BOTTOM") == 0) marginBottom = Double.parseDouble(value);
      if (key.compareTo("RIGHT") == 0) marginRight = Double.parseDouble(value);
      if (key.compareTo("TTFFONTS") == 0) pdfFontsDirectory = value;
      if (key.compareTo("FRAMEMAR") == 0) frameVerticalMargin = Double.parseDouble(value);
      if (key.compareTo("FRAMEHMA") == 0) frameHorizontalMargin = Double.parseDouble(value);
      if (key.compareTo("BCOLOR") == 0) pageBackground = stringToColor(value);
      if (key.compareTo("IMFORMAT") == 0) exportImagesFormat = value;
      if (key.compareTo("EXPORTDI") == 0) exportDirectory = value;
      if (key.compareTo("PDFFILE") == 0) pdfFile = value;
      if (key.compareTo("RESOLUTI") == 0) setResolution(Integer.parseInt(value));
      if (key.compareTo("PRDIALOG") == 0) showPrintDialog = value.compareTo("1") == 0;
      if (key.compareTo("PADIALOG") == 0) showPageDialog = value.compareTo("1") == 0;
      if (key.compareTo("PROGRESS") == 0) showProgressWindow = value.compareTo("1") == 0;
      if (key.compareTo("HTML") == 0) htmlActive = value.compareTo("1") == 0;
      if (key.compareTo("DISABLE") == 0) printingDisabled = value.compareTo("1") == 0;
      if (key.compareTo("DATEF") == 0) dateFormat = value;
      if (key.compareTo("DB") == 0) dbUrl = value;
      if (key.compareTo("DBUSER") == 0) dbUser = value;
      if (key.compareTo("DBPSW") == 0) dbPsw = value;
      if (key.compareTo("DBDRIVER") == 0) dbDriver = value;
      if (key.compareTo("FRAME") == 0)
        pageFrameStyle = value.compareTo("1") == 0 ? new RLineStyle(.2f, Color.black, RLineStyle.LINE_NORMAL) : null;
      if (key.compareTo("FRCOLOR") == 0 && pageFrameStyle != null) pageFrameStyle.setColor(stringToColor(value));
      if (key.compareTo("FRSTYLE") == 0 && pageFrameStyle != null) pageFrameStyle.setType(Integer.parseInt(value));
      if (key.compareTo("FRWIDTH") == 0 && pageFrameStyle != null) pageFrameStyle.setWidth(Float.parseFloat(value));
    }
    catch (NumberFormatException e) {
      System.out.println("Error reading " + key + ": " + e.getMessage());
    }
  }

  /** Reads a colour written as red,green,blue */
  public static Color stringToColor(String s) {
    String[] rgb = RObject.convertList(s);
    return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
  }
}
