/*
 * Drives RReportServlet end to end with an in-memory H2 table and proxy request, response and
 * config objects. The tests check the text it renders, the PDF files it writes, the requests it
 * refuses and the report class it loads. get() turns a query string into the request's parameters.
 * It records what the servlet writes, redirects to and rejects in the body, redirect and status
 * fields, which the tests reset or read in turn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.peltanor.rreport.IWebReport;
import com.peltanor.rreport.RArea;
import com.peltanor.rreport.RField;
import com.peltanor.rreport.RReport;

import org.junit.BeforeClass;
import org.junit.Test;

public class RReportServletTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection's last use, so
   * each request's own connection still sees the STAFF table.
   */
  static final String DB = "DBDRIVER=org.h2.Driver&DB=jdbc:h2:mem:web;DB_CLOSE_DELAY=-1&DBUSER=sa&";
  StringWriter body = new StringWriter();
  RReportServlet servlet = new RReportServlet();
  String redirect = null;
  int status = 0;

  @BeforeClass
  public static void database() throws Exception {
    Connection c = DriverManager.getConnection("jdbc:h2:mem:web;DB_CLOSE_DELAY=-1", "sa", "");
    c.createStatement().execute("CREATE TABLE STAFF(NAME VARCHAR(9), AGE INT); INSERT INTO STAFF VALUES('Ann',31),('Bob',45)");
  }

  /** Answers a GET through the servlet, parameters as in a query string (& and = inside values are not used) */
  String get(String query) throws Exception {
    final Map params = new HashMap();
    String[] pairs = query.split("&");
    for (int i = 0; i < pairs.length; i++)
      params.put(pairs[i].substring(0, pairs[i].indexOf('=')), pairs[i].substring(pairs[i].indexOf('=') + 1));
    body = new StringWriter();
    HttpServletRequest request = (HttpServletRequest) proxy(HttpServletRequest.class, new InvocationHandler() {
      public Object invoke(Object p, Method m, Object[] a) {
        // Only getParameter answers; every other request method yields null.
        return m.getName().equals("getParameter") ? params.get(a[0]) : null;
      }
    });
    HttpServletResponse response = (HttpServletResponse) proxy(HttpServletResponse.class, new InvocationHandler() {
      public Object invoke(Object p, Method m, Object[] a) {
        if (m.getName().equals("sendRedirect")) redirect = (String) a[0];
        if (m.getName().equals("sendError")) status = ((Integer) a[0]).intValue();
        if (m.getName().equals("isCommitted")) return Boolean.FALSE;
        // isCommitted answers false so the response looks unwritten, and each getWriter call wraps
        // the shared body.
        return m.getName().equals("getWriter") ? new PrintWriter(body) : null;
      }
    });
    servlet.doGet(request, response);
    return body.toString();
  }

  static Object proxy(Class c, InvocationHandler h) {
    return Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, h);
  }

  static String text(String html) {
    // Replacing tags with spaces keeps adjacent cells apart before the whitespace collapses.
    return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
  }

  @Test
  public void tableAndSelectGiveColumnNamesThenRows() throws Exception {
    assertEquals("NAME AGE Ann 31 Bob 45", text(get(DB + "SQL=STAFF")));
    assertEquals("AGE 45", text(get(DB + "SQL=SELECT AGE FROM STAFF WHERE NAME='Bob'")));
  }

  @Test
  public void pdfIsWrittenAndRedirectedTo() throws Exception {
    File web = new File("../webapps");
    web.mkdirs();
    // The PDF directory has to lie under ../webapps, so a fresh temporary directory is made there
    // and removed afterwards.
    File dir = Files.createTempDirectory(web.toPath(), "web").toFile();
    get(DB + "SQL=STAFF&FORMAT=PDF&PDFDIR=../webapps/" + dir.getName() + "/&PDFFILE=s.pdf&PDFPREFIX=/files/");
    assertEquals("/files/s.pdf", redirect);
    assertTrue(new File(dir, "s.pdf").length() > 0);
    new File(dir, "s.pdf").delete();
    dir.delete();
    web.delete();
    // or in the application's own directory, as under mvn jetty:run
    final File app = Files.createTempDirectory("app").toFile();
    // One handler serves both the config and the context it returns, so any other call on either
    // yields the app directory path.
    servlet.init((ServletConfig) proxy(ServletConfig.class, new InvocationHandler() {
      public Object invoke(Object p, Method m, Object[] a) {
        return m.getName().equals("getServletContext") ? proxy(ServletContext.class, this) : app.getPath();
      }
    }));
    redirect = null;
    get(DB + "SQL=STAFF&FORMAT=PDF&PDFDIR=" + app + "/&PDFFILE=s.pdf");
    // Without PDFPREFIX the redirect is just the file name under the root.
    assertEquals("/s.pdf", redirect);
    assertTrue(new File(app, "s.pdf").delete() && app.delete());
  }

  @Test
  public void filesOutsideTheWebDirectoryAndRedirectsOffTheServerAreRefused() throws Exception {
    File out = new File(Files.createTempDirectory("out").toFile(), "s.pdf");
    // Each case points outside the web directory or off the server: an absolute PDFDIR, a PDFFILE
    // climbing from ../webapps to the temp file, an absolute IMAGESDIR and a PDFPREFIX that is a
    // full URL to another host.
    String[] bad = {"PDFDIR=" + out.getParent() + "/&PDFFILE=s.pdf", "PDFFILE=" + new File("../webapps").getCanonicalFile().toPath().relativize(out.toPath()),
        "IMAGESDIR=" + out.getParent() + "/", "PDFPREFIX=http://example.org/"};
    for (int i = 0; i < bad.length; i++) {
      status = 0;
      get(DB + "SQL=STAFF&FORMAT=PDF&" + bad[i]);
      // Each refusal must answer 400, redirect nowhere and write no file.
      assertEquals(bad[i], 400, status);
      assertEquals(null, redirect);
      assertTrue(!out.exists());
    }
  }

  /**
   * A minimal IWebReport that the REPORT parameter can name; it prints one fixed text with the WHO
   * parameter.
   */
  public static class Fixed implements IWebReport {
    RReport report;
    RArea area = new RArea("A");

    public RReport createReport(HttpServletRequest request) {
      RField f = new RField();
      f.text = "fixed " + request.getParameter("WHO");
      area.add(f);
      return report = new RReport(null);
    }

    public void runReport() throws Exception {
      report.prepare();
      report.printArea(area);
      report.endReport();
    }
  }

  @Test
  public void reportParameterNamesTheClass() throws Exception {
    assertEquals("fixed me", text(get("REPORT=RReportServletTest$Fixed&WHO=me")));
    get("REPORT=RReportServletTest$NotAReport");
    // A class that is not an IWebReport must be refused before it is instantiated, so its
    // constructor count stays zero.
    assertEquals(0, NotAReport.made);
  }

  public static class NotAReport {
    static int made = 0;

    public NotAReport() {
      made++;
    }
  }

  @Test
  public void badSqlStillAnswersTheNextRequest() throws Exception {
    get(DB + "SQL=NOSUCH");
    // A failed query must leave the servlet able to serve the next request.
    assertEquals("NAME AGE Ann 31 Bob 45", text(get(DB + "SQL=STAFF")));
  }
}
