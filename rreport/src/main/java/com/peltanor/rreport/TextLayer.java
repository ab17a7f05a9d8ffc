package com.peltanor.rreport;

import java.awt.Font;
import java.util.Vector;

/** This is an export layer that print reports as text. The user has to specify grid size before-hand
 */
public class TextLayer implements ExportLayer {

	// Default size in characters
	public int cols=80;
	public int rows=60;

	protected double rowHeight=0;
	private double pageWidth=0;
	private double pageHeight=0;
	
	private boolean initialized=false;
	
	private Vector pages          =new Vector();
	private Vector pagesProperties=new Vector();

	private StringBuffer[] currentPage=null;

	public char emptyCharacter=' ';
	
	public TextLayer(double w, double h){
		pageWidth=w;
		pageHeight=h;
	}
	
	/**
	 *  Name of the layer
	 */
	public String getName() { return("TEXT");}


	/**
	 *  Flush the page and start a new one
	 */
	public void newPage() throws Exception {
		createPage();
	}
	
	/**
	 * Maps a horizontal position to a character column by splitting the page width evenly across
	 * cols. For example, a width of 800 with 80 cols gives 10 units per column, so position 25
	 * lands in column 2.
	 */
	protected int getCol(double position){
		double d=pageWidth/cols;
		return((int)Math.floor(position/d));
	}

	/**
	 * Until init has run, rowHeight is 0. The first print call runs init, so rows must be set
	 * before then.
	 */
	protected int getRow(double position){
		return((int)Math.floor(position/rowHeight));
	}

	protected void createPage(){

		// currentPage is only set here, so newPage must run before the first print. Each page is a
		// grid of rows buffers, each cols characters long, filled with emptyCharacter.
		currentPage=new StringBuffer[rows];
		for(int i=0;i<rows;i++){
			currentPage[i]=new StringBuffer(cols);
			currentPage[i].setLength(cols);
			for(int j=0;j<cols;j++)
				currentPage[i].setCharAt(j,emptyCharacter);
		}
		pages.addElement(currentPage);
	}

	/**
	 *  Close the layer
	 */
	public void close() {

	}

	/**
	 *  Initialize the layer before any print command
	 */
	protected void init(){
		initialized=true;
		// Cuts rowHeight to three decimals. For example, height 100 with 60 rows gives 1666.66…
		// before the floor, then 1.666.
		rowHeight=pageHeight*1000/rows;
		rowHeight=Math.floor(rowHeight)/1000;
	}


	/**
	 *  Print an elemnt in the report
	 */
	public void print(RObject o, double x, double y, Object Value) {

		if(!initialized ) init();
		if (o instanceof RLine)  {
			printLine((RLine)o,x,y,Value);
			return;
		}

		if (o instanceof RRectangle)  {
			printRectangle((RRectangle)o,x,y,Value);
			return;
		}
		if (o instanceof RField)  {
			printField((RField)o,x,y,Value);
			return;
		}

		if (o instanceof RCheck)  {
			printCheck((RCheck)o,x,y,Value);
			return;
		}

		if (o instanceof RCombo)  {
			printCombo((RCombo)o,x,y,Value);
			return;
		}

	}

	protected void printString(String s,int x, int y, Font font){

		// Text starting past the last column or on a row off the page is dropped. Text that would
		// run past the last column is cut at the right edge: 10 characters at column 75 of 80 keep
		// only the first 5.
		if(s==null) return;
		if(s.length()==0) return;
		if(x>cols || y<0 || y>=rows)
			return;

		if(s.length()+x>cols)
			s=s.substring(0,cols-x);

		for(int i=0;i<s.length();i++)
			currentPage[y].setCharAt(x+i,s.charAt(i));
	}

	/** Draws a horizontal or vertical line made of characters **/
	private void  printLine(int x1,int y1,int x2,int y2){

		Font font=new Font("Courier",Font.PLAIN,10);
		// Both ends are inclusive, so x1..x2 gives x2-x1+1 dashes. A horizontal line whose end is
		// before its start draws nothing; a vertical one runs between its two rows either way.
		if(y1==y2){  // horizontal , from x1 to x2 , y1==y2
			String lineStr="";
			for(int j=x1;j<=x2;j++) lineStr+="-";
			printString(lineStr,x1,y1,font);
		}
		else {        // Vertical,from y1 to y2 , x1==x2
			String lineStr="|";
			for (int j=Math.min(y1,y2);j<=Math.max(y1,y2);j++)
				printString(lineStr,x1,j,font);
		}
	}

