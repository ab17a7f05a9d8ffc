/*
 * Serves a report over HTTP. Request parameters override the default output settings, then the
 * class named by REPORT is loaded and asked to build an RReport from the request. The report then
 * runs either to a PDF file, which the client is redirected to, or to DHTML written straight into
 * the response. Paths built from the parameters are checked with inWebDir before anything runs,
 * and POST goes through the same handling as GET.
 */
import com.peltanor.rreport.IWebReport;
import com.peltanor.rreport.RReport;
import com.peltanor.rreport.WebReportJDBC;

import java.io.File;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: Servlet para los reportes</p>
 */

public class RReportServlet extends HttpServlet
{
  byte[] data = null;
  
  public void init() throws ServletException
  {
  }

  //Answer all the request in the same way
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException
  {
    // Defaults used when the matching parameter is absent; pdfExportDir+filename is the file
    // written on disk, while pdfPrefixDir+filename is the URL the client is sent to.
    String              filename  = "report.pdf";
    String              pdfExportDir  = "../webapps/";
    String              pdfPrefixDir  = "/";
    String              format  = "DHTML";
    String              webReportClass = "com.peltanor.rreport.WebReportJDBC";
    String              imagesHTMLPrefixDir  = "/";
    String              imagesExportDir  = "../webapps/";
    boolean             debug = false;
        
        
    // With a null request no parameter is read and every default stands.
    if(request != null )
    {
      // The value is uppercased before comparing, so "on" or "On" also enable debugging; any other
      // value leaves it off.
      if ( request.getParameter("DEBUG") != null &&request.getParameter("DEBUG").toUpperCase().compareTo("ON") == 0) debug = true; 
      if ( request.getParameter("PDFDIR") != null) pdfExportDir = request.getParameter("PDFDIR"); 
      if ( request.getParameter("IMAGESDIR") != null) imagesExportDir = request.getParameter("IMAGESDIR"); 
       
      if ( request.getParameter("PDFFILE") != null) filename = request.getParameter("PDFFILE"); 
      if ( request.getParameter("FORMAT") != null) format = request.getParameter("FORMAT"); 
      
      if ( request.getParameter("PDFPREFIX") != null) pdfPrefixDir = request.getParameter("PDFPREFIX"); 
      if ( request.getParameter("IMAGESPREFIX") != null) imagesHTMLPrefixDir = request.getParameter("IMAGESPREFIX"); 
      
      if ( request.getParameter("REPORT") != null) webReportClass = request.getParameter("REPORT"); 
  
      if ( debug) {
        // The absolute path of a relative name shows the working directory that relative defaults
        // such as ../webapps/ resolve against.
        System.out.println("Working directory: "+(new File("dummy.txt")).getAbsolutePath());
        System.out.println("Format: "+format); 
        System.out.println("PDF export Dir: "+pdfExportDir); 
        System.out.println("PDF file: "+filename); 
        System.out.println("PDF file subdirectory: "+pdfPrefixDir); 
        System.out.println("HTML images export Dir: "+imagesExportDir); 
        System.out.println("HTML images subdirectory: "+imagesHTMLPrefixDir); 
        System.out.println("Format: "+format); 
        System.out.println("Class: "+webReportClass); 
      } 
    }

    
    // The files stay in the web directories and the redirect on this server
    String redirect = pdfPrefixDir+filename;
    // "check" stands in as a file name so the images directory itself is tested as a parent. The
    // redirect must start with exactly one slash and hold no backslash; for example "/" +
    // "report.pdf" gives "/report.pdf" and passes, while a prefix of "//host/" is refused.
    if ( !inWebDir(pdfExportDir+filename) || !inWebDir(imagesExportDir+"check") ||
         !redirect.startsWith("/") || redirect.startsWith("//") || redirect.indexOf('\\') >= 0){
      response.sendError(HttpServletResponse.SC_BAD_REQUEST);
      return;
    }
    
    try
    {   
      if ( debug) System.out.println("Loading class "+webReportClass);
      // Loading with initialize set to false keeps static initializers from running before the
      // IWebReport check; newInstance then needs an accessible no-argument constructor.
      Class reportClass = Class.forName(webReportClass, false, getClass().getClassLoader());
      if ( !IWebReport.class.isAssignableFrom(reportClass)) throw new ClassCastException(webReportClass+" is not an IWebReport");
      IWebReport    webReport = (IWebReport) reportClass.newInstance();
        if ( debug) System.out.println("Class loaded");

      // Only the JDBC implementation receives the debug flag.
      if ( webReport instanceof WebReportJDBC){
        ((WebReportJDBC)webReport).debug = debug;
      } 
      
      // The request is passed on so the implementation can read its own parameters; a null result
      // ends in a 500 response.
      RReport       rep = webReport.createReport(request);
      
        if ( rep == null){
          System.out.println("Report not loaded");
          response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          
        } else {
          
          if ( debug) System.out.println("Report loaded");
          // Printing and every dialog are turned off because the report runs on the server with no
          // user to answer them.
          rep.disablePrinting( true);
          rep.showProgressWindow = false;
          rep.showPageDialog = false;
          rep.showPrintDialog = false;
          rep.exportDirectory =  imagesExportDir;
          rep.imagesHTMLPrefix = imagesHTMLPrefixDir; 
        
          // Only "PDF", in any letter case, selects PDF output; every other FORMAT value takes the
          // DHTML branch.
          if ( format.toUpperCase().compareTo("PDF") == 0){
            rep.setHTMLActive( false);
            rep.setPDFFile( pdfExportDir+filename);
          } else { // DHTML
            rep.setHTMLActive( true);
            rep.setHTMLPages( false);
          }
          
          if ( debug) System.out.println("Running report");
          // The settings above are made on rep before this call, and the PDF file or HTML is read
          // only after it.
          webReport.runReport();
              
          
          if ( format.toUpperCase().compareTo("PDF") == 0){
    
            // The cache headers ask clients not to reuse an earlier report.
            response.setContentType("application/pdf");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Cache-Control", "no-cache");
            response.setDateHeader("Expires", 0);
            if ( debug) System.out.println("Redirection to: "+redirect);
            // The client fetches the written file from this URL, so pdfExportDir and pdfPrefixDir
            // have to name the same place as seen from disk and from the web.
            response.sendRedirect( redirect);
            
          } else {
            response.setContentType("text/html");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Cache-Control", "no-cache");
            response.setDateHeader("Expires", 0);
            
          if ( debug) System.out.println("HTML Output: "+rep.getHTML().length()+" bytes");
            PrintWriter out = response.getWriter();
            out.write( rep.getHTML());
            out.close();
          }       
        }
      
    }
    catch ( Exception ex){
      
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      
      // Once headers or body have been sent, sendError would throw, so it is called only while the
      // response is still uncommitted.
      if ( !response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    
  }

  /** Whether a path lies in the web directory, the default place of the exported files, or in this application's */
  private boolean inWebDir(String path) throws java.io.IOException
  {
    // Canonical paths resolve ".." segments before the prefix test, and the appended separator
    // stops a sibling such as "webapps2" from matching. Without a servlet config, or when
    // getRealPath gives null, only the ../webapps/ directory counts.
    String file = new File(path).getCanonicalPath(), app = getServletConfig() == null ? null : getServletContext().getRealPath("/");
    return file.startsWith(new File("../webapps/").getCanonicalPath()+File.separator) ||
           app != null && file.startsWith(new File(app).getCanonicalPath()+File.separator);
  }

  //Process the HTTP Post request
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException
  {
    
    try{
      // Exceptions from doGet are printed and swallowed here, so a POST never passes an
      // IOException on to the container.
      doGet(request,response);
    } catch ( Exception ex){
      ex.printStackTrace( );
    }
    
  }
}
