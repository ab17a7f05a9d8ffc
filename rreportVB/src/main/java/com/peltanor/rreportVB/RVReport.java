/*
 * Main window of a visual report designer: an ordered list of area panels (report and page headers
 * and footers, background, detail and group areas) is stacked on a ruled canvas and edited through
 * menus and a toolbar whose object tools come from an RObjects directory. Designs are saved and
 * read back as lines made of an eight-character key, an '=' and a value. For preview, printing and
 * the PDF, HTML, XML, CSV and text exports, getRuntimeReport rewires the current RReport from the
 * panels and printReport feeds it the body areas. The areas vector drives layout, saving and
 * runtime building, so updateAreas must follow every change to it or to the area menu checks.
 */
package com.peltanor.rreportVB;

import com.peltanor.rreport.CsvLayer;
import com.peltanor.rreport.RArea;
import com.peltanor.rreport.RJDBCSource;
import com.peltanor.rreport.RLineStyle;
import com.peltanor.rreport.RObject;
import com.peltanor.rreport.RObjectInstance;
import com.peltanor.rreport.RObjectListener;
import com.peltanor.rreport.RPage;
import com.peltanor.rreport.RPageBreak;
import com.peltanor.rreport.RPrintSetupJDK13;
import com.peltanor.rreport.RReport;
import com.peltanor.rreport.RReportJ2;
import com.peltanor.rreport.RReportJWindow;
import com.peltanor.rreport.RReportWindow;
import com.peltanor.rreport.RSource;
import com.peltanor.rreport.RUserObject;
import com.peltanor.rreport.RXMLSource;
import com.peltanor.rreport.XmlLayer;
import com.peltanor.textprinter.PrinterFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own listener for toolbar buttons, keys and the report's object events, while each
 * menu item is wired to a separate adapter object built with this frame.
 */
public class RVReport extends JFrame implements KeyListener, ActionListener, RObjectListener
{
    
    /**
     * Static handle to the frame, assigned in the constructor.
     */
    public static JFrame mainWindow;
    JScrollPane scrollArea = new JScrollPane();
    JPanel reportArea = new JPanel();
    /**
     * Current runtime report; newReport and importFile replace it with a new object, so a
     * reference kept elsewhere goes stale after a new or opened design. getRuntimeReport
     * reconfigures and returns this same object.
     */
    private RReport report = null;
    /**
     * Design name, written as NAME on save, read back on load and used as the runtime report
     * title.
     */
    String name = "Untitled";
    /**
     * Directory for file dialogs and saving; values taken from getFileName end with a separator,
     * so currentDirName + currentFileName forms a full path.
     */
    String currentDirName = (new File("")).getAbsolutePath();
    String currentFileName = "";
    /**
     * Statement opened by setPropDB_Active on the report's connection and returned by
     * getDBStatement; set back to null when the database is closed cleanly.
     */
    Statement st;
    /**
     * Suffix for the next "Detail n" or "Group n" area name; saved as ACOUNTER so numbering
     * continues after reopening, and reset to 1 by itemNew_actionPerformed.
     */
    private int areaNameCounter = 1;
    /**
     * Shared Shift state, set and cleared by the key listener methods and reset by the object menu
     * actions before they call into the selected area.
     */
    public boolean shiftPressed = false;
    /**
     * Area panel that the object menu operations act on; null when nothing is selected, and
     * cleared when that area is hidden through its menu check or deleted.
     */
    RVAreaPanel selectedArea = null;
    /**
     * Toggle button of the active tool; selectTool leaves only this toggle selected and falls back
     * to normalMode.
     */
    JToggleButton  currentTool = null;
    /**
     * True while the report's database is open through setPropDB_Active. The DB setters set it
     * false so the next activation reconnects with the new settings, and getRuntimeReport opens
     * the database only when it is true.
     */
    boolean DBAccess = false;

    // Areas
    private RVAreaPanel hdrArea, footerArea, hdrPageArea, footerPageArea, backArea;
    /**
     * True on a Microsoft VM; resizeReport then repaints with paintAll instead of paint.
     */
    private boolean ms=true; 
    /**
     * Ruler units toggled by the corner button: true shows centimetres, false inches.
     */
    private boolean ruleUnitsCM = true;
    JButton lblCM = new JButton("CM");
           
    /**
     * Visible area panels in top-to-bottom page order. The five fixed areas stay referenced by
     * their fields even when hidden and are in this list only while their menu check is on; detail
     * and group panels exist only here.
     */
    private Vector areas = new Vector();
    JToolBar ToolBar = new JToolBar();
    TitledBorder titledBorder1;
    JToggleButton  normalMode = new JToggleButton ();
    JButton btnSave = new JButton();
    JButton btnOpen = new JButton();
    JButton btnNew = new JButton();
    JButton btnPdf = new JButton();
    JButton btnHTML = new JButton();
    JButton btnPreview = new JButton();
    JButton btnPrint = new JButton();
    JButton btnXml = new JButton();
    JButton btnCsv = new JButton();
    JButton btnTxt = new JButton();
    
    JMenuBar jMenuBar = new JMenuBar();
    JMenu MenuFile = new JMenu();
    JMenu MenuHelp = new JMenu();
    JMenuItem itemAbout = new JMenuItem();
    JMenuItem itemNew = new JMenuItem();
    JMenuItem itemOpen = new JMenuItem();
    JMenuItem itemSave = new JMenuItem();
    JMenuItem itemSaveAs = new JMenuItem();
    /**
     * Recent-file entries currently added to the File menu, remembered so createLastFilesMenu can
     * remove them before rebuilding.
     */
    JMenuItem[] lastFilesItem = new JMenuItem[5]; 
    JMenuItem itemQuit = new JMenuItem();
    JMenu menuAreas = new JMenu();
    JMenuItem itemNewArea = new JMenuItem();
    JMenuItem itemDeleteArea = new JMenuItem();
    JMenu menuHeader = new JMenu();
    JMenu MenuFooter = new JMenu();
    JCheckBoxMenuItem itemHeaderReport = new JCheckBoxMenuItem();
    JCheckBoxMenuItem itemHeaderPage = new JCheckBoxMenuItem();
    JCheckBoxMenuItem itemFooterReport = new JCheckBoxMenuItem();
    JCheckBoxMenuItem itemFooterPage = new JCheckBoxMenuItem();
    JCheckBoxMenuItem itemBackground = new JCheckBoxMenuItem();
    JMenuItem itemReportProperties = new JMenuItem();
    ButtonGroup buttonGroupPreview = new ButtonGroup();
    ButtonGroup buttonGroupAPI = new ButtonGroup();
    
    /**
     * Rulers shown as the scroll pane's column and row headers; their scale comes from static Rule
     * fields set from the report resolution.
     */
    Rule columnRule = new Rule(Rule.HORIZONTAL);
    Rule rowRule = new Rule(Rule.VERTICAL);
        
    JMenu menuObjects = new JMenu();
    JMenuItem itemCopy = new JMenuItem();
    JMenuItem itemCut = new JMenuItem();
    JMenuItem itempaste = new JMenuItem();
    JMenu menuAdministration = new JMenu();
    
    JMenu menuPreview = new JMenu();
    JMenu menuPrintingAPI = new JMenu();
    JRadioButtonMenuItem itemPrinterJob = new JRadioButtonMenuItem();
    JRadioButtonMenuItem itemPrintJob = new JRadioButtonMenuItem();
    JRadioButtonMenuItem itemAwt = new JRadioButtonMenuItem();
    JRadioButtonMenuItem itemSwing = new JRadioButtonMenuItem();
    
    /**
     * Settings dialog holding the working directory, recent reports, grid size and browser path;
     * saved on quit.
     */
    public RSettings settingsForm;
    /**
     * Together with isJava1, selects the plain RReport instead of RReportJ2 in the constructor,
     * newReport and importFile.
     */
    private boolean isMicrosoft = false;
    private boolean isJava1 = false;

    JMenuItem itemSettings = new JMenuItem();
    JMenuItem itemHelpVB = new JMenuItem();
    JMenuItem itemHelpRReport = new JMenuItem();
    JMenuItem itemJavaDoc = new JMenuItem();
    
    /**
     * Startup directory with a trailing separator, set in the constructor; exported files and help
     * pages are written and opened relative to it.
     */
    public static String wDir = "";
    JMenuItem itemFront = new JMenuItem();
    JMenuItem itemBack = new JMenuItem();
    JMenu menuAlign = new JMenu();
    JMenuItem itemTop = new JMenuItem();
    JMenuItem itemBottom = new JMenuItem();
    JMenuItem itemLeft = new JMenuItem();
    JMenuItem itemRight = new JMenuItem();
    JMenu menuResize = new JMenu();
    JMenuItem itemWider = new JMenuItem();
    JMenuItem itemNarrower = new JMenuItem();
    JMenuItem itemShorter = new JMenuItem();
    JMenuItem itemHigher = new JMenuItem();
    JMenuItem itemGroup = new JMenuItem();
    
    
    
     
    
    
    // Main constructor
    public RVReport() 
    {
        // Load setting parameters
        settingsForm = new RSettings(this);
        // A stored working directory wins over the startup directory, and the chosen value is
        // written back into the settings so it is saved on quit.
        if (settingsForm.workingDirectory.length() > 0)
            currentDirName = settingsForm.workingDirectory;
        settingsForm.workingDirectory = currentDirName;
        
        // Resolving a relative name and dropping its last five characters (the word dummy) yields
        // the current directory with a trailing separator, e.g. /work/dummy gives /work/.
        wDir = new File("dummy").getAbsolutePath();
        wDir = wDir.substring(0, wDir.length() - 5);
        
        // Check java environment
        String vendor = System.getProperty("java.vendor");
        // The vendor and version checks pick the report class: RReportJ2 unless the VM is from
        // Microsoft or its version string starts with 1.1, as in 1.1.8.
        if (vendor.indexOf("Microsoft") >= 0)
        {
            isMicrosoft = true;
        }
        String version = System.getProperty("java.version");
        if (version.indexOf("1.1") == 0)
        {
            isJava1 = true;
        }
        
        
        if (!isMicrosoft && !isJava1)
            report = new RReportJ2(this);
        else
            report = new RReport(this);

        // The report sends object events to this frame through the RObjectListener method
        // objectClicked.
        report.setObjectListener(this);
        mainWindow = this;
        // Rule scale
        Rule.pixelsCM = report.getResolution();
        // Rulers share static scale fields, set here from the report's pixels per centimetre;
        // resizeReport sets them again after a resolution change.
        Rule.pixelsInch = (int)(report.getResolution() * RReport.CmDPI);
        
        addKeyListener(this);
        getContentPane().setLayout(new BorderLayout());
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);


       // jbInit builds the menus and the fixed toolbar buttons before loadRObjects runs, so the
       // object tool buttons follow normalMode on the toolbar; a failure here is only printed and
       // leaves a partly built window.
       try
        {
            jbInit();

            // Button groups make the printing API choice and the preview window choice mutually
            // exclusive; jbInit has already set the initial selections.
            buttonGroupAPI.add(itemPrintJob);
            buttonGroupAPI.add(itemPrinterJob);
            
            buttonGroupPreview.add(itemAwt);
            buttonGroupPreview.add(itemSwing);

         }
         catch(Exception e)
         {
            e.printStackTrace();
         }

        // Repeats the vendor check to set the repaint mode used by resizeReport.
        String s = System.getProperty("java.vendor");
        if (s.indexOf("Microsoft") >= 0)
            ms = true;
        else
            ms = false;

        // Load RObjects
        loadRObjects();

