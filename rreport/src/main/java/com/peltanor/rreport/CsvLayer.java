/*
 * Builds CSV text in memory from the report objects passed to print: each field, check or combo
 * becomes one escaped cell. A new row starts when a different area begins or when an object name
 * repeats within the same area. Areas whose getExportXML is false, or that were named through
 * ignoreArea, add nothing. getOutput returns everything collected so far.
 */
package com.peltanor.rreport;

import java.util.Hashtable;

public class CsvLayer implements ExportLayer
{
  /**
   * Inside a value the separator ";" is written as "\;"; rows end with CRLF.
   */
  public String fieldSeparator = ";";
  public String escapeSequence = "\\;";
  public String areaSeparator = "\r\n";

  private String sOutput = "";
  /**
   * lastArea and printedObjects together decide when a row ends; firstFieldInArea keeps a
   * separator off the start of each row.
   */
  private RArea lastArea = null;
  private Hashtable printedObjects= new Hashtable();
  private Hashtable areasToIgnore = new Hashtable();
  private boolean firstFieldInArea = true;

  public String getName()
  {
    return "CSV";
  }

  public void newPage() throws Exception
  {
  }

  public void close()
  {
  }


  /**
   *
   * @param object RObject
   * @param startX double
   * @param startY double
   * @param value Object
   */
  public void print(RObject object, double startX, double startY, Object value)
  {
    if ( object.area == null) return;
    // Recording the name makes later objects of the same area skip through the following check.
    if ( ! object.area.getExportXML()) ignoreArea(object.area.getName());
    if ( areasToIgnore.containsKey( object.area.getName()))  return;

    // No break is written before the first printed object, so the output never starts with an area
    // separator.
    if ( lastArea != null){
      // Check if a new line needs to be printed
      if ( lastArea != object.area) {
        printedObjects.clear( );
        firstFieldInArea = true;
        newArea( );        
      }
      else
      if ( printedObjects.containsKey(object.name)){
        printedObjects.clear( );
        firstFieldInArea = true;
        newArea( );        
      }
    }
    // The name is recorded even for objects that are not a field, check or combo, so they can
    // trigger row breaks but add no cell.
    lastArea = object.area;
    printedObjects.put( object.name, object.name);

    // Handlers for every object
    if ( object instanceof RField ){
      addSeparator();
      printField( (RField) object, startX, startY, value);
      return;
    };
    if ( object instanceof RCheck ){
      addSeparator();
      printCheck( (RCheck) object, startX, startY, value);
      return;
    };
    if ( object instanceof RCombo ){
      addSeparator();
      printCombo( (RCombo) object, startX, startY, value);
      return;
    };
  }

  protected void newArea( )
  {
    sOutput += areaSeparator;
  }

  public String getOutput( )
  {
    return sOutput;
  }

  public void ignoreArea( String areaname)
  {
    if ( ! areasToIgnore.containsKey(areaname))
      areasToIgnore.put( areaname, areaname);
  }


  protected void addField( String text)
  {
    // The search resumes after the inserted escape so its own ";" is not found again; for "a;b;c",
    // p=1 gives "a\;b;c", the next search starts at 3 and finds 4, and the result is "a\;b\;c".
    int p = text.indexOf(fieldSeparator);
    while ( p >= 0){
      text = text.substring(0,p)+escapeSequence+text.substring(p+fieldSeparator.length(),text.length());
      p = text.indexOf(fieldSeparator,p+escapeSequence.length());
    }
    sOutput += text;
  }

  protected void addSeparator( )
  {
    if ( ! firstFieldInArea )
      sOutput += fieldSeparator;
    firstFieldInArea = false;
  }

  protected void printField( RField field, double startX, double startY, Object object)
  {
    // print has already written the separator, so a field without lines leaves an empty cell.
    if ( field.lines == null) return;

    String text = "";
    // Lines are joined with nothing between them.
    for ( int i = 0; i < field.lines.length; i++)
      text += field.lines[i];

    addField( text );
  }

  protected void printCheck( RCheck check, double startX, double startY, Object object)
  {
    // A null value counts as checked and gives "TRUE"; a non-Boolean value leaves the cell empty.
    if ( object == null) object = new Boolean(true);
    if ( object instanceof Boolean)
    {
      Boolean val = (Boolean) object;
      if ( val.booleanValue())
        addField("TRUE");
      else
        addField("FALSE");
    }
  }

  protected void printCombo( RCombo combo, double startX, double startY, Object object)
  {
    // The value falls back to the combo default, and numbers are turned into strings so they can
    // match Keys; the Values entry at the matched index is written.
    if ( object == null) object = combo.getdefaultValue();
    if (object == null) return;

    if ( object instanceof Integer)
      object = object.toString();
    if ( object instanceof Long)
      object = object.toString();
    if ( object instanceof Double)
      object = object.toString();

    if ( ! (object instanceof String) ) return;
    String key = (String) object;

    int i;
    // Look for key value
    for ( i = 0; i < combo.Keys.length; i++)
      if ( key.compareTo(combo.Keys[i]) == 0 )
        break;

    // An unmatched key, a Values array shorter than Keys, or a null or non-string entry leaves the
    // cell empty.
    if ( i >= combo.Keys.length) return;
    if ( i >= combo.Values.length) return;
    if ( combo.Values[i] == null) return;

    if ( combo.Values[i] instanceof String)
      addField((String) combo.Values[i]);
  }
}
