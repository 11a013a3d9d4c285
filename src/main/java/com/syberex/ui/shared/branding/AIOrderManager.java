package com.syberex.ui.shared.branding;

/**
 * Shows SYBEREX Delivery as Local Delivery for both carrier and service. Any other value,
 * including null, passes through unchanged.
 */
public class AIOrderManager extends BrandOrderManager
{
	private static final String SYBEREX_DELIVERY = "SYBEREX Delivery";
	private static final String LOCAL_DELIVERY = "Local Delivery";
	
	public AIOrderManager()
	{
		sDBrand = SDBrand.AI;
	}
	
	@Override
	public String getLocalDeliveryCarrierName(String name)
	{
		if(SYBEREX_DELIVERY.equals(name))
		{
			return LOCAL_DELIVERY;
		}
		else
		{
			return name;
		}
	}
	
	@Override
	public String getShippingServiceDescription(String serviceDesc)
	{
		if(SYBEREX_DELIVERY.equals(serviceDesc))
		{
			return LOCAL_DELIVERY;
		}
		else
		{
			return serviceDesc;
		}
	}
}
