/*
 * Holds a table and its outstanding-returns model, and on each print() hands both to a new
 * ReturnsPDFTableGenerator.
 */
package com.syberex.ui.dial.returns;

import com.syberex.ui.dial.print.ReturnsPDFTableGenerator;

import javax.swing.JTable;

public class ReturnsPrinting {
	
	private OutstandingReturnsModel outstandingReturnsModel;
	private JTable table;

    public ReturnsPrinting(JTable table, OutstandingReturnsModel tableModel) {
    	this.table = table;
    	this.outstandingReturnsModel = tableModel;
    }

    public void print() {
    	// A new generator is made for each call, so nothing carries over between prints.
    	new ReturnsPDFTableGenerator(this.table, this.outstandingReturnsModel).print();
    }
			
}