       // Set toolbar icons
        normalMode.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/cursor.gif")));
        btnOpen.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/open.gif")));
        btnNew.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/new.gif")));
        btnPdf.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/pdf.gif")));
        btnHTML.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/html.gif")));
        btnSave.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/Save.gif")));
        btnPreview.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/Preview.gif")));
        btnPrint.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/printer.gif")));
        btnXml.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/xml.gif")));
        btnCsv.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/csv.gif")));
        btnTxt.setIcon(new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/txt.gif")));

        ToolBar.setName("Tools");

        // All toolbar buttons report to actionPerformed, which dispatches on the action commands
        // set in jbInit.
        btnNew.addActionListener(this);
        btnOpen.addActionListener(this);
        btnPdf.addActionListener(this);
        btnHTML.addActionListener(this);
        btnSave.addActionListener(this);
        btnPreview.addActionListener(this);
        btnPrint.addActionListener(this);
        btnXml.addActionListener(this);
        btnTxt.addActionListener(this);
        btnCsv.addActionListener(this);
        normalMode.addActionListener(this);

        // The ruler corner button toggles between centimetres and inches through the RULE command.
        lblCM.setActionCommand("RULE");
        lblCM.addActionListener(this);
        lblCM.setHorizontalAlignment(SwingConstants.CENTER);
        lblCM.setBorder(BorderFactory.createEtchedBorder());
        
        
        scrollArea.setCorner(JScrollPane.UPPER_LEFT_CORNER, lblCM);
        
        columnRule.unitsCM = ruleUnitsCM;
        rowRule.unitsCM = ruleUnitsCM;
        
        scrollArea.setColumnHeaderView(columnRule);
        scrollArea.setRowHeaderView(rowRule);
        
        

        this.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("com/peltanor/images/RReportVB.gif")));
        setLocation(100,100);
        // The selection tool starts active.
        currentTool = normalMode;
        normalMode.setSelected(true);


         // Window listener
         addWindowListener(new RVReport_this_windowAdapter(this));

        // Runs after jbInit has filled the File menu, so the recent files are appended below Quit.
        createLastFilesMenu();
    }
    
    
   
   /**
    * Moves file to the front of the recent list: any earlier copy is removed first so the path
    * appears once, then the menu entries are rebuilt.
    */
   private void addLastReport(String file)
   {
       settingsForm.lastReports.removeElement(file);
       if (settingsForm.lastReports.size() > 5)
           settingsForm.lastReports.removeElementAt(5);
       settingsForm.lastReports.insertElementAt(file, 0);
       createLastFilesMenu();
   }
 
   /**
    * Rebuilds the recent-file entries at the end of the File menu from at most the first five
    * settings entries.
    */
   private void createLastFilesMenu()
   {
       // The previous entries are removed first, so rebuilding never duplicates them.
       for (int i = 0; i < lastFilesItem.length; i++)
       {
           if (lastFilesItem[i] != null)
           {
               MenuFile.remove(lastFilesItem[i]);
               lastFilesItem[i] = null;
           }
       }
       
       for (int i = 0; i < 5; i++)
       {
           if ( settingsForm.lastReports.size() > i)
           {
               String file = (String) settingsForm.lastReports.elementAt(i);
               JMenuItem item = new JMenuItem();
               // The FILE prefix lets actionPerformed recognise a history entry; the rest of the
               // command is the full path.
               item.setActionCommand("FILE" + file);
               // Long paths are shown by their tail: a 30-character path displays as "... " plus
               // its last 20 characters, while paths under 20 characters appear whole.
               if (file.length() < 20)
                   item.setText(file);
               else
                   item.setText("... " + file.substring(file.length() - 20, file.length()));

               item.addActionListener(this);
               MenuFile.add(item);
               lastFilesItem[i] = item;
               
           }
       }
   }
 
    /**
     * Adds one toolbar toggle per description file in the RObjects directory under the current
     * directory; nothing is added when that directory is absent.
     */
    private void loadRObjects()
    {
        File f = new File("RObjects");
        int count = 1;
        if (f.isDirectory())
        {
            // Each file is handled inside its own try, so one bad file skips only that object.
            String[] files = f.list();
            
            for (int i = 0; i < files.length; i++)
            {
                try
                {
                    // A name qualifies when .txt appears after its first character; the last four
                    // characters are cut to get the object name, e.g. Label.txt gives Label.
                    if (files[i].indexOf(".txt") > 0)
                    {
                        String ObjectName = files[i].substring(0, files[i].length() - 4);
                        
                        File fdesc = new File(f.getCanonicalPath() + File.separatorChar + files[i]);
                        FileReader fr = new FileReader(fdesc);
                        
                        // At most 200 characters of the file become the tooltip. An empty file
                        // makes read return -1, the String constructor then throws, and the outer
                        // catch skips that object.
                        char[] desc = new char[200];
                        int descLen = fr.read(desc);
                        String descStr = new String(desc, 0, descLen);
                        fr.close();
                        
                        JToggleButton  btn = new JToggleButton ();
                        
                        // The icon is images/<name>.gif on the class path; if loading throws, the
                        // error is printed and the button is still added without an icon.
                        try
                        {
                            ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource("com/peltanor/images/" + ObjectName + ".gif"));
                            if (icon != null)
                                btn.setIcon(icon);
                        }
                        catch (Exception err)
                        {
                              System.out.println("Error loading " + ObjectName + ".gif :" + err.getMessage());
                        }
                        btn.setPreferredSize(new Dimension(30, 30));
                        btn.setBorder(BorderFactory.createEtchedBorder());
                        btn.setMinimumSize(new Dimension(30, 30));
                        btn.setMaximumSize(new Dimension(30, 30));
                        btn.setText("");
                        btn.setToolTipText(descStr);
                        // The mnemonic is the first digit of the running count: the first nine
                        // tools get 1 to 9, while the twelfth gets 1 again.
                        btn.setMnemonic(("" + count).charAt(0));
                        // The object name is the action command; actionPerformed treats the click
                        // as a tool selection because the source is a JToggleButton.
                        btn.setActionCommand(ObjectName);
                        btn.setName(ObjectName);
                        btn.addActionListener(this);
                        
                        ToolBar.add(btn);
                        count++;
                    }
                }
                catch (Exception e)
                {
                    System.out.println("Error loading RObjects: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Printable width: page width in pixels minus both margins (in cm) times the resolution
     * (pixels per cm). E.g. a page of 588 pixels with 1 cm margins at 28 pixels per cm gives 588 -
     * 2*28 = 532.
     */
    public int getReportWidthPixels()
    {
        double pageWidth = report.getPageWidthPixels();
        int resolution = report.getResolution();
        return (int)(pageWidth - (report.marginLeft + report.marginRight) * resolution);
    }
   
    /**
     * Shorter form that leaves out the page header.
     */
    public String[] getAreaNames(boolean includeReportHeader)
    {
        return getAreaNames(includeReportHeader, false);
    }

    /**
     * Names of the visible areas, prefixed by an empty entry. Report and page footers and the
     * background are never included, the headers only when asked. E.g. the list Header, Page
     * Header, Detail, Footer with (false, true) gives "", Page Header, Detail.
     */
    public String[] getAreaNames(boolean includeReportHeader, boolean includePageHeader)
    {
        String[] names = new String[100];
        int count = 0;
        for (int i = 0; i < areas.size(); i++)
        {
            RVAreaPanel panel = (RVAreaPanel) areas.elementAt(i);
            if ((panel == hdrPageArea && !includePageHeader ) ||
                panel == footerPageArea || panel == footerArea ||
                panel == backArea)
            {}
            else
            if (!includeReportHeader && panel == hdrArea)
            {}
            else
                names[count++] = panel.getPropName();
        }
        
        String[] result = new String[count + 1];
        result[0] = "";
        for (int j = 0; j < count; j++)
            result[j + 1] = names[j]; 
        
        return result;
    }

    public RVAreaPanel gethdrArea()  
    {  
        return hdrArea;  
    }  
  
    public RVAreaPanel getfooterArea()  
    {   
        return footerArea;   
    }  
  
    public RVAreaPanel gethdrPageArea()  
    {   
        return hdrPageArea;   
    }  
  
    public RVAreaPanel getfooterPageArea()  
    {   
        return footerPageArea;   
    }  
  
    public RVAreaPanel getbackArea()  
    {   
        return backArea;   
    }  

    /**
     * Builds a panel of the given height in cm, sized in pixels to the printable width. The width
     * property comes from an int division, so 532 pixels at 28 pixels per cm is stored as 19.
     */
    private RVAreaPanel createNewArea(double height)
    {
        RVAreaPanel rap = new RVAreaPanel();
        rap.area.report = this;
        
        rap.setSize(getReportWidthPixels(), (int)(height * report.getResolution()));
        rap.setPropHeight(height);
        rap.setPropWidth(getReportWidthPixels() / report.getResolution() );
        return rap;
    }

    /**
     * Inserts with a height of 3 cm.
     */
    public void addArea(RVAreaPanel rap, RVAreaPanel before)
    {
        addArea(rap, before, 3);
    }
    
    /**
     * Sets the panel's height in whole centimetres and its pixel size, then appends it when before
     * is null or inserts it just ahead of before.
     */
    public void addArea(RVAreaPanel rap, RVAreaPanel before, int height)
    {
        rap.area.report = this;
        rap.setPropHeight(height);
        rap.setSize(getReportWidthPixels(), height * report.getResolution());
        
        if (before == null)
            areas.addElement(rap);
        else
        {
            // Before is found by identity; inserting at its index pushes it one place down.
            for (int i = 0; i < areas.size(); i++)
            {
                if (areas.elementAt(i) == before)
                {
                    areas.insertElementAt(rap, i);
                    break;
                }
            }
        }
    }
    
    /**
     * Repaints the frame at once with its current graphics rather than scheduling a repaint.
     */
    public void refresh() // Update content of current edit screen
    {
        this.paint(this.getGraphics());
    }
    
    /**
     * Lays the visible areas out top to bottom at the printable width, keeping each panel's
     * current pixel height, then sizes the rulers and the scrollable canvas to the total.
     */
    public void resizeReport() // Resize contents of current edit screen
    {
        int y = 0;
        for (int i = 0; i < areas.size(); i++)
        {
            JPanel panel = (JPanel) areas.elementAt(i);
            int h = panel.getSize().height;
            // Each panel starts where the previous one ended: heights 42, 42 and 112 give tops 0,
            // 42 and 84 and a total height of 196.
            panel.setBounds(0, y, getReportWidthPixels(), h);
            y = y + h;
            
        }
        // Set heights for rules
        
        Rule.pixelsCM = report.getResolution();
        // The ruler scale is refreshed here so a changed resolution shows on the rulers.
        Rule.pixelsInch = (int)(report.getResolution() * RReport.CmDPI);
        rowRule.setHeight(y);
        columnRule.setWidth(getReportWidthPixels());
        // The preferred size sets the scroll pane's extent; revalidate makes it take effect.
        reportArea.setPreferredSize(new Dimension(getReportWidthPixels(), y));
        reportArea.revalidate();
        if (ms)
            this.paintAll(this.getGraphics());
        else
            this.paint(this.getGraphics());
    }
    
    /**
     * Shows a splash while the frame is built, starts a new report without asking and only then
     * shows the window.
     */
    public static void main(String[] args)
    {
        Splash splash = new Splash();

        RVReport window = new RVReport();

        window.setSize(800, 600);
        
        // Create new report
        window.newReport(false);
        // Lays out the default areas created by newReport before the window appears.
        window.resizeReport();

        splash.setVisible(false);
        window.setVisible(true);

        // When isEvaluationVersion reports true, declining the licence dialog exits the program.
        if (window.isEvaluationVersion())
        {
            Object[] options = {"Accept license",
                        "Do not accept"};
            if (JOptionPane.showOptionDialog(window,
                        "You are running an evaluation version. Please read license in enclosed readme.txt file.",
                        "Evaluation version Warnning",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]) != 0)
                System.exit(0);
        }
    }

    /**
     * Only the Shift key changes the flag; other keys are ignored.
     */
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_SHIFT)
            shiftPressed = true;
    }
    public void keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_SHIFT)
            shiftPressed = false;
    }
    public void keyTyped(KeyEvent e) {}

    //Component initialization
    private void jbInit() throws Exception  
    {
        titledBorder1 = new TitledBorder("");
        // Both scroll bars stay visible; reportArea has no layout manager because resizeReport
        // positions each area panel itself.
        scrollArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollArea.setBorder(null);
        reportArea.setLayout(null);

        normalMode.setPreferredSize(new Dimension(30, 30));
        normalMode.setBorder(BorderFactory.createEtchedBorder());
        normalMode.setMinimumSize(new Dimension(30, 30));
        normalMode.setText("");
        normalMode.setToolTipText("normal Mode");
        normalMode.setMnemonic('0');
        // The action commands set on the buttons are the strings actionPerformed compares against.
        normalMode.setActionCommand("NORMAL");
        normalMode.setMaximumSize(new Dimension(30, 30));

        btnSave.setPreferredSize(new Dimension(30, 30));
        btnSave.setMinimumSize(new Dimension(30, 30));
        btnSave.setMaximumSize(new Dimension(30, 30));
        btnSave.setToolTipText("Save report");
        btnSave.setActionCommand("SAVE");
        btnSave.setBorder(BorderFactory.createEtchedBorder());

        btnOpen.setPreferredSize(new Dimension(30, 30));
        btnOpen.setMinimumSize(new Dimension(30, 30));
        btnOpen.setMaximumSize(new Dimension(30, 30));
        btnOpen.setBorder(BorderFactory.createEtchedBorder());
        btnOpen.setToolTipText("Open report");
        btnOpen.setActionCommand("OPEN");

        btnNew.setPreferredSize(new Dimension(30, 30));
        btnNew.setMinimumSize(new Dimension(30, 30));
        btnNew.setMaximumSize(new Dimension(30, 30));
        btnNew.setBorder(BorderFactory.createEtchedBorder());
        btnNew.setToolTipText("New report");
        btnNew.setActionCommand("NEW");

        btnPdf.setPreferredSize(new Dimension(30, 30));
        btnPdf.setMinimumSize(new Dimension(30, 30));
        btnPdf.setMaximumSize(new Dimension(30, 30));
        btnPdf.setBorder(BorderFactory.createEtchedBorder());
        btnPdf.setToolTipText("Export to PDF");
        btnPdf.setActionCommand("PDF");

        btnHTML.setPreferredSize(new Dimension(30, 30));
        btnHTML.setMinimumSize(new Dimension(30, 30));
        btnHTML.setMaximumSize(new Dimension(30, 30));
        btnHTML.setBorder(BorderFactory.createEtchedBorder());
        btnHTML.setToolTipText("Export to HTML");
        btnHTML.setActionCommand("HTML");

        btnPreview.setPreferredSize(new Dimension(30, 30));
        btnPreview.setMinimumSize(new Dimension(30, 30));
        btnPreview.setMaximumSize(new Dimension(30, 30));
        btnPreview.setBorder(BorderFactory.createEtchedBorder());
        btnPreview.setToolTipText("Preview report");
        btnPreview.setActionCommand("PREVIEW");

        btnPrint.setPreferredSize(new Dimension(30, 30));
        btnPrint.setMinimumSize(new Dimension(30, 30));
        btnPrint.setMaximumSize(new Dimension(30, 30));
        btnPrint.setBorder(BorderFactory.createEtchedBorder());
        btnPrint.setToolTipText("Print report");
        btnPrint.setActionCommand("PRINT");
        
        btnXml.setPreferredSize(new Dimension(30, 30));
        btnXml.setMinimumSize(new Dimension(30, 30));
        btnXml.setMaximumSize(new Dimension(30, 30));
        btnXml.setBorder(BorderFactory.createEtchedBorder());
        btnXml.setToolTipText("Export to XML");
        btnXml.setActionCommand("XML");
        
        btnCsv.setPreferredSize(new Dimension(30, 30));
        btnCsv.setMinimumSize(new Dimension(30, 30));
        btnCsv.setMaximumSize(new Dimension(30, 30));
        btnCsv.setBorder(BorderFactory.createEtchedBorder());
        btnCsv.setToolTipText("Export to CSV");
        btnCsv.setActionCommand("CSV");
        
        btnTxt.setPreferredSize(new Dimension(30, 30));
        btnTxt.setMinimumSize(new Dimension(30, 30));
        btnTxt.setMaximumSize(new Dimension(30, 30));
        btnTxt.setBorder(BorderFactory.createEtchedBorder());
        btnTxt.setToolTipText("Export to Text");
        btnTxt.setActionCommand("TXT");
        
        // Menu items are wired to separate adapter objects built with this frame rather than to
        // actionPerformed.
        MenuFile.setText("File");
        MenuHelp.setText("Help"); 
        itemAbout.setActionCommand("ABOUT");
        itemAbout.setText("about...");
        itemAbout.addActionListener(new RVReport_itemAbout_actionAdapter(this));
        itemNew.setActionCommand("NEW");
        itemNew.setText("New");
        itemNew.addActionListener(new RVReport_itemNew_actionAdapter(this));
        itemOpen.setActionCommand("OPEN");
        itemOpen.setText("Open");
        itemOpen.addActionListener(new RVReport_itemOpen_actionAdapter(this));
        itemSave.setActionCommand("SAVE");
        itemSave.setText("Save");
        itemSave.addActionListener(new RVReport_itemSave_actionAdapter(this));
        itemSaveAs.setActionCommand("SAVEAS");
        itemSaveAs.setText("Save as ...");
        itemSaveAs.addActionListener(new RVReport_itemSaveAs_actionAdapter(this));
        itemQuit.setActionCommand("QUIT");
        itemQuit.setText("Quit");
        itemQuit.addActionListener(new RVReport_itemQuit_actionAdapter(this));
        this.setJMenuBar(jMenuBar);
        this.setTitle("RReport Visual Builder");
     menuAreas.setText("Areas");
     itemNewArea.setText("Insert");
     itemNewArea.addActionListener(new RVReport_itemNewArea_actionAdapter(this));
     itemDeleteArea.setText("Delete");
     itemDeleteArea.addActionListener(new RVReport_itemDeleteArea_actionAdapter(this));
     
     itemBackground.setText("Background");
     itemBackground.addActionListener(new RVReport_itemBackground_actionAdapter(this));
     menuHeader.setText("Header");
     MenuFooter.setText("Footer");
     itemHeaderReport.setText("Report");
     itemHeaderReport.addActionListener(new RVReport_itemHeaderReport_actionAdapter(this));
     itemHeaderPage.setText("Page");
     itemHeaderPage.addActionListener(new RVReport_itemHeaderPage_actionAdapter(this));
     itemFooterReport.setText("Report");
     itemFooterReport.addActionListener(new RVReport_itemFooterReport_actionAdapter(this));
     itemFooterPage.setText("Page");
     itemFooterPage.addActionListener(new RVReport_itemFooterPage_actionAdapter(this));
     itemReportProperties.setText("Properties");
     itemReportProperties.addActionListener(new RVReport_itemReportProperties_actionAdapter(this));
     menuObjects.setText("Objects");
     itemCopy.setText("copy CRTL + C");
        
     itemCopy.addActionListener(new RVReport_itemCopy_actionAdapter(this));
     
     // Cut
     itemCut.setToolTipText("");
     itemCut.setText("cut   CRTL + X");

     itemCut.addActionListener(new RVReport_itemCut_actionAdapter(this));
     
     // paste
     itempaste.setText("paste CRTL + V");

     itempaste.addActionListener(new RVReport_itempaste_actionAdapter(this));
     menuAdministration.setText("Administration");

     menuPreview.setText("Preview window");
     
     menuPrintingAPI.setText("Printing API");
     // PrinterJob starts selected; the choice is read when newReport or importFile creates the
     // next report object.
     itemPrinterJob.setText("2 (printerJob)");
     itemPrinterJob.setSelected(true);
     itemPrinterJob.addActionListener(new RVReport_itemPrinterJob_actionAdapter(this));

     itemPrintJob.setText("1.1 (printJob)");

     itemPrintJob.addActionListener(new RVReport_itemPrintJob_actionAdapter(this));
     itemAwt.setText("Awt");

     itemAwt.addActionListener(new RVReport_itemAwt_actionAdapter(this));
     
     itemSwing.setText("Swing");
     // Swing preview starts selected; printReport reads this choice on each preview.
     itemSwing.setSelected(true);

     itemSwing.addActionListener(new RVReport_itemSwing_actionAdapter(this));
     itemSettings.setActionCommand("SETTINGS");
     itemSettings.setText("Settings");
     itemSettings.addActionListener(new RVReport_itemSettings_actionAdapter(this));
     itemHelpVB.setText("Visual Builder");
     itemHelpVB.addActionListener(new RVReport_itemHelpVB_actionAdapter(this));
     itemHelpRReport.setText("RReport");
     itemHelpRReport.addActionListener(new RVReport_itemHelpRReport_actionAdapter(this));
     itemJavaDoc.setText("Javadoc");
     itemJavaDoc.addActionListener(new RVReport_itemJavaDoc_actionAdapter(this));
     itemFront.setActionCommand("FRONT");
     itemFront.setText("bring to Front");
     itemFront.addActionListener(new RVReport_itemFront_actionAdapter(this));
     itemBack.setActionCommand("BACK");
     itemBack.setText("send to back");
     itemBack.addActionListener(new RVReport_itemBack_actionAdapter(this));
     menuAlign.setText("Align");
     itemTop.setActionCommand("TOP");
     itemTop.setText("top");
     itemTop.addActionListener(new RVReport_itemTop_actionAdapter(this));
     itemBottom.setActionCommand("BOTTOM");
     itemBottom.setText("bottom");
     itemBottom.addActionListener(new RVReport_itemBottom_actionAdapter(this));
     itemLeft.setActionCommand("LEFT");
     itemLeft.setText("left");
     itemLeft.addActionListener(new RVReport_itemLeft_actionAdapter(this));
     itemRight.setActionCommand("RIGHT");
     itemRight.setText("right");
     itemRight.addActionListener(new RVReport_itemRight_actionAdapter(this));
     menuResize.setText("resize");
     itemWider.setActionCommand("WIDER");
     itemWider.setText("wider");
     itemWider.addActionListener(new RVReport_itemWider_actionAdapter(this));
     itemNarrower.setActionCommand("NARROWER");
     itemNarrower.setText("narrower");
     itemNarrower.addActionListener(new RVReport_itemNarrower_actionAdapter(this));
     itemShorter.setActionCommand("SHORTER");
     itemShorter.setText("shorter");
     itemShorter.addActionListener(new RVReport_itemShorter_actionAdapter(this));
     itemHigher.setActionCommand("HIGHER");
     itemHigher.setText("higher");
     itemHigher.addActionListener(new RVReport_itemHigher_actionAdapter(this));
     itemGroup.setText("Insert group");
     itemGroup.addActionListener(new RVReport_itemGroup_actionAdapter(this));
     this.getContentPane().add(scrollArea, BorderLayout.CENTER);
     this.getContentPane().add(ToolBar, BorderLayout.NORTH);

     // Fixed buttons go in first, so the object tools that loadRObjects appends come after
     // normalMode.
     ToolBar.add(btnNew, null);
     ToolBar.add(btnOpen, null);
     ToolBar.add(btnSave, null);
     ToolBar.add(btnPreview, null);
     ToolBar.add(btnPrint, null);

     ToolBar.addSeparator(new Dimension(20,30));
     ToolBar.add(btnPdf, null);
     ToolBar.add(btnHTML, null);
     ToolBar.add(btnXml, null);
     ToolBar.add(btnCsv, null);
     ToolBar.add(btnTxt, null);
     ToolBar.addSeparator(new Dimension(40,30));
     ToolBar.add(normalMode, null);
     
     scrollArea.getViewport().add(reportArea, null);
     jMenuBar.add(MenuFile);
     jMenuBar.add(menuObjects);
     jMenuBar.add(menuAreas);
     jMenuBar.add(menuAdministration);
     jMenuBar.add(MenuHelp);
     MenuHelp.add(itemAbout);
     MenuHelp.add(itemHelpVB);
     MenuHelp.add(itemHelpRReport);
     MenuHelp.add(itemJavaDoc);
     MenuFile.add(itemNew);
     MenuFile.add(itemOpen);
     MenuFile.addSeparator();
     MenuFile.add(itemSave);
     MenuFile.add(itemSaveAs);
     MenuFile.add(itemReportProperties);
     MenuFile.addSeparator();
     MenuFile.add(itemQuit);
     // This trailing separator sits above the recent-file entries that createLastFilesMenu
     // appends.
     MenuFile.addSeparator();
     menuAreas.add(itemNewArea);
     menuAreas.add(itemDeleteArea);
     menuAreas.add(itemBackground);
     menuAreas.add(itemGroup);
     menuAreas.add(menuHeader);
     menuAreas.add(MenuFooter);
     menuHeader.add(itemHeaderReport);
     menuHeader.add(itemHeaderPage);
     MenuFooter.add(itemFooterReport);
     MenuFooter.add(itemFooterPage);
     menuObjects.add(itemCopy);
     menuObjects.add(itemCut);
     menuObjects.add(itempaste);
     menuObjects.addSeparator();

     menuObjects.add(itemFront);
     menuObjects.add(itemBack);
     menuObjects.addSeparator();
     menuObjects.add(menuAlign);
     menuObjects.add(menuResize);

     menuAdministration.add(itemSettings);

     menuAdministration.add(menuPreview);
     menuAdministration.add(menuPrintingAPI);
     menuPreview.add(itemSwing);
     menuPreview.add(itemAwt);

     menuPrintingAPI.add(itemPrintJob);
     menuPrintingAPI.add(itemPrinterJob);
     
     menuAlign.add(itemTop);
     menuAlign.add(itemBottom);
     menuAlign.add(itemLeft);
     menuAlign.add(itemRight);

     menuResize.add(itemWider);
     menuResize.add(itemNarrower);
     menuResize.add(itemShorter);
     menuResize.add(itemHigher);
   }


   /**
    * Shows an open or save chooser, starting in initDir when it is not empty, and returns the file
    * name and its parent directory with a trailing separator, or null when the dialog is not
    * approved.
    */
   private String[] getFileName(String title, String initDir, String initFile, boolean save)
   {
        JFileChooser fd = null;

        if (initDir.length() > 0)
            fd = new JFileChooser(initDir);
        else
            fd = new JFileChooser();

          String[] result = new String[2];
          int returnVal = 0;
        
        if (save)
            returnVal = fd.showSaveDialog(this);
        else
            returnVal = fd.showOpenDialog(this);

          if(returnVal == JFileChooser.APPROVE_OPTION) 
          {
              result[0] = fd.getSelectedFile().getName();
            // E.g. choosing /work/reports/a.rep gives a.rep and /work/reports/.
            String path = fd.getSelectedFile().getParent() + File.separatorChar;
              result[1] = path;
              return result;
            }
          else 
            return null;

   }


   /**
    * Asks first; on Yes, closes any open database and saves the settings before exiting the VM.
    */
   void itemQuit_actionPerformed(ActionEvent e) {

        Object[] options = {"Yes",
                            "No"};

        // Any answer but the first option, including closing the dialog, cancels.
        if (JOptionPane.showOptionDialog(this,
                "Do you want to exit?",
                "Exit...",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0])    != 0)
                return;

        // Close DB if it is open
        closeDB();

        settingsForm.saveSettings();

        System.exit(0);
   }

   void itemSave_actionPerformed(ActionEvent e)
   {

        // Without a file name yet, saving goes through Save As.
        if (currentFileName.length() == 0)
            itemSaveAs_actionPerformed(e);
        else
            exportFile(currentDirName + currentFileName);

   }


   /**
    * Chooses a target, appends .rep unless the name already contains it in any case (a.REP stays
    * as is) and records the new name only after exportFile succeeds.
    */
   void itemSaveAs_actionPerformed(ActionEvent e)
   {
            String[] f = getFileName("Select File",currentDirName, currentFileName, true);
            
            if (f != null)
            {
                if (f[0].toLowerCase().indexOf(".rep") < 0)
                    f[0] += ".rep"; // Report files

                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                boolean saved = exportFile(f[1] + f[0]);
                setCursor(Cursor.getDefaultCursor());
                // On failure exportFile has already shown the error, and the previous file name
                // stays current.
                if (!saved) return;
                currentFileName = f[0];
                currentDirName = f[1];
                // A successful save also goes to the recent list and becomes the working directory
                // in the settings.
                addLastReport(f[1] + f[0]);
                settingsForm.workingDirectory = currentDirName;
            }
   }


   /**
    * Loads a chosen file that exists: closes the current database, imports, records the name and
    * recent entry, then applies the loaded page size.
    */
   void itemOpen_actionPerformed(ActionEvent e)
   {
        String[] f = getFileName("Select File to be loaded",currentDirName, currentFileName, false);
        
        if (f != null)
        {
            if (new File(f[1] + f[0]).exists())
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // closeDB acts on the old report object before importFile replaces it.
                closeDB();
                importFile(f[1] + f[0]);
                currentFileName = f[0];
                currentDirName = f[1];
                addLastReport(f[1] + f[0]);
                settingsForm.workingDirectory = currentDirName;
                setCursor(Cursor.getDefaultCursor());

                // Apply page size of loaded report
                setPropWidth(report.mPageWidthCM);
                // Each page-size setter keeps the other dimension, so the pair re-applies the
                // width and height read from the file before resizeReport lays the canvas out
                // again.
                setPropHeight(report.mPageHeightCM);
                resizeReport();

            }
        }
   }

    /**
     * Brings the visible list in line with the five menu checks while keeping page order: report
     * header at index 0, page header right after it, report footer before a visible page footer,
     * then page footer and background at the end. The canvas is then refilled from the list and
     * laid out.
     */
    public void updateAreas()
    {
        // Header Report
        if (itemHeaderReport.isSelected() && !areas.contains(hdrArea))
            areas.insertElementAt(hdrArea, 0);

        if (!itemHeaderReport.isSelected() && areas.contains(hdrArea))
            areas.removeElement(hdrArea);


        // The page header goes to index 1 below a visible report header, otherwise to the top.
        if (itemHeaderPage.isSelected()&& !areas.contains(hdrPageArea))
        {
            int pos = 1;
            if (!itemHeaderReport.isSelected())
                pos = 0;
            areas.insertElementAt(hdrPageArea, pos);
        }
        if (!itemHeaderPage.isSelected() && areas.contains(hdrPageArea))
            areas.removeElement(hdrPageArea);


        if (itemFooterReport.isSelected() && !areas.contains(footerArea))
        {
            // With the page footer already in the list, the report footer is slotted just ahead of
            // the last entry; otherwise it is appended.
            if (areas.contains(footerPageArea))
                areas.insertElementAt(footerArea, areas.size() - 1);
            else
                areas.addElement(footerArea);
        }
        if (!itemFooterReport.isSelected() && areas.contains(footerArea))
            areas.removeElement(footerArea);


        if (itemFooterPage.isSelected() && !areas.contains(footerPageArea))
            areas.addElement(footerPageArea);

        if (!itemFooterPage.isSelected() && areas.contains(footerPageArea))
            areas.removeElement(footerPageArea);

     
        if (!itemBackground.isSelected() && areas.contains(backArea))
                areas.removeElement(backArea);

        // The background is appended at the end; getRuntimeReport attaches it separately rather
        // than as a body area.
        if (itemBackground.isSelected() && !areas.contains(backArea))
        {
            areas.addElement(backArea);
        }
      // Rebuild panel contents
        reportArea.removeAll();
        // Removing and re-adding every panel makes the canvas children follow the list order.
        for (int i = 0; i < areas.size(); i++)
            reportArea.add((RVAreaPanel)areas.elementAt(i));
        
        resizeReport();
    }
    
   
   
   /**
    * Clears the current file name and area counter, then builds a fresh design after confirmation.
    */
   void itemNew_actionPerformed(ActionEvent e) {

        currentFileName = "";
        areaNameCounter = 1;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        newReport(true);
        setCursor(Cursor.getDefaultCursor());
   }

    private boolean isEvaluationVersion()
    {
        return true;
    }
   /**
    * Closes the report's connection if one exists. Returns an empty string on success or when
    * there is nothing to close, otherwise the exception message, which setPropDB_Active shows.
    */
   private String closeDB()
   {
        if (report != null)
            try
            {
                if (report.getDBCon() != null)
                    report.closeDB();

            }
            catch (Exception e)
            {
                System.out.println("Error: " + e.getMessage());
                return e.getMessage();
            }
        return "";
   }
   /**
    * Replaces the report object and all areas with defaults: a 21 x 29.7 cm page without frame or
    * database, the four header and footer areas at 1.5 cm, a 10 cm background and one 4 cm Detail
    * area.
    */
   void newReport(boolean interactive)
   {
        // The interactive form asks first; main calls it with false at startup.
        if (interactive)
        {
            Object[] options = {"Yes", "No"};
            if (JOptionPane.showOptionDialog(this, "Do you want to create a new report?", "new...",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                            options, options[0]) != 0)
                return;
        }
        
        // Close DB if it is open
        closeDB();


// Create new report
        if (itemPrinterJob.isSelected() && !isMicrosoft && !isJava1)
            report = new RReportJ2(this);
        else
            report = new RReport(this, (int)(72 / RReport.CmDPI));

        // The new report object has to be given this frame as its listener again.
        report.setObjectListener(this);
        
       // Set default values

        setPropHeight(29.7);
        // Height is set before width, and each setter keeps the other dimension from the new
        // report.
        setPropWidth(21);
        setPropFrame(false);
        setPropDB_Active(false);
        // Old panels and the selection are dropped; the fixed fields are reassigned below.
        areas.removeAllElements();
        selectedArea = null;

// Header

        hdrArea = createNewArea(1.5);
        hdrArea.setPropName("Header");
        // Area type codes set on the runtime areas here: 32 report header, 2 page header, 16
        // report footer, 1 page footer, 128 detail, 256 background; itemGroup_actionPerformed
        // gives group panels 64, 8 and 4.
        hdrArea.area.runtimeArea.setAreaType(32);
        
// Page Header
        hdrPageArea = createNewArea(1.5);
        hdrPageArea.setPropName("Page Header");
        hdrPageArea.area.runtimeArea.setAreaType(2);

// Footer
        footerArea = createNewArea(1.5);
        footerArea.setPropName("Footer");
        footerArea.area.runtimeArea.setAreaType(16);

// Page Footer
        footerPageArea = createNewArea(1.5);
        footerPageArea.setPropName("Page Footer");
        footerPageArea.area.runtimeArea.setAreaType(1);

 // Detail area
        RVAreaPanel detail = createNewArea(4.0);
        detail.setPropName("Detail");
        detail.area.runtimeArea.setAreaType(128);

        // Back Area
        backArea = createNewArea(10.0);
        backArea.setPropName("Background");
        backArea.area.runtimeArea.setAreaType(256);

        // Headers and footers start visible and the background hidden; updateAreas inserts the
        // checked ones around the detail area.
        itemFooterPage.setSelected(true);
        itemFooterReport.setSelected(true);
        itemHeaderReport.setSelected(true);
        itemHeaderPage.setSelected(true);
        itemBackground.setSelected(false);
        
        // Only the detail panel is added directly, giving the list Detail; updateAreas turns it
        // into Header, Page Header, Detail, Footer, Page Footer.
        addArea(detail, null);

        updateAreas();
   }

   void itemAbout_actionPerformed(ActionEvent e) {
        about aboutDialog = new about();
        aboutDialog.show();
   }

    /**
     * Makes area the target of object commands: the previous area's objects are deselected if it
     * differs, and every other visible panel's selected flag is cleared.
     */
    public void setSelectedArea(RVAreaPanel area)
    {
        if (selectedArea != null && selectedArea != area)
            selectedArea.area.deSelect();
        selectedArea = area;

        for (int i = 0; i < areas.size(); i++)
        {
            RVAreaPanel tmp = (RVAreaPanel)areas.elementAt(i);
            if (tmp != area)
                tmp.setSelected(false);
        }
    }
    /**
     * Must run before area is renamed, because its current name is read as the old one; DB super
     * area, header area and group header and footer references in the other visible panels are
     * rewritten to newName. Null or empty new names are ignored.
     */
    protected void changeReferences(RVAreaPanel area, String newName)
    {
        if (newName == null) return;
        if (newName.length() == 0) return;

        String oldName = area.getPropName();

        for (int i = 0; i < areas.size(); i++)
        {
            RVAreaPanel tmp = (RVAreaPanel)areas.elementAt(i);
            if (tmp != area)
            {
                if (tmp.getPropDB_super_area().compareTo(oldName) == 0)
                    tmp.setPropDB_super_area(newName);

                if (tmp.getPropHeader_area().compareTo(oldName) == 0)
                    tmp.setPropHeader_area(newName);

                if (tmp.getPropGroup_header().compareTo(oldName) == 0)
                    tmp.setPropGroup_header(newName);

                if (tmp.getPropGroup_footer().compareTo(oldName) == 0)
                    tmp.setPropGroup_footer(newName);
            }
        }
    }

    /**
     * Returns the first visible panel, in list order, that names headerOrFooter as its group
     * header or footer, i.e. that group's detail area; null when none matches or the name is null
     * or empty.
     */
    public RVAreaPanel findGroupDetailArea(String headerOrFooter) 
    {
        if (headerOrFooter == null) return null;
        if (headerOrFooter.length() == 0) return null;

        for (int i = 0; i < areas.size(); i++)
        {
            RVAreaPanel tmp = (RVAreaPanel)areas.elementAt(i);
            
            if (tmp.getPropGroup_footer().compareTo(headerOrFooter) == 0)
                return tmp;
            
            if (tmp.getPropGroup_header().compareTo(headerOrFooter) == 0)
                return tmp;
        }
        return null;
    }


    
    /**
     * Exact, case-sensitive name lookup over the visible list, so hidden fixed areas are not
     * found.
     */
    public RVAreaPanel findArea(String areaName)

