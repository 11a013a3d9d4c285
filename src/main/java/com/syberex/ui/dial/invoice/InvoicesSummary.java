package com.syberex.ui.dial.invoice;

/**
 * Contains information about invoices summary: invoice and credit totals
 */
public class InvoicesSummary
{
	/**
	 * Dates and totals are kept as ready-made display strings. No arithmetic or parsing happens
	 * here.
	 */
	private String fromDate;
	private String toDate;
	private String invoicesTotal;
	private String creditsTotal;
	private String grandTotal;
	/**
	 * Only stored and returned here. Callers decide what to hide when it is false.
	 */
	private boolean isDisplayPrice; // flag to know whether to display the price or not.
	
	/**
	 * Constructor with information about respective dates and totals
	 */
	public InvoicesSummary(boolean isDispPrice, String fromDate, String toDate, String invoicesTotal, String creditsTotal, String grandTotal)
	{
		// The constructor goes through the setters, so any checks added to them later also apply
		// at construction.
		setDisplayPrice( isDispPrice);
		setFromDate( fromDate);
		setToDate( toDate);
		setInvoicesTotal( invoicesTotal);
		setCreditsTotal( creditsTotal);
		setGrandTotal( grandTotal);
	}

	public String getFromDate()
	{
		return fromDate;
	}

	public void setFromDate( String fromDate)
	{
		this.fromDate = fromDate;
	}

	public String getToDate()
	{
		return toDate;
	}

	public void setToDate( String toDate)
	{
		this.toDate = toDate;
	}

	public String getInvoicesTotal()
	{
		return invoicesTotal;
	}

	public void setInvoicesTotal( String invoicesTotal)
	{
		this.invoicesTotal = invoicesTotal;
	}

	public String getCreditsTotal()
	{
		return creditsTotal;
	}

	public void setCreditsTotal( String creditsTotal)
	{
		this.creditsTotal = creditsTotal;
	}

	public String getGrandTotal()
	{
		return grandTotal;
	}

	public void setGrandTotal( String grandTotal)
	{
		this.grandTotal = grandTotal;
	}

	/** 
	 * returns the displaprice flag
	 * @return <code>boolean</code> - true if to display the price
	 * else false. 
	 */
	public boolean isDisplayPrice()
	{
		return isDisplayPrice;
	}

	/** 
	 * sets the display price flag
	 * @param <code>b</code> - display flag.
	 */
	public void setDisplayPrice(boolean b)
	{
		isDisplayPrice = b;
	}

}
