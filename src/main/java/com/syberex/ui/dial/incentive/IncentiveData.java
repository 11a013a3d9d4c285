/*
 * Gathers a user's incentive standing from the server and turns it into points, goals, days-left
 * texts and bar positions for display. sendRequest starts a background request whose replies are
 * routed by message type to the parse methods, which fill the shared fields. On success,
 * handleCruiseRequestComplete builds the labels, folds monthly bonuses into the month and year
 * totals and then asks for today's invoices. That request recalculates the bar positions, posts an
 * IncentiveDataEvent and fetches per-invoice chance points in a batch that ends with a completion
 * event. After loading, the add and subtract methods adjust the running totals locally.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.common.wobject.DialConstants;
import com.syberex.dca.GetInvoicesRequest;
import com.syberex.dca.Invoice;
import com.syberex.dca.Request;
import com.syberex.dca.request.BIR0091;
import com.syberex.dca.request.BIR0092;
import com.syberex.dca.request.BIR0093;
import com.syberex.dca.request.BIR0094;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.event.IncentiveDataEvent;
import com.syberex.ui.dial.request.GetCurrentDayChancesPoints;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.BatchRequestCompleteEvent;
import com.syberex.ui.shared.request.BatchRequest;
import com.syberex.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class IncentiveData {
	
	/**
	 * Static and shared by every instance; each constructor sets its minimum fraction digits to 2.
	 */
	public static final DecimalFormat DOLLAR_FORMATTER = new DecimalFormat("##,###,###.##"); 
	public static final DecimalFormat POINTS_FORMATTER = new DecimalFormat("$##,###,###"); 
	
	public static final String PROGRAM_PACE_LABEL = "Total Program";
	public static final String MONTH = "Month";
	public static final String GOLD_PACE = "Gold Pace";
	public static final String MONTH_PACE = "Gold Pace";
	
	private static final String DAYS_LEFT = " days left";
	private static final String GOLD_TEXT = "Gold";
	private static final String SILVER_TEXT = "Silver";
	private static final String BRONZE_TEXT = "Bronze";
	/**
	 * The bar height that every virtual line is scaled to, where reaching the goal equals 500.
	 */
	public static final double GOLD_LINE = 500d;
	/**
	 * Divisor for the year's expected-pace calculation; the Canadian value replaces it when the
	 * DCA port is recognised as Canadian.
	 */
	private static final int DAYS_IN_YEAR_US = 298;
	private static final int DAYS_IN_YEAR_CAN = 298;

	private Vector<MonthlyBonusPoints> monthlyPointsList = new Vector<MonthlyBonusPoints>();
	private String currentMonthDisplayStr;
	private int salesDaysInMonth;
	private int salesDaysLeftInMonth;
	private double currentMonthGoalPoints;
	private double currentMonthVirtualLine;
	private double bronzeGoalPoints;
	private double silverGoalPoints;
	private int salesDaysLeftInYear;
	private double goldVirtualLine;
	private double bronzeVirtualLine;
	private double silverVirtualLine;
	private String daysInMonthLeftText = "";
	private String daysInYearLeftText = "";
	private String programLabelText;
	private String silverText;
	private String goldText;
	private String bronzeText;
	private int yearPointsVirtualLine;
	private int monthPointsVirtualLine;
	private double goldGoalPoints;
	private int daysInYear = DAYS_IN_YEAR_US;
	private boolean incentive = false;
	private int chancesCount;
	private double chancesSalesPoints;
	private double pointsPerChance;
	private boolean isError;

	private IncentiveDataPoint yearPoints;
	private IncentiveDataPoint monthPoints;
	private IncentiveDataPoint bonusGoalPoints2016Cruise;
	private boolean domesticPoints = false;
	/**
	 * When false, addChancesCount and subtractChancesCount leave the count unchanged.
	 */
	private boolean isUpdateDailyChanceCounter = true;

	public IncentiveData(boolean isUpdateDailyChanceCounter) {
		this();
		
		this.isUpdateDailyChanceCounter = isUpdateDailyChanceCounter;
	}
	
	public IncentiveData() {
		yearPoints = new IncentiveDataPoint();
		monthPoints = new IncentiveDataPoint();
		bonusGoalPoints2016Cruise = new IncentiveDataPoint();
		
		monthlyPointsList =  new Vector<MonthlyBonusPoints>();
		
		if ( DialConstants.isCNDPort(String.valueOf(DialClientConstants.getDCAPort()))){
			daysInYear = DAYS_IN_YEAR_CAN;
		}
		DOLLAR_FORMATTER.setMinimumFractionDigits(2);
	}

	/**
	 * The flags are reset on the caller's thread before the early return, so a sales associate
	 * with no active customer ends up with no incentive and no error.
	 */
	public void sendRequest() {
		incentive = false;
		isError = false;
		domesticPoints = false;
		
		// A sales associate with no active customer gets no request at all.
		if (UserManager.LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()) && StringUtil.isEmpty(DialClientConstants.getServer().getActiveCustomer())) {
			return;
		}
		
		Runnable runnable = new Runnable() {
			public void run() {
				//Load Cruise Promo data
				monthlyPointsList.clear();
				GetIncentiveRequest r = new GetIncentiveRequest();
				try {
					r.send();
				} catch (Exception ex) {
					ApplLog.getLogger(IncentiveData.class).error("", ex);
				}
			}
		};
		new Thread(runnable, "loading GetCriuisePromoStatus").start();
	}

	/**
	 * Overwrites the chance count with the server's SalesPoints value.
	 */
	private void parseBIR0094(BIR0094 response){
		chancesCount = response.getIntValue("SalesPoints");
	}
	
	private void parseBIR0092(BIR0092 response) {
		MonthlyBonusPoints monthlyPoints = new MonthlyBonusPoints(response);
		monthlyPointsList.add(monthlyPoints);
	}
	
	private void parseBIR0093(BIR0093 response) {
		String currMonth = response.getTrimValue("CurrentMonthName");
		salesDaysInMonth = response.getIntValue("SalesDaysInMonth");
		salesDaysLeftInMonth = response.getIntValue("SalesDaysLeftInMonth");

		currentMonthDisplayStr  = currMonth;
		currentMonthGoalPoints = response.getDoubleValue("CurrentMonthGoal", 2);
		monthPoints.setSalesPoints(response.getIntValue("CurrentMonthSalesPoints"));
		// Expected points at an even daily pace, e.g. goal 3000, 20 days, 5 left: 3000/20*15 =
		// 2250, giving a line of 500*2250/3000 = 375; with 0 days in the month the double division
		// yields Infinity or NaN instead of throwing.
		double expectedPoints = (currentMonthGoalPoints / salesDaysInMonth) * (salesDaysInMonth - salesDaysLeftInMonth);
		currentMonthVirtualLine = getVirtualLine(currentMonthGoalPoints, GOLD_LINE, expectedPoints);
	}
	
	private void parseBIR0091(BIR0091 response) {
		bronzeGoalPoints = response.getDoubleValue("BronzeGoal", 2);
		silverGoalPoints = response.getDoubleValue("SilverGoal", 2);
		goldGoalPoints = response.getDoubleValue("GoldGoal", 2);

		yearPoints.setSalesPoints(response.getIntValue("SalesPoints"));
		salesDaysLeftInYear = response.getIntValue("SalesDaysLeftinYear");
		
		// Expected year pace, e.g. gold goal 10000 with 149 of 298 days left: 10000/298*149 =
		// 5000, placing the gold pace line at 250.
		double expectedPoints = (goldGoalPoints / daysInYear) * (daysInYear - salesDaysLeftInYear);
		goldVirtualLine = getVirtualLine(goldGoalPoints, GOLD_LINE, expectedPoints);
		// Bronze and silver marks are scaled against the gold goal, so they sit below the 500 line
		// in proportion to their goals.
		bronzeVirtualLine = getVirtualLine(goldGoalPoints, GOLD_LINE, bronzeGoalPoints);
		silverVirtualLine = getVirtualLine(goldGoalPoints, GOLD_LINE, silverGoalPoints);
	}
	
	class GetIncentiveRequest extends Request {
		GetIncentiveRequest() {
			super(DialClientConstants.getServer());
		}
		public String messageID() {
			return "BIQ0091";
		}
		public String statusMessage() {
			return "Getting Incentive Points";
		}
		/**
		 * BIR0091 to BIR0093 mark the user as having an incentive, while BIR0094 only marks that
		 * chance points exist; other message types are ignored.
		 */
		protected void handleResponse(String typeMsgID, String data)
			throws Throwable {
			if (typeMsgID.equals("BIR0091")) {
				BIR0091 r = new BIR0091("BIR0091", data);
				parseBIR0091(r);
				incentive = true;
			} else
			//monthly incentive points   
			if (typeMsgID.equals("BIR0092")) {
				BIR0092 r = new BIR0092("BIR0092", data);
				parseBIR0092(r);
				incentive = true;
			} else
			//current month incentive data
			if (typeMsgID.equals("BIR0093")) {
				BIR0093 r = new BIR0093("BIR0093", data);
				parseBIR0093(r);
				incentive = true;
			} else
			if (typeMsgID.equals("BIR0094")) {
				BIR0094 r = new BIR0094("BIR0094", data);
				domesticPoints = true;
				parseBIR0094(r);
			}
		}
		protected void handleError(String errorText) {
			this.errorText = errorText;
			isError = true;
		}
		/**
		 * With no error, processing moves on to the labels and today's points; with an error,
		 * totals are still recalculated and the event is posted so listeners learn the outcome.
		 */
		protected void handleComplete() {
			if (errorText == null) {
				//Cruise Promo
				handleCruiseRequestComplete();
			} else {
				yearPoints.calculateTotalPoints();
				monthPoints.calculateTotalPoints();
				postEvent();
			}
		}
	}

	class GetTodaysPoints extends GetInvoicesRequest {
		private List<Invoice> invoices = new ArrayList<Invoice>();
		
		GetTodaysPoints() {
			// Requests invoices from today to today, so only the current day's invoices are
			// collected.
			super(DialClientConstants.getServer(), new Date(), new Date(), null, null, null, null, null, null);
		}
		
		public String statusMessage() {
			return "Getting today's points";
		}
		
		protected void invoiceReceived(Invoice invoice) {
			invoices.add(invoice);
		}
		
		protected void handleError(String errorMsg) {
			logger.error(errorMsg);
		}
		
		/**
		 * Bar positions and the event reflect the loaded totals before per-invoice chance points
		 * are fetched.
		 */
		protected void handleComplete() {
			updateVirtualLines();
			postEvent();
			updateChances(invoices);
		}
	}
	
	private void updateVirtualLines() {
		yearPointsVirtualLine = (int) getVirtualLine(goldGoalPoints, GOLD_LINE, yearPoints.getTotal());
		monthPointsVirtualLine = (int) getVirtualLine(currentMonthGoalPoints, GOLD_LINE, monthPoints.getTotal());
	}
	
	/**
	 * Scales currentValue against goal onto a bar of height fillLevel; a goal of 0 gives Infinity
	 * or NaN, since this is double arithmetic.
	 */
	public double getVirtualLine(double goal, double fillLevel, double currentValue) {
		return (fillLevel * currentValue) / goal;
	}
	
	public Vector<MonthlyBonusPoints> getMonthlyPointsList() {
		return monthlyPointsList;
	}
	
	public String getCurrentMonthStr() {
		return currentMonthDisplayStr;
	}
	
	public double getCurrentMonthVirtualLine() {
		return currentMonthVirtualLine;
	}
	
	public double getBronzeGoalPoints() {
		return bronzeGoalPoints;
	}
	
	public boolean hasGoals() {
		// Bronze goal acts as the marker for whether goal data was received.
		return bronzeGoalPoints != 0;
	}
	
	public double getSilverGoalPoints() {
		return silverGoalPoints;
	}
	
	public double getGoldVirtualLine() {
		return goldVirtualLine;
	}

	public double getBronzeVirtualLine() {
		return bronzeVirtualLine;
	}

	public double getSilverVirtualLine() {
		return silverVirtualLine;
	}
	
	public String getDaysInMonthLeftText() {
		return daysInMonthLeftText;
	}

	public String getProgramLabelText() {
		return programLabelText;
	}

	public String getDaysInYearLeftText() {
		return daysInYearLeftText;
	}
	
	public String getSilverText() {
		return silverText;
	}
	
	public String getGoldText() {
		return goldText;
	}
	
	public String getBronzeText() {
		return bronzeText;
	}
	
	public double getYearTotalPoints() {
		return yearPoints.getTotal();
	}
	
	public double getYearSalesPoints() {
		return yearPoints.getSalesPoints();
	}
	
	public double getYearPointsVirtualLine() {
		return yearPointsVirtualLine;
	}
	
	public double getMonthTotalPoints() {
		return monthPoints.getTotal();
	}

	public double getMonthPointsVirtualLine() {
		return monthPointsVirtualLine;
	}
	
	public double getGoldGoalPoints() {
		return goldGoalPoints;
	}
	
	public boolean hasIncentive() {
		return incentive;
	}
	
	public int getChancesCount() {
		return chancesCount;
	}
	
	public double getChancesSalesPoints() {
		return chancesSalesPoints;
	}
	
	public double getPointsPerChance() {
		return pointsPerChance;
	}
	
	public boolean isError() {
		return isError;
	}

	public boolean hasChancesPoints() {
		return domesticPoints;
	}
	
	private void postEvent() {
		IncentiveDataEvent event = new IncentiveDataEvent(this, this);
		EventManager.getInstance().post(event);
	}

	private BatchRequestCompleteEvent createCurrentDayCompleteEvent() {
		return new GetCurrentDayChancesComplteEvent(this);
	}
	
	private void updateChances(List<Invoice> invoices) {
		processCruisePromo(invoices);
	}
	
	/**
	 * An empty invoice list posts the completion event at once, so listeners are notified whether
	 * or not any batch is sent.
	 */
	private void processCruisePromo(List<Invoice> invoices) {
		if (invoices.isEmpty()) {
			BatchRequestCompleteEvent event = createCurrentDayCompleteEvent();
			EventManager.getInstance().post(event);
			return;
		}
		
		BatchRequest batchReq = new BatchRequest(DialClientConstants.getServer(), this) {
			protected BatchRequestCompleteEvent createBatchCompleteEvent() {
				return createCurrentDayCompleteEvent();
			}
		};
		
		for (Invoice invoice : invoices) {
			batchReq.addRequest(new GetCurrentDayChancesPoints(invoice));
		}
		
		batchReq.send();
	}
	
	public void addSalesPoints(double points) {
		// Ignored until a BIR0091 reply sets days left above 0, and once the year's sales days run
		// out; the same guard applies to the other point adjustments.
		if (salesDaysLeftInYear <= 0)
			return;
		
		yearPoints.addSalesPoints(points);
		monthPoints.addSalesPoints(points);
		
		updateVirtualLines();
	}

	public void addBonusPoints(double points) {
		if (salesDaysLeftInYear <= 0)
			return;
		
		yearPoints.addBonusPoints(points);
		monthPoints.addBonusPoints(points);
		
		updateVirtualLines();
	}
	
	public void subtractSalesPoints(double points) {
		if (salesDaysLeftInYear <= 0)
			return;
		
		yearPoints.subtractSalesPoints(points);
		monthPoints.subtractSalesPoints(points);
		
		updateVirtualLines();
	}

	public void subtractBonusPoints(double points) {
		if (salesDaysLeftInYear <= 0)
			return;
		
		yearPoints.subtractBonusPoints(points);
		monthPoints.subtractBonusPoints(points);
		
		updateVirtualLines();
	}
	
	public void addChancesCount(int chances) {
		// Only applies after a BIR0094 reply arrived and when the daily counter is enabled.
		if (domesticPoints && isUpdateDailyChanceCounter){
			chancesCount += chances;
		}
	}
	
	public void subtractChancesCount(int chances) {
		if (domesticPoints && isUpdateDailyChanceCounter) {
			chancesCount -= chances;
		}
	}

	public boolean isUpdateDailyChanceCount() {
		return isUpdateDailyChanceCounter;
	}

	public double getYearBonusGoalPoints() {
		return bonusGoalPoints2016Cruise.getBonusPoints();
	}	
	
	public double getYearBonusPoints() {
		return yearPoints.getBonusPoints();
	}
	
	public double getCurrentMonthGoalPoints() {
		return currentMonthGoalPoints;
	}
	
	public double getMonthBonusPoints() {
		return monthPoints.getBonusPoints();
	}
	
	public double getMonthSalesPoints() {
		return monthPoints.getSalesPoints();
	}
	
	private void handleCruiseRequestComplete() {
		if (hasGoals()) {
			// Left as empty strings when no bronze goal was received.
			daysInMonthLeftText = salesDaysLeftInMonth + DAYS_LEFT;
			daysInYearLeftText = salesDaysLeftInYear + DAYS_LEFT;
		}
		programLabelText = PROGRAM_PACE_LABEL;
		// Goals are truncated to whole numbers before formatting, so 12345.67 shows as "Bronze
		// $12,345".
		bronzeText = BRONZE_TEXT + " "+ POINTS_FORMATTER.format((int) bronzeGoalPoints);
		silverText = SILVER_TEXT + " "+ POINTS_FORMATTER.format((int) silverGoalPoints);
		goldText = GOLD_TEXT + " " + POINTS_FORMATTER.format((int) goldGoalPoints);
		
		GetTodaysPoints request = new GetTodaysPoints();
		try {
			request.send();
		} catch (Exception e) {
			ApplLog.getLogger(IncentiveData.class).error("", e);
		}
		// Sorting by end date puts the year's goal entry last, which the month-bonus lookup below
		// depends on.
		Collections.sort(monthlyPointsList, new Comparator<MonthlyBonusPoints>() {
			public int compare(MonthlyBonusPoints p1, MonthlyBonusPoints p2) {
				return p1.getEndDate().compareTo(p2.getEndDate());
			}
		});
		
		if (monthlyPointsList.isEmpty() == false){
			// The month's bonus is the entry before the last, the year's bonus goal; a list holding
			// only that goal has no month bonus.
			MonthlyBonusPoints mbPoints = monthlyPointsList.size() > 1 ? monthlyPointsList.get(monthlyPointsList.size() - 2) : null;
			monthPoints.setBonusPoints(mbPoints == null ? 0 : mbPoints.getBonusPoints());
			monthPoints.calculateTotalPoints();
			double yearBonusPoints = 0.0;
			MonthlyBonusPoints yearGoalPoints = null;
			for (MonthlyBonusPoints mBPoint : monthlyPointsList){
				// Any entry whose description contains "goal" in any letter case is the year goal,
				// and the last such entry wins; every other entry adds to the year's bonus.
				if (mBPoint.getBonusDescription().toLowerCase().contains("goal") ){
					yearGoalPoints = mBPoint;
					bonusGoalPoints2016Cruise.setBonusPoints(mBPoint.getBonusPoints());
					bonusGoalPoints2016Cruise.calculateTotalPoints();
				} else{
					yearBonusPoints += mBPoint.getBonusPoints();
				}
			}
			yearPoints.setBonusPoints(yearBonusPoints);
			yearPoints.calculateTotalPoints();
			updateVirtualLines();
			
			//exclude year bonus goal points if present
			if (yearGoalPoints != null){
				// Removed so callers of getMonthlyPointsList see only the monthly bonuses.
				monthlyPointsList.remove(yearGoalPoints);
			}
		}
	}
	
}