	protected void  printRectangle(RRectangle RRec,double px,double py,Object Value){

		printLine(getCol(px),getRow(py),getCol(px),getRow(py+RRec.height));
		printLine(getCol(px+RRec.width),getRow(py),getCol(px+RRec.width),getRow(py+RRec.height));
		printLine(getCol(px),getRow(py+RRec.height),getCol(px+RRec.width),getRow(py+RRec.height));
		printLine(getCol(px),getRow(py),getCol(px+RRec.width),getRow(py));
	}

	protected void printLine(RLine RLi,double px,double py,Object Value){

		double tmpH, tmpW;
		tmpH = RLi.height;
		tmpW = RLi.width;
		if (RLi.lineDirection == RLine.HORIZONTAL){
			tmpH = 0;
		}
		if (RLi.lineDirection == RLine.VERTICAL){
			tmpW = 0;
		}
		printLine(getCol(px),getRow(py),getCol(px+tmpW),getRow(py-tmpH));
	}

	protected void  printField(RField RFi,double px,double py,Object Value){

		try {
			if(RFi.lines==null) return;


			for (int i=0;i<RFi.lines.length;i++){
				String lin = RFi.lines[i];
				int fwidth=getCol(RFi.width);
				int offset=0;
				// ALIGN_RIGHT pushes the line to the right edge of the field's column width, and
				// ALIGN_CENTER centres it. Text wider than the field gets offset 0.
				if((RFi.Align==RField.ALIGN_RIGHT)&&(fwidth>lin.length()))
					offset=fwidth-lin.length();

				if((RFi.Align==RField.ALIGN_CENTER)&&(fwidth>lin.length()))
					offset=(fwidth-lin.length())/2;

				printString(lin,getCol(px)+offset,getRow(py)+i,RFi.FontType);
			}
		}
		catch(Exception e) {
			System.out.println("Error adding TXT Field "+e.getMessage());
			e.printStackTrace();
		}
	}

	protected void  printCheck(RCheck RCh,double px,double py,Object Value){

		// A missing value counts as checked. An unchecked box prints nothing and leaves the cell
		// blank.
		if(Value==null) Value=new Boolean(true);
		if(Value instanceof Boolean){
			Boolean b=(Boolean)Value;
			try {
				if(b.booleanValue()){
					printString("X",getCol(px),getRow(py),new Font("Courier",Font.PLAIN,10));
				}
			}
			catch(Exception e){
				System.out.println("Error adding check: "+e.getMessage());
			}
		}
	}

	protected void  printCombo(RCombo RCo,double px,double py,Object Value){

		if(Value==null)
			Value=RCo.getdefaultValue();

		if(Value==null) return;

		// Numeric values are turned into strings so they can be matched against the string Keys.
		// The first exact match wins.
		if(Value instanceof Integer)
			Value=Value.toString();
		if(Value instanceof Long)
			Value=Value.toString();
		if(Value instanceof Double)
			Value=Value.toString();

		if(!(Value instanceof String))
			return;

		String k=(String)Value;

		int i;
		for (i=0;i<RCo.Keys.length;i++)
			if(k.compareTo(RCo.Keys[i])==0)
				break;

		if(i>=RCo.Keys.length) return;
		if(i>=RCo.Values.length) return;
		if(RCo.Values[i]==null) return;
		if(RCo.Values[i] instanceof String){
			String s=(String)RCo.Values[i];

			String lin =s;
			// With printKey set, the output is the key, one space, then the value text.
			if (RCo.printKey )
				lin =k+" "+s;

			int fwidth=getCol(RCo.width);
			int offset=0;
			if((RCo.Align==RField.ALIGN_RIGHT)&&(fwidth>lin.length()))
				offset=fwidth-lin.length();

			if((RCo.Align==RField.ALIGN_CENTER)&&(fwidth>lin.length()))
				offset=(fwidth-lin.length())/2;

			printString(lin,getCol(px)+offset,getRow(py),RCo.FontType);
		}
	}

	/**
	 * Holds one StringBuffer[] grid per page, in page order.
	 */
	public Vector getOutput(){
		return(pages);
	}
}
