package com.peltanor.rreport;

import com.peltanor.textprinter.TextPrinter;
import com.peltanor.textprinter.TextProperties;

import java.awt.Font;

/** This is an export layer that prints a report using a virtual text printer  **/

public class TextPrinterLayer extends TextLayer {

	protected TextPrinter printer=null;
	protected int pageNumber=0;

	/**
	 * Creates a layer with width w and height h that prints on the given text printer
	 */
	public TextPrinterLayer(double w, double h,TextPrinter p){
		
		super(w,h);
		printer=p;
		pageNumber=0;
	}

	/**
	 *  Name of the layer
	 */
	public String getName() { return("TEXTPRINTER");}


	/**
	 *  Flush the page and start a new one
	 */
	public void newPage() throws Exception {

		// The first call only counts the page, so the printer gets a page break before every page
		// except the first. This override never calls createPage, so no character grid is built.
		pageNumber++;
		if(pageNumber>1) printer.newPage();
	}


	/**
	 *  Close the layer
	 */
	public void close() {
		super.close();
	}

	/**
	 *  Initialize the layer before any print command
	 */
	protected void init(){
		super.init();
	}


	/**
	 *  Print an element in the report
	 */
	public void print(RObject o, double x, double y, Object Value) {
		super.print(o,x,y,Value);
	}

	protected void printString(String s,int x, int y, Font font){

		if(s==null) return;
		if(s.length()==0) return;
		if(x>cols)
			return;

		if(s.length()+x>cols)
			s=s.substring(0,cols-x);

		// Each character is sent as its own printString call. A null font falls back to Courier
		// plain 10. Otherwise bold, italic and font name are copied onto the printer's default
		// properties.
		for(int i=0;i<s.length();i++)
			if(font!=null){
				TextProperties p=printer.getDefaultTextProperties();
				p.bold=font.isBold();
				p.italic=font.isItalic();
				p.fontName=font.getFontName();
				printer.printString(""+s.charAt(i),y,x+i,p);
			}
			else{
				printer.printString(""+s.charAt(i),y,x+i,new Font("Courier",Font.PLAIN,10));
			}
	}

	protected void  printRectangle(RRectangle RRec,double px,double py,Object Value){
		// The printer draws the whole box from its two corner cells, instead of four separate
		// lines.
		printer.printRectangle(getCol(px),getRow(py),getCol(px+RRec.width),getRow(py+RRec.height));
	}

	protected void printLine(RLine RLi,double px,double py,Object Value){

		if (RLi.lineDirection == RLine.HORIZONTAL){
			printer.printHorizontalLine(getRow(py),getCol(px),getCol(px+RLi.width));
		}
		else if (RLi.lineDirection == RLine.VERTICAL){
			printer.printVerticalLine(getCol(px),getRow(py),getRow(py-RLi.height));
		}
	}
}
