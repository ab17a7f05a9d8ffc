/*
 * Builds an XML document as one growing string. The constructor opens a root element named after
 * the title, and each print call writes one element named after the object, holding its escaped
 * value, inside an element for the object's area. Open area elements sit on a stack and are closed
 * when the area changes, when an object name repeats within the same area, or when close runs.
 * Call close before getOutput, or the area and root elements stay unclosed.
 */
package com.peltanor.rreport;

import java.util.Hashtable;
import java.util.Stack;

/** This is an export layer that writes the report content as XML  */

public class XmlLayer implements ExportLayer {

	private String sOutput="<?xml version=\"1.0\"?>";
	private RArea lastArea = null;
	private String title="";
	/**
	 * Names written into the current area element, used as a set. A repeated name starts a fresh
	 * element for the same area.
	 */
	private Hashtable printedObjects= new Hashtable();
	private boolean firstFieldInArea=false;
	private Stack areasStack=new Stack();
	public boolean nestAreas=false;
	private Hashtable areasToIgnore=new Hashtable();

	/**
	 * Creates an XML document whose root element is named after the title
	 */
	public XmlLayer(int w, int h,String sTitle){
		title=sTitle;
		sOutput+="<"+title+">";
	}

	/**
	 *  Name of the layer
	 */
	public String getName() { return("XML");}


	/**
	 *  Flush the page and start a new one
	 */
	public void newPage() throws Exception {
	}


	/**
	 *  Close the layer
	 */
	public void close() {
		emptyStack();
		sOutput+="</"+title+">";
	}

	public void ignoreArea(String areaname){
		if(!areasToIgnore.containsKey(areaname))
			areasToIgnore.put(areaname,areaname);
	}
	
	/**
	 *  Print an element in the report
	 */
	public void print(RObject o, double x, double y, Object Value) {

		// Objects without an area write nothing at all.
		if(o.area==null) return;
		// Once an area is seen with XML export turned off, its name stays in the ignore set for
		// the rest of this layer's life.
		if(!o.area.getExportXML())
			ignoreArea(o.area.getName());
		
		if(areasToIgnore.containsKey(o.area.getName()))
			return;


		// A new area element opens for the first object, on an area change, or on a repeated name.
		// Printing fields a, b, a in area "Detail" yields
		// <Detail><a>..</a><b>..</b></Detail><Detail><a>..</a>.
		if(lastArea!=null){
			if(lastArea!=o.area){
				printedObjects.clear();
				firstFieldInArea=true;
				newArea(o.area);
			}
			else{
				if(printedObjects.containsKey(o.name)){
					printedObjects.clear();
					firstFieldInArea=true;
					newArea(o.area);
				}
			}
		}
		else{
			printedObjects.clear();
			firstFieldInArea=true;
			newArea(o.area);
		}
		lastArea=o.area;
		printedObjects.put(o.name,o.name);

		// Objects other than fields, checks and combos still get an element, but it is empty.
		sOutput+="<"+o.name+">";
		if (o instanceof RField)  {
			printField((RField)o,x,y,Value);
		}

		if (o instanceof RCheck)  {
			printCheck((RCheck)o,x,y,Value);
		}

		if (o instanceof RCombo)  {
			printCombo((RCombo)o,x,y,Value);
		}

		sOutput+="</"+o.name+">";
	}


	protected void newArea(RArea a){

		if(!nestAreas)
			emptyStack();
		else{
			// These four area types close stacked areas until their linked area is on top, so they
			// nest inside it. With no linked area they close all of them. Other types are pushed
			// without closing anything.
			if(a.getAreaType()==128 || 
					a.getAreaType()==32 || a.getAreaType()==64 ||
					a.getAreaType()==8){
				while(areasStack.size()>0){
					if(a.getLinkedArea()==null){
						 emptyStack();break;
					}
					if(a.getLinkedArea()==areasStack.peek())
						break;
					else
						finishArea((RArea)areasStack.pop());
				}
			}
		}
		areasStack.push(a);
		// Spaces in area names become underscores, and finishArea does the same, so the open and
		// close tags match.
		sOutput+="<"+a.getName().replace(' ','_')+">";
	}

	protected void emptyStack(){
		while(areasStack.size()>0) finishArea((RArea)areasStack.pop());
	}
	protected void finishArea(RArea a){
		sOutput+="</"+a.getName().replace(' ','_')+">";
	}


	public String getOutput(){
		return(sOutput);
	}


	/**
	 * Escapes the five XML special characters as entity references and appends the result to the
	 * output.
	 */
	protected void addField(String v){
		String s="";
		for (int i=0; i<v.length(); i++) {
			char ch=v.charAt(i);

			switch (ch) {
			case '<': {
				s+="&lt;";
				break;
			}
			case '>': {
				s+="&gt;";
				break;
			}
			case '&': {
				s+="&amp;";
				break;
			}
			case '"': {
				s+="&quot;";
				break;
			}
			case '\'': {
				s+="&apos;";
				break;
			}
			default: {
				// Characters below space or above 127 become hex character references. For
				// example, tab becomes "&#x9;" and 0xE9 becomes "&#xe9;".
				if ((ch>=' ')&&(ch<=127)) {
					s+=ch;
				}
				else{
					s+="&#x" + Integer.toHexString(ch) + ";";
				}
			}
			}
		}
		sOutput+=s;
	}

	protected void  printField(RField RFi,double px,double py,Object Value){

		if(RFi.lines==null) return;

		String v="";

		for (int i=0;i<RFi.lines.length;i++){
			// Lines are joined with no separator, so ["ab","cd"] is written as "abcd".
			v+=RFi.lines[i];
		}
		addField(v);
	}

	protected void  printCheck(RCheck RCh,double px,double py,Object Value){

		// A null value counts as checked, so it is written as TRUE.
		if(Value==null) Value=new Boolean(true);
		if(Value instanceof Boolean){
			Boolean b=(Boolean)Value;
			if(b.booleanValue()){
				addField("TRUE");
			}
			else{
				addField("FALSE");
			}
		}
	}

	/**
	 * A number is matched as its string form against Keys. The Values entry at the same index is
	 * written, not the key.
	 */
	protected void  printCombo(RCombo RCo,double px,double py,Object Value){
		if(Value==null)
			Value=RCo.getdefaultValue();

		if(Value==null) return;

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
			addField((String)RCo.Values[i]);
		}
	}
}
