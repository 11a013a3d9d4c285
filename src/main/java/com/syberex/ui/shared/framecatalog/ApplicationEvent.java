/*
 * Event naming a source together with a part, a product and a year. All values are set in the
 * constructor and only read through getters.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Product;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.util.EventObject;

@SuppressWarnings("serial")
public class ApplicationEvent extends EventObject {
	private DIALPart part;
	private Product product;
	private String year;

	public ApplicationEvent(Object source, DIALPart part, Product product, String year) {
		super(source);
		this.part = part;
		this.product = product;
		this.year = year;
	}

	public DIALPart getPart() {
		return part;
	}
	
	public Product getProduct(){
		return product;
	}

	public String getYear() {
		return year;
	}
}