{
    if (areaName == null) return null;
        if (areaName.length() == 0) return null;

        for (int i = 0; i < areas.size(); i++)
        {
            RVAreaPanel tmp = (RVAreaPanel)areas.elementAt(i);
            
            if (tmp.getPropName().compareTo(areaName) == 0)
                return tmp;
        }
        return null;
    }

    void itemReportProperties_actionPerformed(ActionEvent e)
   {
        // Points the shared properties window at this frame, then shows it or focuses it when it
        // is already open.
        RVObject.propertiesF.setObject(this);
        if (!RVObject.propertiesF.isShowing())
            RVObject.propertiesF.show();
        else
            RVObject.propertiesF.requestFocus();
   }

   /**
    * Inserts a new "Detail n" area of type 128 after any headers and before any footers.
    */
   void itemNewArea_actionPerformed(ActionEvent e)
   {
        
       
        // E.g. with Header, Page Header, Detail, Footer and nothing selected, before becomes
        // Detail and the new area lands at index 2; with Footer selected it lands just before
        // Footer.
        RVAreaPanel before = selectedArea;
        
        // New areas go after the headers: use the first non-header area
        if (before == hdrArea || before == hdrPageArea || before == null)
        {
            for (int i = 0; i < areas.size(); i++)
            {
                RVAreaPanel tmp = (RVAreaPanel)areas.elementAt(i);
                if (tmp != hdrArea && tmp != hdrPageArea)
                {
                    before = tmp;
                    break;
                }
            }
        }
        // Selecting a footer or the background moves the insertion point to the report footer if
        // visible, else the page footer if visible, else the background.
        if (before == footerArea || before == footerPageArea || before == backArea)
            before = areas.contains(footerArea) ? footerArea : areas.contains(footerPageArea) ? footerPageArea : backArea;
        
        RVAreaPanel rap = new RVAreaPanel();
        rap.setPropName("Detail " + areaNameCounter);
        areaNameCounter++;
        rap.area.report = this;
        rap.area.runtimeArea.setAreaType(128);
        rap.setPropHeight(5.0);

        rap.setSize(getReportWidthPixels(), 5 * report.getResolution());
        addArea(rap, before);
        updateAreas();
   }

   /**
    * Deletes the selected area after confirmation. Group headers and footers (types 8 and 4) are
    * refused with a hint to select the group's detail area instead.
    */
   void itemDeleteArea_actionPerformed(ActionEvent e)
   {
       
        try
        {
            if (selectedArea != null)
            {
                if (selectedArea.area.runtimeArea.getAreaType() == 8 || selectedArea.area.runtimeArea.getAreaType() == 4)
                {
                    Object[] options = {"Accept"};
                    JOptionPane.showOptionDialog(this, "Please select the detail area for deleting the group",
                            "Delete...", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                            options, options[0]);

                    return;
                }

                Object[] options = {"Yes", "No"};
                if (JOptionPane.showOptionDialog(this, "Do you want to delete " + selectedArea.getPropName() + " ?",
                                "Delete...", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                options, options[0]) != 0)
                    return;

                // The five fixed areas are only hidden by clearing their menu checks, so their
                // content survives and can be shown again; other areas are removed from the list.
                boolean done = false;

                if (selectedArea == hdrArea)
                {
                    itemHeaderReport.setSelected(false);
                    done = true;
                }
                if (selectedArea == hdrPageArea)
                {
                    itemHeaderPage.setSelected(false);
                    done = true;
                }
                if (selectedArea == footerArea)
                {
                    itemFooterReport.setSelected(false);
                    done = true;
                }
                if (selectedArea == footerPageArea)
                {
                    itemFooterPage.setSelected(false);
                    done = true;
                }
                if (selectedArea == backArea)
                {
                    itemBackground.setSelected(false);
                    done = true;
                }
                if (!done)
                {
                    // Deleting a group detail (type 64) also removes the header and footer panels
                    // it names.
                    if (selectedArea.area.runtimeArea.getAreaType() == 64)
                    {
                        RVAreaPanel gfooterArea = findArea(selectedArea.getPropGroup_footer());
                        RVAreaPanel gheaderArea = findArea(selectedArea.getPropGroup_header());
                        
                        if (gfooterArea != null)
                            areas.removeElement(gfooterArea);
                        if (gheaderArea != null)
                            areas.removeElement(gheaderArea);
                    }
                    areas.removeElement(selectedArea);
                }
                // The selection is cleared before updateAreas so no command targets a removed
                // panel.
                selectedArea = null;
                updateAreas();
            }
        }
        catch (Exception err)
        {
            System.out.println("Error deleting area: " + err.getMessage());
        }
        
   }


   void itemBackground_actionPerformed(ActionEvent e)
   {
       // Hiding the background drops the selection if it pointed there; updateAreas then applies
       // the check. The other header and footer handlers below follow the same pattern.
       if (!itemBackground.isSelected() && selectedArea == backArea)
            selectedArea = null;

       updateAreas();
   }

   void itemHeaderReport_actionPerformed(ActionEvent e)
   {
       if (!itemHeaderReport.isSelected() && selectedArea == hdrArea)
            selectedArea = null;

       updateAreas();
   }

   void itemFooterPage_actionPerformed(ActionEvent e)
   {
       if (!itemFooterPage.isSelected() && selectedArea == footerPageArea)
            selectedArea = null;

       updateAreas();
   }

   void itemHeaderPage_actionPerformed(ActionEvent e)
   {
        // If the hidden area was selected, deselect it.
        if (!itemHeaderPage.isSelected() && selectedArea == hdrPageArea)
            selectedArea = null;

       updateAreas();
   }

   void itemFooterReport_actionPerformed(ActionEvent e)
   {
        // If the hidden area was selected, deselect it.
        if (!itemFooterReport.isSelected() && selectedArea == footerArea)
            selectedArea = null;

       updateAreas();
   }

    /**
     * Keeps one toggle active: a button that was just toggled off switches back to normalMode, and
     * every other toggle on the toolbar is deselected.
     */
    void selectTool(JToggleButton  current)
    {
        if (!current.isSelected())
        {
            current = normalMode;
            normalMode.setSelected(true);
        }
        currentTool = current;

        // Desselect all other tools
        Component[] components = ToolBar.getComponents();
        for (int i = 0; i < components.length; i++)
            if (components[i] instanceof JToggleButton )
            {
                JToggleButton  btn = (JToggleButton )components[i];
                if (current != btn)
                    btn.setSelected(false);
            }
    }

    /**
     * Runs the report once and then, by exportFormat, previews it, prints it in text mode or
     * writes a TXT, XML, CSV, HTML or PDF file under wDir. Printing, HTML and PDF file settings
     * changed for the run are restored in the finally block before any file is written.
     */
    private void printReport(boolean preview, boolean print, String exportFormat)
    {
        try
        {
            // getRuntimeReport returns null after a database or XML source failure it has already
            // reported.
            RReport rep = getRuntimeReport();
            String pdfFile = wDir + "report.pdf";
            
            if (rep == null) return;

            // Saved so the temporary changes below can be undone after the run.
            boolean wasPrintingDisabled = rep.isPrintingDisabled(), wasHTMLActive = rep.getHTMLActive();
            boolean createPDFFile = false;

// If PDF file is defined then export to it as well
            if (rep.getPDFFile() != null && rep.getPDFFile().length() > 0)
            {
                // A PDF file set in the report properties becomes the PDF target; it is cleared
                // during the run and restored in finally, and createPDFFile makes the PDF step run
                // even for a plain print or preview.
                pdfFile = rep.getPDFFile();
                rep.setPDFFile("");
                createPDFFile = true;
            }

            if (!preview && !print)
            {
                rep.disablePrinting(true); // HTML and other exports defined below
            }
            
            if (rep.getTextMode())
            {
                rep.disablePrinting(true);  // Diable printing in text mode. Will use native direct text printing below
            }
            // The preview window, Swing or AWT by the menu choice, is created before the run and
            // shown only after endReport.
            Dialog previewWindow = null;

            // If preview create preview window
            if (preview)
            {
                if (itemSwing.isSelected())
                    previewWindow = new RReportJWindow(rep, this);
                else
                    previewWindow = new RReportWindow(rep, this);
            }
            // HTML generation is switched on only for this run; the saved flag is restored in
            // finally.
            if (exportFormat.equals("HTML"))
                rep.setHTMLActive(true);

            try
            {
            // prepare is called on the report field, which is the same object getRuntimeReport
            // returned.
            report.prepare();
        
            // Area detail loop
            for (int i = 0; i < areas.size(); i++)
            {
                RVAreaPanel panel = (RVAreaPanel)areas.elementAt(i);
                // Only top-level body areas are printed here: group headers and footers (types 8
                // and 4), the five fixed areas and any area linked to a super area are skipped.
                if (panel.area.runtimeArea.getAreaType() != 8 &&
                    panel.area.runtimeArea.getAreaType() != 4 &&
                    panel != hdrArea && panel != hdrPageArea && panel != footerPageArea &&
                    panel != footerArea && panel != backArea &&
                    panel.area.runtimeArea.getLinkedArea() == null)
                {
                    // A positive test repetition count prints the area that many times, e.g. 3
                    // gives three printArea calls; zero or less prints it once.
                    int repetitions = 1;
                    if (panel.getPropTest_Repetitions() > 0)
                        repetitions = panel.getPropTest_Repetitions();
                    for (int r = 0; r < repetitions; r++)
                    {
                        rep.printArea(panel.area.runtimeArea);
                    }
                }
            }
            
            rep.endReport();
            }
            finally
            {
            rep.disablePrinting(wasPrintingDisabled);
            rep.setHTMLActive(wasHTMLActive);
            if (createPDFFile) // Restore PDF file name
                rep.setPDFFile(pdfFile);
            }
        
            if (preview)
                previewWindow.show();

            if (exportFormat.equals("TXT"))   
            {
                // exportTXT yields one StringBuffer array per page; each buffer is written as a
                // line ending in a newline with the default charset, and pages follow each other
                // with no separator.
                Vector pages = rep.exportTXT();
                FileOutputStream os = new FileOutputStream(wDir + "Report.txt");

                for (int i = 0; i < pages.size(); i++)
                {
                    StringBuffer[] page = (StringBuffer[])pages.elementAt(i);
                    for (int j = 0; j < page.length; j++)
                    {
                        os.write(page[j].toString().getBytes());
                        os.write("\n".getBytes());
                    }
                }
                os.close();
                Object[] options = {"Yes", "No"};
                if (JOptionPane.showOptionDialog(this, "File created: " + wDir + "report.txt. Do you want to open it?",
                                "Export TXT", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                options, options[0]) == 0)
                {
                    try
                    {
                        // The file is opened in the configured browser only if checkBrowser
                        // confirms one is set.
                        if (checkBrowser())
                            Runtime.getRuntime().exec(new String[] {settingsForm.browser, wDir + "Report.txt"});
                    }
                    catch (Exception er) {er.printStackTrace();}
                }
            }

            
            if (exportFormat.equals("XML"))   
            {
                // The XML layer takes the page size in pixels and the title, and export fills it
                // from the report.
                XmlLayer layer = new XmlLayer(rep.getPageWidthPixels(), rep.getPageHeightPixels(), rep.getTitle());
                
                rep.export(layer);

                String xmlString = layer.getOutput();

                // Written in the file.encoding charset, the same one saved designs use.
                OutputStreamWriter out2 = new OutputStreamWriter(new FileOutputStream(wDir + "Report.xml"), System.getProperty("file.encoding"));
                out2.write(xmlString, 0, xmlString.length());
                out2.close();

                Object[] options = {"Yes", "No"};
                if (JOptionPane.showOptionDialog(this, "File created: " + wDir + "report.xml. Do you want to open it?",
                                "Export XML", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                options, options[0]) == 0)
                {
                    try
                    {
                        if (checkBrowser())
                            Runtime.getRuntime().exec(new String[] {settingsForm.browser, wDir + "Report.xml"});
                    }
                    catch (Exception er) {er.printStackTrace();}
                }
            }
            
            if (exportFormat.equals("CSV"))   
            {
                // The CSV text is written with getBytes, i.e. the default charset.
                CsvLayer layer = new CsvLayer();
                
                rep.export(layer);
                
                FileOutputStream os = new FileOutputStream(wDir + "Report.csv");
                os.write(layer.getOutput().getBytes());
                os.close();

                Object[] options = {"Yes", "No"};
                if (JOptionPane.showOptionDialog(this, "File created: " + wDir + "report.csv. Do you want to open it?",
                                "Export CSV", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                options, options[0]) == 0)
                {
                    try
                    {
                        if (checkBrowser())
                            Runtime.getRuntime().exec(new String[] {settingsForm.browser, wDir + "Report.csv"});
                    }
                    catch (Exception er) {er.printStackTrace();}
                }
            }
            
        // HTML
            if (exportFormat.equals("HTML"))
            {
                exportHTML(rep, wDir + "report.html");

                Object[] options = {"Yes", "No"};
                if (JOptionPane.showOptionDialog(this, "File created: " + wDir + "report.html. Do you want to open it?",
                                "Export HTML", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                options, options[0]) == 0)
                {
                    try
                    {
                        if (checkBrowser())
                            Runtime.getRuntime().exec(new String[] {settingsForm.browser, wDir + "report.html"});
                    }
                    catch (Exception er) {er.printStackTrace();}
                }
            }

// Text mode Direct printing
            if (print && rep.getTextMode())
            {
                try
                {
                    // Loading the class by name checks that the text printer library is on the
                    // class path; catching Throwable also covers linkage errors, after which the
                    // method returns without printing.
                    Class.forName("com.peltanor.textprinter.TextProperties");
                }
                catch (Throwable er) 
                {
                    er.printStackTrace();
                    {
                        Object[] options = {"OK"};
                        JOptionPane.showOptionDialog(this, "RTextPrinter could not be found. You can download it from http://www.reports-vendor.example/textprinter/index.html",
                                        "Direct printing mode", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,options,options[0]); 
                    }
                    return;
                }
                try
                {
                    rep.printTextMode();
                }
                catch (Exception er)
                {
                    Object[] options = {"OK"};
                    JOptionPane.showOptionDialog(this, "Printing error: " + er.getMessage(),
                                        "Text mode printing", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,options,options[0]); 
                }
            }
            
            // PDF
            if (exportFormat.equals("PDF") || createPDFFile)
            {
// Check by reflection that the PDF library is available
                try
                {
                    // PDF support is probed by class name before exporting; if it is missing a
                    // message is shown and nothing is written.
                    Class.forName("com.lowagie.text.pdf.PdfDocument");
                }
                catch (Exception er) 
                {
                    er.printStackTrace();
                    {
                        Object[] options = {"OK"};
                        JOptionPane.showOptionDialog(this, "Make sure you have installed the PDF library.",
                                        "PDF Layer", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,options,options[0]); 
                    }
                    return;
                }
                try
                {
                    // The target is wDir/report.pdf, or the report's own PDF file restored in
                    // finally.
                    rep.exportPDF(new FileOutputStream(pdfFile));
                }
                catch (Exception er) 
                {
                    er.printStackTrace();
                    Object[] options = {"OK"};
                    JOptionPane.showOptionDialog(this, "Error exporting to PDF: " + er.getMessage(),
                                    "PDF Layer", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,options,options[0]); 
                    return;
                }

                // The open prompt appears only for an explicit PDF export, not when the file was
                // made alongside a print or preview.
                if (exportFormat.equals("PDF"))
                {
                    Object[] options = {"Yes", "No"};
                    if (JOptionPane.showOptionDialog(this, "File created: " + pdfFile + ". Do you want to open it?",
                                    "Export PDF", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                    options, options[0]) == 0)
                    {
                        try
                        {
                            if (checkBrowser())
                                Runtime.getRuntime().exec(new String[] {settingsForm.browser, pdfFile});
                        }
                        catch (Exception er) {er.printStackTrace();}
                    }
                }
            }
        }
        catch (Exception err) 
        {
            // Any failure not handled above is printed and shown in a dialog.
            err.printStackTrace();
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(this, "Printing error: " + err.getMessage(),
                                    "Print", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,options,options[0]); 
        }
    }


    /**
     * Writes the report's HTML in the file.encoding charset; a write error is printed and rethrown
     * to printReport's handler.
     */
    private void exportHTML(RReport rep, String fileName) throws Exception
    {

        String htmlString = rep.getHTML();
        try
        {
            OutputStreamWriter out2 = new OutputStreamWriter(new FileOutputStream(fileName), System.getProperty("file.encoding") );
            out2.write(htmlString, 0, htmlString.length());
            out2.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        // Toggle sources update the tool selection first; the command is then compared against
        // each known string in turn.
        String command = event.getActionCommand();
        // Select button
        if (event.getSource() instanceof JToggleButton)
            selectTool((JToggleButton )event.getSource());

        // RULE flips the ruler units and repaints both rulers at once.
        if (command.compareTo("RULE") == 0)
        {
            ruleUnitsCM = !ruleUnitsCM;
            if (ruleUnitsCM)
                lblCM.setText("CM");
            else
                lblCM.setText("Inch");
            columnRule.unitsCM = ruleUnitsCM;
            rowRule.unitsCM = ruleUnitsCM;
            
            columnRule.paint(columnRule.getGraphics());
            rowRule.paint(rowRule.getGraphics());
            
        }
        if (command.compareTo("NEW") == 0) itemNew_actionPerformed(null);
        if (command.compareTo("OPEN") == 0) itemOpen_actionPerformed(null);
        if (command.compareTo("SAVE") == 0) itemSave_actionPerformed(null);
        // Preview and print pass no export format, while each export passes its name with both
        // flags false.
        if (command.compareTo("PREVIEW") == 0) printReport(true, false, "");
        if (command.compareTo("PRINT") == 0) printReport(false, true, "");
        if (command.compareTo("PDF") == 0) printReport(false, false, "PDF");
        if (command.compareTo("HTML") == 0) printReport(false, false, "HTML");
       if (command.compareTo("XML") == 0) printReport(false, false, "XML");
       if (command.compareTo("CSV") == 0) printReport(false, false, "CSV");
       if (command.compareTo("TXT") == 0) printReport(false, false, "TXT");

       // Loading file from history
       if (command.indexOf("FILE") == 0)
       {
           // A history command is FILE plus the path: FILE/work/a.rep loads /work/a.rep, then sets
           // currentFileName to a.rep and currentDirName to /work/ by cutting the name off the
           // path.
           String file = command.substring(4, command.length());
           closeDB();
           importFile(file);
           addLastReport(file);
            File tmpFile = new File(file);
            currentFileName = tmpFile.getName();
            currentDirName = tmpFile.getPath().substring(0, tmpFile.getPath().length() - currentFileName.length());
       }
    }


    public Statement getDBStatement() 
    {
        return st;
    }

    public boolean getPropDB_Active()
    {
        return DBAccess;
    }
    /**
     * Opens or closes the report database on a change of state and reports each outcome in a
     * dialog; activation is ignored while no URL is set.
     */
    public void setPropDB_Active(boolean active)
    {
        if (active && report.getDBUrl().length() == 0)
            return;

        // Close DB
        if (DBAccess && active == false)
        {
            String closeError = closeDB();
            // Only a clean close marks the database inactive and drops the statement; after an
            // error the state stays active.
            if (closeError.length() == 0)
            {
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(this, "Database closed",
                                "Close", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,options,options[0]);
                DBAccess = false;
                st = null;
            }
            else
            {
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(this, "Error closing database: " + closeError,
                                "Close", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,options,options[0]);
            }
        }
        
        // Open DB
        if (!DBAccess && active == true)
        {
            if (report.getDBUrl().length() == 0)
            {
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(this, "Enter DB url",
                                "Open database", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,options,options[0]);
                return;
            }

            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // openDB reports failure by returning false, and the flag changes only on success.
            if (report.openDB())
            {
                DBAccess = true;
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(this, "Database successfully opened",
                                "Open database", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,options,options[0]);

                try
                {
                    // A statement is kept for getDBStatement, then the names of all tables are
                    // gathered for the area panels' table list.
                    st = report.getDBCon().createStatement();
        
                    // Add table list for each area
                    DatabaseMetaData md = report.getDBCon().getMetaData();
                    ResultSet rtables = md.getTables(null, null,null,new String[]{"TABLE"});
                
                    Vector tables = new Vector();
            
                    while (rtables.next()) 
                    {
                        String tname = rtables.getString("TABLE_NAME");
                        tables.addElement(tname);
                    }
                    rtables.close();
            
                    // The list starts with an empty entry, e.g. tables A and B give "", A, B.
                    String[] tablesStr = new String[tables.size() + 1];
                    tablesStr[0] = "";
                    for (int i = 0; i < tables.size(); i++)
                        tablesStr[i + 1] = (String)tables.elementAt(i);
                    RVAreaPanel.setListOfTables(tablesStr);
                    
                    // Each panel's table property is set again to its own value after the shared
                    // list changes.
                    for (int h = 0; h < areas.size(); h++)
                    {
                        RVAreaPanel panel = (RVAreaPanel)areas.elementAt(h);
                        panel.setPropDB_sel_table(panel.getPropDB_sel_table());
                    }
                }
                catch (Exception e)
                {
                    System.out.println("Error: " + e.getMessage());
                }
                setCursor(Cursor.getDefaultCursor());

            }
            else
            {
                setCursor(Cursor.getDefaultCursor());
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(this, "Couldn't open database",
                                "Open database", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,options,options[0]);
            }
        }

    }
    
    public String getPropHTML_Images_Format()
    {
        return report.exportImagesFormat;
    }
    
    public String[] getListHTML_Images_Format()
    {
        String[] formats = {"JPG", "GIF", "PNG"};
        return formats;
    }


    public void setPropHTML_Images_Format(String format)
    {
        report.exportImagesFormat = format;
    }

    public String getPropDB_Driver()
    {
        return report.getDBDriver();
    }
    public void setPropDB_Driver(String driver)
    {
        // The DB setters mark the database inactive without closing it, so a later
        // setPropDB_Active(true) opens it anew with the changed settings.
        DBAccess = false;
        report.setDBDriver(driver);
    }

    public String getPropDate_Format()
    {
        return report.getDateFormat();
    }
    public void setPropDate_Format(String format)
    {
        report.setDateFormat(format);
    }
    
    
    public String getPropPDF_ttf_fonts()
    {
        return report.pdfFontsDirectory;
    }
    public void setPropPDF_ttf_fonts(String fonts)
    {
        report.pdfFontsDirectory = fonts;
    }

    
    public String getPropDB_Url()
    {
        return report.getDBUrl();
    }
    public void setPropDB_Url(String url)
    {
        DBAccess = false;
        report.setDBUrl(url);
    }

    public String getPropDB_Password()
    {
        return report.getDBPsw();
    }
    public void setPropDB_Password(String password)
    {
        DBAccess = false;
        report.setDBPsw(password);
    }
    public String getPropDB_User()
    {
        return report.getDBUser();
    }

    /**
     * A non-empty name is accepted only if the PDF layer class loads, otherwise a message is shown
     * and the old value stays; an empty name is stored without the check.
     */
    public void setPropPDF_file(String fileName)
    {
        if (fileName.length() > 0)
            try
            {
                Class.forName("com.peltanor.rreport.PDFLayer");
            }
            catch (Exception e)
            {
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(this, "Could not load the PDF library. Is it installed?",
                                "Load PDF Library...", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                
                return;
            }
        report.setPDFFile(fileName);
    }
    /**
     * Never returns null, so exportFile writes an empty PDFFILE value rather than the text null.
     */
    public String getPropPDF_file()
    {
        if (report.getPDFFile() == null)
            return "";
        return report.getPDFFile();
    }

    public void setPropDB_User(String user)
    {
        DBAccess = false;
        report.setDBUser(user);
    }

    public boolean getPropText_Mode()
    {
        return report.getTextMode();
    }
    public void setPropText_Mode(boolean textMode)
    {
        report.setTextMode(textMode);
    }
    public int getPropText_Mode_Columns()
    {
        return report.getTextModeColumns();
    }
    public void setPropText_Mode_Columns(int columns)
    {
        report.setTextModeColumns(columns);
    }
    public int getPropText_Mode_Rows()
    {
        return report.getTextModeRows();
    }
    public void setPropText_Mode_Rows(int rows)
    {
        report.setTextModeRows(rows);
    }
    
    public String getPropText_Printer()
    {
        return report.getTextModePrinter();
    }
    public void setPropText_Printer(String printer)
    {
        report.setTextModePrinter(printer);
    }
    

    public String getPropText_Printer_Type()
    {
        return report.getTextModePrinterType();
    }
    public void setPropText_Printer_Type(String printerType)
    {
        report.setTextModePrinterType(printerType);
    }
    
    public String[] getListText_Printer_Type()
    {
           return PrinterFactory.getSupportedPrinters();
    }


    public Color getPropBackground()
    {
        return report.getPageBackground();
    }
    public void setPropBackground(Color color)
    {
        report.setPageBackground(color);
    }

    public boolean getPropFrame()
    {
        // The report has a frame exactly when it has a page frame style.
        return report.getPageFrameStyle() != null;
    }
    /**
     * Switching on creates a 0.2-width black normal line style and switching off removes it; a
     * call with the current state changes nothing.
     */
    public void setPropFrame(boolean frame)
    {
        if (report.getPageFrameStyle() != null && !frame) 
            report.setPageFrameStyle(null);

        if (report.getPageFrameStyle() == null && frame)
            report.setPageFrameStyle(new RLineStyle(.2f, java.awt.Color.black, RLineStyle.LINE_NORMAL));
    }

    /**
     * White is returned when there is no frame; the color, style and width setters do nothing
     * without one.
     */
    public Color getPropFrame_Color()
    {
        if (report.getPageFrameStyle() != null)
            return report.getPageFrameStyle().getColor();
        return java.awt.Color.white;
    }
    public void setPropFrame_Color(Color color)
    {
        if (report.getPageFrameStyle() != null)
        report.getPageFrameStyle().setColor(color);
    }

    public int getPropFrame_Style()
    {
        // The style list index is one less than the line style type: index 0 (NORMAL) is type 1,
        // index 2 (DOTS) is type 3.
        if (report.getPageFrameStyle() != null)
            return report.getPageFrameStyle().getType() - 1;
        return 0;
    }
    public void setPropFrame_Style(int style)
    {
        if (report.getPageFrameStyle() != null)
        report.getPageFrameStyle().setType(style + 1);
    }

    public String[] getListFrame_Style()
    {
        String[] styles = {"NORMAL", "DASHED", "DOTS"};
    return styles;
   }

    public double getPropFrame_Width()
    {
        if (report.getPageFrameStyle() != null)
        return report.getPageFrameStyle().getWidth();
        return 0;
    }
    public void setPropFrame_Width(double width)
    {
        if (report.getPageFrameStyle() != null)
        report.getPageFrameStyle().setWidth((float)width);
    }

    /**
     * In cm
     */
    public double getPropWidth()
    {
        return report.mPageWidthCM;
    }
    /**
     * In cm
     */
    public double getPropHeight()
    {
        return report.mPageHeightCM;
    }


    /**
     * In cm
     */
    public double getPropMargin_Top()
    {
        return report.marginTop;
    }


    /**
     * Print settings
     */
    public void setPropPrinter_Dialog(boolean enabled)
    {
        // RPrintSetupJDK13 keeps its own dialog flag, which is updated together with the report's.
        if (report.getPrintSetup() instanceof RPrintSetupJDK13)
            ((RPrintSetupJDK13)report.getPrintSetup()).showDialog = enabled;

        report.showPrintDialog = enabled;
    }
    public boolean getPropPrinter_Dialog()
    {
        return report.showPrintDialog;
    }

    /**
     * Page Settings
     */
    public void setPropPage_Dialog(boolean enabled)
    {
        report.showPageDialog = enabled;
    }
    public boolean getPropPage_Dialog()
    {
        return report.showPageDialog;
    }

    /**
     * Progress printing settings
     */
    public void setPropShow_Progress(boolean enabled)
    {
        report.showProgressWindow = enabled;
    }
    public boolean getPropShow_Progress()
    {
        return report.showProgressWindow;
    }


    
    
    /**
     * Printer resolution
     */
    public void setPropResolution(int resolution)
    {
        // Changes pixels per cm: the print setup's printerResolution gets the resolution times
        // RReport.CmDPI, and every panel and object recomputes its pixel size from its unchanged
        // cm values.
        report.setResolution(resolution);
        if (report.getPrintSetup() instanceof RPrintSetupJDK13)
            ((RPrintSetupJDK13)report.getPrintSetup()).printerResolution = (int)(resolution * RReport.CmDPI);
        // The design view follows the new scale; the objects keep their cm
        Vector all = new Vector(areas);
        // The fixed areas are added because hidden ones are not in the visible list; visible ones
        // are processed twice, which repeats the same resize.
        all.addAll(Arrays.asList(new RVAreaPanel[] {hdrArea, footerArea, hdrPageArea, footerPageArea, backArea}));
        for (int i = 0; i < all.size(); i++)
        {
            RVAreaPanel panel = (RVAreaPanel)all.elementAt(i);
            // Setting the height to its own value recomputes the pixel height at the new scale.
            panel.setPropHeight(panel.getPropHeight());
            for (int j = 0; j < panel.area.objects.size(); j++)
                ((RVObject)panel.area.objects.elementAt(j)).syncBounds();
        }
    }
    public int getPropResolution()
    {
        return report.getResolution();
    }


    /**
     * Snap step in pixels: one text row height in text mode, otherwise the settings grid in cm,
     * times pixels per cm; e.g. a 0.25 cm grid at 28 pixels per cm gives 7.
     */
    public int getGridPixels()
    {
        if (getPropText_Mode())
            return (int)(report.getTextModeRowHeight()  * getPropResolution());
        else
            return  (int)(settingsForm.getGrid() * getPropResolution());
    }
    
    /**
     * Page Frame margins
     */
    public double getPropFrame_V_margin()
    {
        return report.getPageFrameVerticalMargin();
    }
    public double getPropFrame_H_margin()
    {
        return report.getPageFrameHorizontalMargin();
    }

    /**
     * In cm
     */
    public double getPropMargin_Bottom()
    {
        return report.marginBottom;
    }
    /**
     * In cm
     */
    public double getPropMargin_Left()
    {
        return report.marginLeft;
    }

    /**
     * In cm
     */
    public double getPropMargin_Right()
    {
        return report.marginRight;
    }
    /**
     * In cm
     */
    public void setPropMargin_Top(double margin)
    {
        report.marginTop = margin;
    }
    /**
     * In cm
     */
    public void setPropMargin_Bottom(double margin)
    {
        report.marginBottom = margin;
    }
    public void setPropFrame_V_margin(double margin)
    {
        report.setPageFrameVerticalMargin(margin);
    }
    public void setPropFrame_H_margin(double margin)
    {
        report.setPageFrameHorizontalMargin(margin);
    }
    /**
     * In cm
     */
    public void setPropMargin_Left(double margin)
    {
        report.marginLeft = margin;
    }
    /**
     * In cm
     */
    public void setPropMargin_Right(double margin)
    {
        report.marginRight = margin;
    }


    /**
     * In cm
     */
    public void setPropWidth(double width)
    {
        report.setDefaultPageSize(width, report.mPageHeightCM);
    }
    /**
     * In cm
     */
    public void setPropHeight(double height)
    {
        report.setDefaultPageSize(report.mPageWidthCM, height);
    }

    public String getPropName()
    {
        return name;
    }
    public void setPropName(String newName)
    {
        name = newName;
    }

    public int getPropOrientation()
    {
        return report.getOrientation();
    }
    public void setPropOrientation(int orientation)
    {
        report.setOrientation(orientation);
    }
    
    public boolean getPropHTML_active()
    {
        return report.getHTMLActive();
    }
    
    /**
     * Enable HTML
     */
    public void setPropHTML_active(boolean enabled)
    {
        report.setHTMLActive(enabled);
    }


    public boolean getPropDisable_printing()
    {
        return report.isPrintingDisabled();
    }
    
    /**
     * Disable printing functions
     */
    public void setPropDisable_printing(boolean disabled)
    {
        report.disablePrinting(disabled);
    }

    
    public String[] getListOrientation() 
    {
        String[] orientations = {"Vertical", "Horizontal"};
        return orientations;
    }

    /**
     * Replaces the design with a saved file: a new report object, then the report header section
     * passed line by line to the report, then the areas and their objects. An error is printed and
     * stops reading, while whatever was read is kept and shown by updateAreas.
     */
    public void importFile(String fileName)
    {
        String line = "", key = "", value = "";
        RVAreaPanel area = null;
        RVObject obj = null;

// Close report without prompting
        
        if (itemPrinterJob.isSelected() && !isMicrosoft && !isJava1)
            report = new RReportJ2(this);
        else
            report = new RReport(this, (int)(72 / RReport.CmDPI));
        
        report.setObjectListener(this);

        setPropDB_Active(false);
        areas.removeAllElements();
        selectedArea = null;
        
        BufferedReader reader = null;
        try
        {
            // Read with the file.encoding charset, matching exportFile.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),System.getProperty("file.encoding")));
            // Import main report settings
            while (line != null)
            {
                
                line = reader.readLine();
                key = line;
                // Lines are split at fixed columns: the key is the first eight characters trimmed
                // and the value everything after the '=' in column 9, so WIDTH   =21.0 gives key
                // WIDTH and value 21.0. A line of eight characters or fewer keeps the previous
                // value.
                if (key.length() > 8)
                    key = key.substring(0, 8).trim();
                if (line.length() > 8)
                    value = line.substring(9, line.length()).trim();

                // DBSOURCE=1 opens the database at once with the DB settings read so far, so those
                // lines must precede it, as exportFile writes them.
                if (key.compareTo("DBSOURCE") == 0 && value.compareTo("1") == 0 )
                {
                    setPropDB_Active(true);
                
                }
                if (key.compareTo("NAME") == 0)
                   name = value;
                // ACOUNTER restores the area name counter; a value that is not an integer throws
                // and ends the import.
                if (key.compareTo("ACOUNTER") == 0)
                   areaNameCounter = Integer.parseInt(value);
                
                // Every header line, the ones handled above included, is also passed to the
                // report.
                report.importLine(key, value);

                // The first line starting with --- ends the report section, after it has been
                // passed to importLine.
                if(line.indexOf("---") == 0)
                    break;
            }

            boolean inArea = false;
            boolean inObject = false; 
            // Area lines are read with the same fixed-column split.
            line = reader.readLine();
            
            while (line != null)
            {

                key = line;
                if (key.length() > 8)
                    key = key.substring(0, 8).trim();
                if (line.length() > 8)
                    value = line.substring(9, line.length()).trim();

                // Each AREA line starts a new 1.5 cm panel; marker words in its value route it to
                // a fixed field and set that area's menu check from the word VISIBLE, while any
                // other area is appended to the list.
                if (key.compareTo("AREA") == 0) // New area
                {
                    area = new RVAreaPanel();
                    area.area.report = this;
                    area.setSize(getReportWidthPixels(), (int)(1.5 * report.getResolution()));
                    area.setPropHeight(1.5);

                    boolean hdr_footer = false;
                    // A bare AREA line, as written for body areas, has no value of its own; value
                    // still holds REA --- from the preceding --- END AREA --- line, which contains
                    // no marker word, so the panel counts as a body area.
                    if (value.indexOf("HEADER") >= 0)
                    {
                        hdrArea = area;
                        itemHeaderReport.setSelected(value.indexOf("VISIBLE") >= 0);
                        hdr_footer = true;
                    }

                    if (value.indexOf("HPAGE") >= 0)
                    {
                        hdrPageArea = area;
                        itemHeaderPage.setSelected(value.indexOf("VISIBLE") >= 0);
                        hdr_footer = true;
                    }

                    if (value.indexOf("FOOTER") >= 0)
                    {
                        footerArea = area;
                        itemFooterReport.setSelected(value.indexOf("VISIBLE") >= 0);
                        hdr_footer = true;
                    }

                    if (value.indexOf("FPAGE") >= 0)
                    {
                        footerPageArea = area;
                        itemFooterPage.setSelected(value.indexOf("VISIBLE") >= 0);
                        hdr_footer = true;
                    }

                    if (value.indexOf("BACK") >= 0)
                    {
                        backArea = area;
                        itemBackground.setSelected(value.indexOf("VISIBLE") >= 0);
                        hdr_footer = true;
                    }

                    if (!hdr_footer)
                        addArea(area, null);
                    
                    inArea = true;
                }

                // New area object
                if (key.compareTo("RVOBJECT") == 0)
                {
                    // RVOBJECT names the object class, which is created through its no-argument
                    // constructor and added to the current area. Later lines go to the object, so
                    // area properties must come before the first object.
                    obj = (RVObject)Class.forName(value).newInstance();
                    area.area.addObject(obj);
                    inObject = true;
                    inArea = false;
                }

                // End markers clear the state flags before dispatch, so the marker lines
                // themselves reach neither importLine.
                if (line.compareTo("--- END AREA ---") == 0)
                    inArea = false;

                if (line.compareTo("--- END OBJECT ---") == 0)
                    inObject = false;
                        
               if (inArea)
                   area.importLine(key, value);
               if (inObject)
                   obj.importLine(key, value);

               line = reader.readLine();
            }
            
            
            reader.close();
        }
        catch (Exception e)
        {
             e.printStackTrace();
            System.out.println("Error importing file: " + e.getMessage());
            try
            {
                if (reader != null) reader.close();
            }
            catch (Exception er) {}
        }


        // Runs even after an error, rebuilding the canvas from the areas read so far.
        updateAreas();
        this.setTitle("RReport Visual Builder - " + fileName);
    }
    
    
    /**
     * Writes the design in the layout importFile reads: report settings as key lines padded to
     * eight characters, an end marker, then the report header, page header and background areas,
     * the body areas in list order, the page footer and the report footer. Returns false after
     * showing an error dialog on failure.
     */
    public boolean exportFile(String fileName)
    {
        // Every line ends in CR LF.
        char cr = 0x0D, lf = 0x0A;
        try
        {
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(fileName), System.getProperty("file.encoding"));
            // Write Header and tag for recognition
            out.write("REPORT" + cr + lf);
            out.write("NAME    =" + name + cr + lf);
            if (report.getTextMode())
                out.write("TMODE   =1" + cr + lf);
            else
                out.write("TMODE   =0" + cr + lf);
            
            out.write("TMODER  =" + report.getTextModeRows() + cr + lf);
            out.write("TMODEC  =" + report.getTextModeColumns() + cr + lf);
            out.write("TMODEP  =" + report.getTextModePrinter() + cr + lf);
            out.write("TMODEPT =" + report.getTextModePrinterType() + cr + lf);
            out.write("ACOUNTER=" + areaNameCounter  + cr + lf);


            if (report.getOrientation() == 1)
                out.write("ORIENTAT=HORIZONTAL" + cr + lf);
         
            out.write("WIDTH   =" + report.mPageWidthCM + cr + lf);
            out.write("HEIGHT  =" + report.mPageHeightCM + cr + lf);
            out.write("LEFT    =" + report.marginLeft + cr + lf);
            out.write("TOP     =" + report.marginTop + cr + lf);
            out.write("TTFFONTS=" + report.pdfFontsDirectory + cr + lf);
            out.write("BOTTOM  =" + report.marginBottom + cr + lf);
            out.write("RIGHT   =" + report.marginRight + cr + lf);
            
            out.write("FRAMEMAR=" + report.getPageFrameVerticalMargin() + cr + lf);
            out.write("FRAMEHMA=" + report.getPageFrameHorizontalMargin() + cr + lf);
            out.write("BCOLOR  =" + RVObject.colorToString(report.getPageBackground()) + cr + lf);
            out.write("IMFORMAT=" + report.exportImagesFormat + cr + lf);
            out.write("EXPORTDI=" + report.exportDirectory + cr + lf);
            out.write("PDFFILE =" + getPropPDF_file() + cr + lf);
            out.write("RESOLUTI=" + getPropResolution() + cr + lf);

            if (getPropPrinter_Dialog())
                out.write("PRDIALOG=1" + cr + lf);
            else
                out.write("PRDIALOG=0" + cr + lf);
            
            if (getPropPage_Dialog())
                out.write("PADIALOG=1" + cr + lf);
            else
                out.write("PADIALOG=0" + cr + lf);
            
            if (getPropShow_Progress())
                out.write("PROGRESS=1" + cr + lf);
            else
                out.write("PROGRESS=0" + cr + lf);

            if (report.getHTMLActive())
                out.write("HTML    =1" + cr + lf);
            else
                out.write("HTML    =0" + cr + lf);

            if (report.isPrintingDisabled())
                out.write("DISABLE =1" + cr + lf);
            else
                out.write("DISABLE =0" + cr + lf);

            out.write("DATEF   =" + report.getDateFormat() + cr + lf);
            out.write("DB      =" + report.getDBUrl() + cr + lf);
            out.write("DBUSER  =" + report.getDBUser() + cr + lf);
            out.write("DBPSW   =" + report.getDBPsw() + cr + lf);
            out.write("DBDRIVER=" + report.getDBDriver() + cr + lf);

            // DBSOURCE comes after the DB settings so importFile opens the database only once they
            // are read.
            if (DBAccess)
                out.write("DBSOURCE=1" + cr + lf);
            else
                out.write("DBSOURCE=0" + cr + lf);


            // FRCOLOR, FRSTYLE and FRWIDTH are written only when a frame exists.
            if (report.getPageFrameStyle() == null)
                out.write("FRAME   =0" + cr + lf);
            else
            {
                out.write("FRAME   =1" + cr + lf);
                out.write("FRCOLOR =" + RVObject.colorToString(report.getPageFrameStyle().getColor()) + cr + lf);
                out.write("FRSTYLE =" + report.getPageFrameStyle().getType() + cr + lf);
                out.write("FRWIDTH =" + report.getPageFrameStyle().getWidth() + cr + lf);
            }

            // The first line beginning with --- ends the report section for importFile.
            out.write("--- END REPORT HEADER---" + cr + lf);
            // Area Header
            if (itemHeaderReport.isSelected())
                out.write("AREA    =HEADER VISIBLE" + cr + lf);
            else
                out.write("AREA    =HEADER HIDDEN" + cr + lf);
            
            // Fixed areas are written whether visible or not; the VISIBLE or HIDDEN word restores
            // their menu check on load.
            hdrArea.export(out);
            out.write("--- END AREA ---" + cr + lf);


      // Page Header
            if (itemHeaderPage.isSelected())
                out.write("AREA    =HPAGE VISIBLE" + cr + lf);
            else
                out.write("AREA    =HPAGE HIDDEN" + cr + lf);
            
            hdrPageArea.export(out);
            out.write("--- END AREA ---" + cr + lf);

            // background
            if (itemBackground.isSelected())
                out.write("AREA    =BACK VISIBLE" + cr + lf);
            else
                out.write("AREA    =BACK HIDDEN" + cr + lf);
            
            backArea.export(out);
            out.write("--- END AREA ---" + cr + lf);

            // Body areas are those not held in a fixed field; each is written after a bare AREA
            // line, which importFile treats as a body area.
            for (int i = 0; i < areas.size(); i++)
            {
                RVAreaPanel panel = (RVAreaPanel)areas.elementAt(i);
                if (panel != hdrArea && panel != hdrPageArea && panel != footerPageArea &&
                    panel != footerArea && panel != backArea)
                {
                    out.write("AREA" + cr + lf);
                    panel.export(out);
                    out.write("--- END AREA ---" + cr + lf);
                }
            }
            // Area Footer Page
            if (itemFooterPage.isSelected())
                out.write("AREA    =FPAGE VISIBLE" + cr + lf);
            else
                out.write("AREA    =FPAGE HIDDEN" + cr + lf);
            
            footerPageArea.export(out);
            out.write("--- END AREA ---" + cr + lf);


            // Area Footer
            if (itemFooterReport.isSelected())
                out.write("AREA    =FOOTER VISIBLE" + cr + lf);
            else
                out.write("AREA    =FOOTER HIDDEN" + cr + lf);
            
            footerArea.export(out);
            out.write("--- END AREA ---" + cr + lf);

            out.close();

            this.setTitle("RReport Visual Builder - " + fileName);
            // The title shows the saved path.
            return true;
        }
        catch (Exception e)
        {
            System.out.println("Error: " + e.getMessage());
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(this, "Error saving " + fileName + ": " + e.getMessage(),
                                "Save", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,options,options[0]); 
            return false;
        }
    }

     void itempaste_actionPerformed(ActionEvent e)
     {
        if (selectedArea != null)
            selectedArea.area.pasteSelected();
     }
     void itemCopy_actionPerformed(ActionEvent e)
     {
        if (selectedArea != null)
            selectedArea.area.copySelected();
    }

     /**
      * Cut is a copy followed by deletion of the selected objects in the selected area.
      */
     void itemCut_actionPerformed(ActionEvent e)
     {
         if (selectedArea != null)
         {
             selectedArea.area.copySelected();
             selectedArea.area.delSelected();
         }
     }


     /**
      * Rebuilds the current report object from the design and returns it: clears its fixed area
      * slots and body list, opens the database when active, then converts each visible panel into
      * its runtime area with data source, links, groups and objects. Returns null after a dialog
      * if the database or an XML source cannot be set up.
      */
     public RReport getRuntimeReport()
    {
        RReport rep = report;

        // Clearing first means an area hidden since the last run is no longer attached.
        rep.setPageHeader(null);
        rep.setReportHeader(null);
        rep.setPageFooter(null);
        rep.setReportFooter(null);
        rep.setPageBackgroundArea(null);
        rep.removeAllAreas();
        
        rep.setDBDriver(report.getDBDriver());
        rep.setDBPsw(report.getDBPsw());
        rep.setDBUrl(report.getDBUrl());
        rep.setDBUser(report.getDBUser());
        rep.setHTMLActive(report.getHTMLActive());
        rep.disablePrinting(report.isPrintingDisabled());
        rep.setPDFFile(report.getPDFFile());
        
        
        // With the database marked active it is opened on this report, and a failure aborts the
        // build.
        if (DBAccess && !rep.openDB())
        {
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(this, "Error openning database",
                            "Open database", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,options,options[0]);
            return null;
            
        }
        
        // Area Header
        if (itemHeaderPage.isSelected())
            rep.setPageHeader(hdrPageArea.area.runtimeArea);

        if (itemHeaderReport.isSelected())
            rep.setReportHeader(hdrArea.area.runtimeArea);

        if (itemBackground.isSelected())
            rep.setPageBackgroundArea(backArea.area.runtimeArea);

        // Only panels in the visible list are converted, so hidden fixed areas stay unattached.
        for (int i = 0; i < areas.size(); i++)
        {
            RVAreaPanel panel = (RVAreaPanel)areas.elementAt(i);
            RArea ra = panel.area.runtimeArea;
            
            // Data source, generated items and HTML are reset so each run starts from the design
            // alone.
            ra.setDataSource(null);
            ra.items.removeAllElements();
            ra.setHTML(null);
            
            // Data source class defined by user
            if (panel.getPropRSource().length() > 0)
               try
                {
                    // Data source precedence: a user class named by RSource is tried first, an XML
                    // source is used only when none is set, and a JDBC table source replaces
                    // either when a table is chosen and a connection exists.
                    Object source = Class.forName(panel.getPropRSource()).newInstance();
                    if (source instanceof RSource)
                        ra.setDataSource((RSource)source);
                }
                catch (Exception e) {System.out.println("Error loading user defined RSource class: " + e.getMessage());}
            
             // XML data source
             if (panel.getPropXML_file().length() > 0 || panel.getPropXML_node().length() > 0)
                try
                {
                    RXMLSource XmlSource = new RXMLSource(panel.getPropXML_file(), panel.getPropXML_node());
                    if (ra.getDataSource() == null)
                        ra.setDataSource(XmlSource);
                }
                catch (Throwable e) 
                {
                    e.printStackTrace();
                    String[] options = {"OK"};
                    JOptionPane.showOptionDialog(this, "Error creating XMLSource. Make sure you installed Xalan 2.6.0 or later.",
                                    "XML Source", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,options,options[0]); 
                    return null;
                }
            

            if (panel.getPropDB_sel_table().length() > 0 && rep.getDBCon() != null)
                try
                {
                    // Each table source gets a new statement on the select connection and prompts
                    // for query parameters with this frame as parent.
                    ra.setDataSource(new RJDBCSource(rep.getDBConForSelect().createStatement(), panel.getPropDB_sel_table()));
                    ((RJDBCSource)ra.getDataSource()).promptForParameters = true;
                    ((RJDBCSource)ra.getDataSource()).parentFrame = this;
                }
                catch (Exception e)
                {
                    System.out.println("Statement Error: " + e.getMessage());
                }
                        
            // Link field lists are applied only when there is a data source to hold them.
            if (panel.getPropDB_link_from().length() > 0 && ra.getDataSource() != null)
            {
              ra.getDataSource().setFromFields(RObject.convertList(panel.getPropDB_link_from()));
            }
            if (panel.getPropDB_link_to().length() > 0 && ra.getDataSource() != null)
            {
                ra.getDataSource().setToFields(RObject.convertList(panel.getPropDB_link_to()));
            }
            // Super, header and group references are looked up by runtime area name among visible
            // panels, and a name that is not found leaves the link unset. A linked area takes the
            // super area's data source as link source and is skipped by printReport's top-level
            // loop.
            if (panel.getPropDB_super_area().length() > 0)
            {
                
                RArea larea = null;
                for (int j = 0; j < areas.size(); j++)
                    if (((RVAreaPanel)areas.elementAt(j)).area.runtimeArea.getName().compareTo(panel.getPropDB_super_area()) == 0)
                    {
                        larea = ((RVAreaPanel)areas.elementAt(j)).area.runtimeArea;
                        break;
                    }
                
                if (larea != null)
                {
                    if (ra.getDataSource() != null)
                       ra.getDataSource().setLinkSource(larea.getDataSource());
                    
                    ra.setLinkedArea(larea);
                }
            }
            
            if (panel.getPropHeader_area().length() > 0)
            {
                RArea harea = null;
                for (int j = 0; j < areas.size(); j++)
                    if (((RVAreaPanel)areas.elementAt(j)).area.runtimeArea.getName().compareTo(panel.getPropHeader_area()) == 0)
                    {
                        harea = ((RVAreaPanel)areas.elementAt(j)).area.runtimeArea;
                        break;
                    }
                
                if (harea != null)
                    ra.setHeaderArea(harea);
            }
    
            if (panel.getPropGroup_by().length() > 0)
            {
              ra.setGroupByFields(RObject.convertList(panel.getPropGroup_by()));
            }
 
            if (panel.getPropGroup_header().length() > 0)
            {
                RArea harea = null;
                for (int j = 0; j < areas.size(); j++)
                    if (((RVAreaPanel)areas.elementAt(j)).area.runtimeArea.getName().compareTo(panel.getPropGroup_header()) == 0)
                    {
                        harea = ((RVAreaPanel)areas.elementAt(j)).area.runtimeArea;
                        break;
                    }
                
                if (harea != null)
                    ra.setGroupHeaderArea(harea);
            }
            if (panel.getPropGroup_footer().length() > 0)
            {
                RArea harea = null;
                for (int j = 0; j < areas.size(); j++)
                    if (((RVAreaPanel)areas.elementAt(j)).area.runtimeArea.getName().compareTo(panel.getPropGroup_footer()) == 0)
                    {
                        harea = ((RVAreaPanel)areas.elementAt(j)).area.runtimeArea;
                        break;
                    }
                
                if (harea != null)
                    ra.setGroupFooterArea(harea);
            }
            
            // Add runtime objects

            for (int j = 0; j < panel.area.objects.size(); j++)
            {
                RVObject rvo = (RVObject)panel.area.objects.elementAt(j);
                // updateCM is called on each design object before its runtime object is taken.
                rvo.updateCM();
                RObject ro = rvo.robject;
                
                // User objects are replaced by the object they supply; a null result is skipped.
                if (ro instanceof RUserObject)
                {
                    RUserObject ru = (RUserObject)ro;
                    ro = ru.getUserObject();
                }
                
                if (ro != null)
                {
                    // Page breaks use the one-argument add, other objects the form with false.
                    if (ro instanceof RPageBreak)
                        ra.add(ro);
                    else
                        ra.add(ro, false);
                }
            }
            
            // Fixed areas are attached through the header, footer and background setters rather
            // than the body list.
            if (panel != hdrArea && panel != hdrPageArea &&
                panel != footerPageArea && panel != footerArea &&
                panel != backArea)  // Do not add headers and footer to report. They are set separately
                rep.addArea(ra);
        }
        rep.setTitle(name);
        
        // Footers are attached after the loop, while the headers and background were set before
        // it.
        if (itemFooterReport.isSelected())
            rep.setReportFooter(footerArea.area.runtimeArea);
        
        if (itemFooterPage.isSelected())
            rep.setPageFooter(footerPageArea.area.runtimeArea);
        
        return rep;
    }

    

    void itemSwing_actionPerformed(ActionEvent e)
    {
        
    }

    void itemAwt_actionPerformed(ActionEvent e)
    {
        
    }

    /**
     * Only informs; the choice is read when the next report object is created.
     */
    void itemPrintJob_actionPerformed(ActionEvent e)
    {
        Object[] options = {"OK"};
        JOptionPane.showOptionDialog(this, "The new API settings will be used next time you load or create a report.",
                        "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,options,options[0]); 
    }

    void itemPrinterJob_actionPerformed(ActionEvent e)
    {
        Object[] options = {"OK"};
        JOptionPane.showOptionDialog(this, "The new API settings will be used next time you load or create a report.",
                        "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,options,options[0]); 
    }


    /**
     * Returns true on a Microsoft VM without checking the settings; otherwise true only when a
     * browser path is set, and if not the user is told where to set it.
     */
    private boolean checkBrowser()
    {
        String vendor = System.getProperty("java.vendor");
        if (vendor.indexOf("Microsoft") >= 0)
            return true;

        if (settingsForm.browser != null && settingsForm.browser.length() > 0)
            return true;
        
        JOptionPane.showMessageDialog(this, "Please define browser to be used: administration->settings", 
                "Warnning", JOptionPane.INFORMATION_MESSAGE);
        
        return false;
    }

    void itemSettings_actionPerformed(ActionEvent e)
    {
        settingsForm.setVisible(true);
        // The layout is redone after the settings dialog returns.
        resizeReport();
    }

    /**
     * Opens wDir/javadoc/index.html in the configured browser; an exec error is shown in a dialog,
     * as in the two help actions below.
     */
    void itemJavaDoc_actionPerformed(ActionEvent e)
   {
       try
       {
        if (checkBrowser())
            Runtime.getRuntime().exec(new String[] {settingsForm.browser, wDir + "javadoc" + File.separatorChar + "index.html"});
       } 
       catch (Exception e1)
       {
           JOptionPane.showMessageDialog(this, "" + e1.getMessage(), 
                       "Error openning help file", JOptionPane.ERROR_MESSAGE);
       }
   }

    void itemHelpRReport_actionPerformed(ActionEvent e)
    {
       try
       {
        if (checkBrowser())
           Runtime.getRuntime().exec(new String[] {settingsForm.browser, wDir + "RReport_Help.html"});
       } 
       catch (Exception e1)
       {
           JOptionPane.showMessageDialog(this, "" + e1.getMessage(), 
                       "Error openning help file", JOptionPane.ERROR_MESSAGE);
       }
    }
    

    void itemHelpVB_actionPerformed(ActionEvent e)
    {
        try
        {
         if (checkBrowser())
            Runtime.getRuntime().exec(new String[] {settingsForm.browser, wDir + "RReportVB_Help.html"});
        } 
        catch (Exception e1)
        {
            JOptionPane.showMessageDialog(this, "" + e1.getMessage(), 
                        "Error openning help file", JOptionPane.ERROR_MESSAGE);
        }
     }

    void itemFront_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
        // Object menu actions reset the shared Shift flag and delegate to the selected area;
        // nothing happens without a selection.
        shiftPressed = false;
        selectedArea.area.sendFrontSelected();
        }
    }

    void itemBack_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.sendBackSelected();
        }
    }

    void itemTop_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.alignSelected("TOP");
        }
    }

    void itemBottom_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.alignSelected("BOTTOM");
        }
    }

    void itemLeft_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.alignSelected("LEFT");
        }
    }

    void itemRight_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.alignSelected("RIGHT");
        }
    }

    void itemWider_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.alignSizeSelected("WIDER");
        }
    }

    void itemNarrower_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.alignSizeSelected("NARROWER");
        }
    }

    void itemShorter_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.alignSizeSelected("SHORTER");
        }
    }

    void itemHigher_actionPerformed(ActionEvent e)
    {
        if (selectedArea != null)
        {
            shiftPressed = false;
            selectedArea.area.alignSizeSelected("HIGHER");
        }
    }

