package com.peltanor.rreport;

/** An area holding a page break ends the page after it is printed */
public class RPageBreak extends RObject {
}
