/*
 * Builds a one-table web report from request parameters. createReport opens the database, runs the
 * SQL through an RJDBCSource and lays out one bold title and one value field per result column;
 * when the database does not open it returns null. runReport then prints the detail area bound to
 * that source and closes the database. createReport must come first, since it sets the report and
 * detail fields that runReport uses.
 */
package com.peltanor.rreport;

import java.awt.Font;
import java.sql.ResultSetMetaData;

import javax.servlet.http.HttpServletRequest;

/**
 * The default web report: the table or SELECT of the SQL parameter, read from the database of the
 * DBDRIVER, DB, DBUSER and DBPSW parameters, with the column names in the page header.
 */
public class WebReportJDBC implements IWebReport {
  public boolean debug = false;
  protected RReport report;
  protected RArea detail;

  public RReport createReport(HttpServletRequest request) throws Exception {
    report = new RReport(null);
    report.setDBDriver(param(request, "DBDRIVER"));
    report.setDBUrl(param(request, "DB"));
    report.setDBUser(param(request, "DBUSER"));
    report.setDBPsw(param(request, "DBPSW"));
    if (debug) System.out.println("Opening " + report.getDBUrl());
    if (!report.openDB()) return null;
    try {
      RJDBCSource source = new RJDBCSource(report.getDBConForSelect().createStatement(), param(request, "SQL"));
      source.open();
      ResultSetMetaData md = source.getMetaData();
      // Columns share the printable width evenly: a page 21 wide with margins of 1 each leaves 19,
      // so three columns are 19/3 wide, at x 0, 19/3 and 38/3.
      double width = (report.getPageWidthCM() - report.marginLeft - report.marginRight) / md.getColumnCount();
      RArea header = new RArea("Header");
      detail = new RArea("Detail");
      for (int i = 1; i <= md.getColumnCount(); i++) {
        RField title = field(md.getColumnLabel(i), (i - 1) * width, width);
        title.text = md.getColumnLabel(i);
        title.FontType = new Font("Arial", Font.BOLD, 10);
        header.add(title);
        RField value = field(md.getColumnLabel(i), (i - 1) * width, width);
        value.field = md.getColumnLabel(i);
        detail.add(value);
      }
      detail.setDataSource(source);
      report.setPageHeader(header);
      report.addArea(detail);
      return report;
    }
    catch (Exception e) {
      // Closing before rethrowing keeps a bad SQL statement from leaving the connection open for
      // the next request.
      report.closeDB();
      throw e;
    }
  }

  private RField field(String name, double x, double width) {
    RField f = new RField();
    f.name = name;
    f.x = x;
    f.width = width;
    f.height = 0.5;
    return f;
  }

  private String param(HttpServletRequest request, String name) {
    String v = request.getParameter(name);
    return v == null ? "" : v;
  }

  public void runReport() throws Exception {
    try {
      report.prepare();
      report.printArea(detail);
      report.endReport();
    }
    finally {
      report.closeDB();
    }
  }
}
