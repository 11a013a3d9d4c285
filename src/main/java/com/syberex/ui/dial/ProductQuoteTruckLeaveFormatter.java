/*
 * Turns a product quote and a calendar into the truck-leave text shown for it. Builder.build
 * checks the quote's cases in a fixed order (call sales, under development, special order, local
 * oversized item, dynamic cutoff, valid submit-by, dynamic shuttle, then default), picks the first
 * subclass that matches and calls buildDisplayStr on it, so getDisplayStr is ready when build
 * returns. The base class supplies the shared date formatting: third-party carriers use a carrier
 * date string, others the local delivery date.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.ui.dial.pna.PnAUtil;
import com.syberex.ui.shared.Transport;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.Calendar;

abstract class ProductQuoteTruckLeaveFormatter {
	protected AbstractProductQuote pq;
	/**
	 * The base class never assigns this, so it stays null until a subclass's buildDisplayStr runs.
	 */
	protected String displayStr;
	protected java.util.Calendar calendarToFormat;

	public ProductQuoteTruckLeaveFormatter(AbstractProductQuote pq, java.util.Calendar calendarToFormat)
	{
		this.pq = pq;
		this.calendarToFormat = calendarToFormat;

	}

	public abstract void buildDisplayStr();

	/**
	 * Returns the display string built by buildDisplayStr.
	 * @return String
	 */
	public String getDisplayStr()
	{
		return displayStr;
	}

	protected String getCarrierID()
	{
		String carrierID = com.syberex.util.StringUtil.safeTrim(pq.getCarrier());

		return com.syberex.util.StringUtil.isNotEmpty(carrierID) ? carrierID : "";

	}

	protected String formatLocalDate() {

		String formattedDate ="";
		String carrierID = getCarrierID();
		
		// Third-party carriers take the carrier date path, which yields "Not Available" when no
		// quantity is available; other carriers use the local delivery date plus the quote's leave
		// day.
		if (DeliveryService.isThirdPartyCarrier(carrierID)) {
			formattedDate = formatUPSCarrierDate();
		} else {
			formattedDate = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(calendarToFormat , pq.getLeaveDay());
		}
		
		return formattedDate;
	}

	private String formatUPSCarrierDate() {

		String formattedDate = "";
		
		if (pq.getQtyAvailInt() == 0) {
			formattedDate = "Not Available";
		} else {
			formattedDate = getFormattedLocalDateForUPSCarrier(calendarToFormat, pq.getLeaveDay());

		}
	
		return formattedDate;		
	}
	private String getFormattedLocalDateForUPSCarrier(Calendar calendar, int leaveDay) {

		if (calendar == null) return "";
			
			
		// Formats in the customer's default ship-to time zone, offset by leaveDay.
		return CalendarUtil.getLocalizedReadableDateStrForUPSCarrier(
							CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone(), calendar, leaveDay);		
			
	}


	/**
	 * Picks the formatter that fits the product quote and builds its display string.
	 */
	public static class Builder {

		protected AbstractProductQuote pq;
		protected java.util.Calendar calendarToFormat;

		public Builder(AbstractProductQuote pq, java.util.Calendar calendarToFormat)
		{
			this.pq = pq;
			this.calendarToFormat = calendarToFormat;
		}

		public ProductQuoteTruckLeaveFormatter build()
		{
			// Stays null when pq is null or no case matches, for example a plain quote with a null
			// calendar; build then returns null.
			ProductQuoteTruckLeaveFormatter appliedPQTF = null;

			if (pq!=null)
			{

				// The first true check wins, so a special-order quote that is also a dynamic
				// cutoff gets the special-order formatter.
				if (PnAUtil.isDisplayCallSales(pq))
				{
					appliedPQTF=new CallSalesPQTruckLeaveFormatter(pq, calendarToFormat);
				}
				else if (PnAUtil.isUnderDevelopment(pq))
				{
					appliedPQTF=new UnderDevelopmentPQTruckLeaveFormatter(pq, calendarToFormat);
				} else if (isSpecialOrder())
				{
					appliedPQTF = new SpecialOrderPQTruckLeaveFormatter(pq, calendarToFormat);

				} else if (isLocalOversizedItemWithTruckLeaveInDeliveryField())
				{
					appliedPQTF=new LocalOversizedItemShipAtPQTruckLeaveFormatter(pq, calendarToFormat);

				} else if (pq.isDynamicCutoff())
				{
					appliedPQTF = new DynamicDeliveryPQTruckLeaveFormatter(pq, calendarToFormat);


				} else if (pq.isValidSubmitByTime())
				{
				    appliedPQTF=new EmptyCutOffPQTruckLeaveFormatter(pq, calendarToFormat);
				} else if (pq.isDynamicShuttleQuote()) {
				    appliedPQTF=new DynamicShuttleTruckLeaveFormatter(pq, calendarToFormat);
				}

				//not anything special
				else if (calendarToFormat!=null)
				{
					appliedPQTF = new DefaultPQTruckLeaveFormatter(pq, calendarToFormat);


					//build the default display string first
					appliedPQTF.buildDisplayStr();

					//use the newly created displayStr
					String displayStr = appliedPQTF.getDisplayStr();


					String carrierID = com.syberex.util.StringUtil.safeTrim(pq.getCarrier());
					// Example: a quote with carrier "X" whose default text is a date is available
					// and has a carrier, so a local or non-local delivery formatter replaces the
					// default one.
					boolean isOrderAvail = !displayStr.equals("Not Available" );
					boolean isCarrier = com.syberex.util.StringUtil.isNotEmpty(carrierID);

					//available and shipped by a carrier
					if (isOrderAvail && isCarrier)
					{

						if (CustomerProfile.getInstance().isLocalDeliveryCustomer())
						{
							appliedPQTF = new LocalDeliveryPQTruckLeaveFormatter(pq, calendarToFormat);
						} else
						{
							appliedPQTF = new NonLocalDeliveryPQTruckLeaveFormatter(pq, calendarToFormat);
						}

						//W_P carrier
						if(DeliveryService.W_P.getId().equals(carrierID))
							appliedPQTF = new WPDeliveryPQTruckLeaveFormatter(pq, calendarToFormat);
					}
				}
			}

			if (appliedPQTF!=null)
			{
				// On the default path this either builds the default string a second time or
				// builds the carrier formatter that replaced it.
				appliedPQTF.buildDisplayStr();
			}


			return appliedPQTF;
		}

		private boolean isLocalOversizedItemWithTruckLeaveInDeliveryField()
		{

			boolean isLocalOversizedItemWithTruckLeaveInDeliveryField = false;
			boolean isDynamicDeliveryCustomer = CustomerProfile.getInstance().isDynamicDeliveryCustomer();
			String carrierID = getCarrierID();
			if (isDynamicDeliveryCustomer && com.syberex.util.StringUtil.isEmpty(carrierID)  && !pq.isDynamicCutoff() && !isSpecialOrder())
			{
				isLocalOversizedItemWithTruckLeaveInDeliveryField = true;
			}
			return isLocalOversizedItemWithTruckLeaveInDeliveryField;
		}


		private boolean isSpecialOrder() {


			return (Transport.TransportType.SPECIAL.equals(pq.getTransportType())) ;

		}



		/**
		 * Returns the trimmed carrier id, or an empty string.
		 */
		private String getCarrierID()
		{
			String carrierID = com.syberex.util.StringUtil.safeTrim(pq.getCarrier());

			return StringUtil.isNotEmpty(carrierID) ? carrierID : "";

		}





	}

}