///////////////// Listener

    public void objectClicked(RPage page, RObjectInstance instance)
    {
    }

    /**
     * Inserts a group as three new panels, "Group n header" (type 8, 2 cm), "Group n detail" (type
     * 64, 3 cm) and "Group n footer" (type 4, 2 cm), positioned by the same rule as
     * itemNewArea_actionPerformed.
     */
    void itemGroup_actionPerformed(ActionEvent e)
    {
        RVAreaPanel before = selectedArea;
        
        // New areas go after the headers: use the first non-header area
        if (before == hdrArea || before == hdrPageArea || before == null)
        {
            for (int i = 0; i < areas.size(); i++)
            {
                RVAreaPanel tmp = (RVAreaPanel)areas.elementAt(i);
                if (tmp != hdrArea && tmp != hdrPageArea)
                {
                    before = tmp;
                    break;
                }
            }
        }
        if (before == footerArea || before == footerPageArea || before == backArea)
            before = areas.contains(footerArea) ? footerArea : areas.contains(footerPageArea) ? footerPageArea : backArea;
        
        RVAreaPanel rap = new RVAreaPanel();
        rap.setPropName("Group " + areaNameCounter + " detail");
        rap.area.runtimeArea.setAreaType(64);


        rap.area.report = this;

        RVAreaPanel raph = new RVAreaPanel();
        raph.setPropName("Group " + areaNameCounter + " header");
        raph.area.runtimeArea.setAreaType(8);
        
        raph.area.report = this;

        RVAreaPanel rapf = new RVAreaPanel();
        rapf.area.runtimeArea.setAreaType(4);
        rapf.setPropName("Group " + areaNameCounter + " footer");
        rapf.area.report = this;

        // The detail panel records its header and footer by runtime name; deletion and
        // getRuntimeReport follow these names.
        rap.setPropGroup_footer(rapf.area.runtimeArea.getName());
        rap.setPropGroup_header(raph.area.runtimeArea.getName());


        // One counter value is shared by all three names.
        areaNameCounter++;

        // Each panel is inserted just ahead of the same before panel, so they end up in order:
        // with before = Footer, Detail, Footer becomes Detail, Group n header, Group n detail,
        // Group n footer, Footer.
        addArea(raph, before, 2);
        addArea(rap, before, 3);
        addArea(rapf, before, 2);

        // updateAreas refills the canvas so the three new panels appear.
        updateAreas();
        }

}
