/*
 * Maps numeric invoice type codes to named constants with display descriptions, where 1 is Debit
 * and 2 is Credit.
 */
package com.syberex.dca;

/**
 * <strong>Invoice Type:</strong><br/> 
 * Enum to define all invoice types.
 */
public enum InvoiceType {
    Unknown(0,"Default"),
	Debit (1,"Invoice"),    
    Credit (2,"Credit");
    
    private int id;
	private String desc;
    
	private InvoiceType(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}

	public int getID(){
		return this.id;
	}
	
	public String getDescription(){
		return this.desc;
	}
	
	public static boolean isDebit(int id)
	{	
		if (InvoiceType.Debit.getID()== id)
			return true;
		else
			return false;
	}
	
	public static boolean isCredit(int id)
	{	
		if (InvoiceType.Credit.getID() == id)
			return true;
		else
			return false;
	}
	
	/**
	 * Scans the constants in turn and returns Unknown for any code with no match, such as 7;
	 * valueOf(0) also gives Unknown, but through a direct match.
	 */
	public static InvoiceType valueOf(int id)
	{
		for (InvoiceType type : InvoiceType.values())
		{
			if (type.getID() == id)
			{
				return type;
			}
		}
		return InvoiceType.Unknown;		
	}
}
