/*
 * Holds one order's header state for the UI: order number, numeric status with its status text and
 * icon, address code, customer-created and locked flags, and created, modified and submitted
 * calendars. A header is built empty, from an SOR0030 response or from an SOR0001 response, and is
 * later refreshed in place by update(SOR1035) or copyValues. setStatus, setOrderStatus and
 * updateIcon keep the status text and icon in step with iStatus. The display getters choose
 * between the comment, a vehicle description and the short order number. Two headers are equal
 * when their order numbers match.
 */
package com.syberex.ui.dial;

import com.thinlink.xp.DocumentEvent;
import com.syberex.dca.OrderHeader;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Request;
import com.syberex.dca.VehicleDescUtil;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.SOR0001;
import com.syberex.dca.request.SOR0030;
import com.syberex.dca.request.SOR1035;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;

public class DIALOrderHeader extends OrderHeader
                                  implements Serializable {
  private DocumentEvent wcapCreateEvent = null;

  private boolean fromWCAP = false;

  /**
   * Set by the SOR0001 constructor; update() reads it to keep an in-use status shown as changeable
   * and to add " below" to the status message.
   */
  private boolean bLocked = false;

  /** raw address code */
  private int iAddress;

  /** address code zero-padded to three digits */
  private String sAddress;

  /**
   * Written only by updateIcon; stays null while no OrderStatusEnum matches iStatus.
   */
  private ImageIcon iconOrderIcon = null;
  // true when the order was loaded with a submitted status
  private boolean previouslySubmitted = false;

  /**
   * Filled here so that getCreateTime and getModifiedTime have a calendar on headers built with
   * the no-argument constructor.
   */
  private Calendar createdAtCal = CalendarUtil.getServerCalendar();

  private Calendar modifiedAtCal = CalendarUtil.getServerCalendar();

  /**
   * Null until a submit time is known; debugParam and copyValues both accept null here.
   */
  private Calendar submittedAtCal = null;

  private boolean reGetOrderLines = false;

  /**
   * Sets every inherited string to "" so equals, isCustomerCreated and the trim in update work on
   * an empty header.
   */
  public DIALOrderHeader() {
    sOrder = "";
    sCreateTime = "";
    sAmount = "";
    sComment = "";
    sCustomerCreated = "";
    sStatus = "";
    sStatusMessage = "";
    sApplication = "";
  }

  public DIALOrderHeader(SOR0030 sor) {
    super(sor);
    this.createdAtCal = sor.getCalendarValue("CreateTime");
    this.submittedAtCal = sor.getCalendarValue("SubmitTime");
    // With a submit time, the modified time is that submit time; otherwise it keeps the calendar
    // from the field initializer.
    if (this.submittedAtCal != null) {
      modifiedAtCal = sor.getCalendarValue("SubmitTime");
    }
    // Derives the status text and icon from the current iStatus; the submitted check below reads
    // the same value.
    this.setOrderStatus();
    if (this.iStatus == OrderStatusEnum.SUBMITTED_VAL) {
      this.previouslySubmitted = true;
    }
    DefaultVehicle vh = IGTables.descriptionToIGVehicle(sor
        .getTrimValue("ApplicationDescription"));
    // When the description maps to no catalog vehicle, the year, make and model are left
    // unchanged.
    if (vh != null) {
      setYearMakeModel(vh.getYear(), vh.getMakeDesc(), vh.getModelDesc());
    }
  }

  /**
   * Creates a locked, customer-created order header from the order number request.
   * 
   * @param sor
   */
  public DIALOrderHeader(SOR0001 sor) {
    // The status is not set here, so sStatus and the icon keep whatever they held before.
    this.setOrderNumber(sor.getValue("Order"));
    this.setAddressCode(sor.getIntValue("Address"));
    this.createdAtCal = sor.getCalendarValue("CreateTime");
    this.modifiedAtCal = sor.getCalendarValue("CreateTime");
    this.sCustomerCreated = "Y";
    this.bCustomerCreated = true;
    this.setLocked(true);
    this.sComment = " ";
    this.sAmount = "0";
  }

  /**
   * @return whether the order lines should be fetched again
   */
  public final boolean reGetOrderLines() {
    return reGetOrderLines;
  }

  /**
   * @param b The boolean to set.
   */
  public final void setReGetOrderLines(boolean b) {
    reGetOrderLines = b;
  }

  /**
   * @return Returns the previouslySubmitted.
   */
  public final boolean isPreviouslySubmitted() {
    return previouslySubmitted;
  }

  /**
   * Test Ordernumbers only
   */
  public boolean equals(Object o) {
    // Compares order numbers only; a null argument fails instanceof and gives false.
    if (!(o instanceof DIALOrderHeader)) {
      return false;
    }
    DIALOrderHeader otherOH = (DIALOrderHeader) o;
    if (this.sOrder.equals(otherOH.sOrder)) {
      return true;
    }
    else {
      return false;
    }
  }

  public String toString() {
    return this.sOrder;
  }

  /**
   * Updates the status text and the order icon from the numeric status.
   */
  protected void setOrderStatus() {
    OrderStatusEnum ose = OrderStatusEnum.valueOf(iStatus);
    // valueOf gives null for an unknown code; the previous status text is then kept.
    if (ose != null) {
      sStatus = ose.getStatusMessage(bCustomerCreated);
    }
    updateIcon();
  }

  private void updateIcon() {
    OrderStatusEnum ose = OrderStatusEnum.valueOf(iStatus);
    if (ose != null) {
      iconOrderIcon = ImageIcons.getIcon(ose.getIconName());
    }
  }

  public void setStatus(int status) {
    if (status == OrderStatusEnum.IN_USE_CHANGEABLE_VAL) {
      // Only for the in-use-changeable status: logging in as a customer forces "Y", and otherwise
      // the flag follows the existing string. The status text below depends on that flag.
      if (DialClientConstants.isLoginAsCustomer()) {
        this.sCustomerCreated = new String("Y");
      }
      bCustomerCreated = sCustomerCreated.equals("Y");
    }
    this.iStatus = status;
    this.setOrderStatus();
  }

  public String getStatusMessage() {
    return this.sStatusMessage;
  }

  public void setStatusMessage(String s) {
    this.sStatusMessage = s;
  }

  /** Icon for the current order status */
  public javax.swing.ImageIcon getImageIcon() {
    return iconOrderIcon;
  }

  public String getComment() {
    return this.sComment;
  }

  public void setComment(String s) {
    // Every comment goes through Request.pad with width 20, including the one re-set in update.
    this.sComment = Request.pad(s, 20);
  }

  public String getOrderNumberShort() {
    // sOrder must hold only digits or parseInt throws NumberFormatException; "000123" gives "123".
    return Integer.toString(Integer.parseInt(sOrder)); //STRIP Leading Zeroes
  }

  public void setOrderNumber(String s) {
    this.sOrder = s;
  }

  public String getOrderNumber() {
    return this.sOrder;
  }

  public int getStatusInt() {
    return iStatus;
  }

  public String getCustomerCreatedStr() {
    return sCustomerCreated;
  }

  public boolean isCustomerCreated() {
    return sCustomerCreated.equals("Y");
  }

  public int getIntAddressCode() {
    return iAddress;
  }

  public String getStrAddressCode() {
    return sAddress;
  }

  public void setStrAddressCode(String s) {
    sAddress = s;
  }

  public void setAddressCode(int i) {
    iAddress = i;
    // Keeps sAddress in step with iAddress through Request.zeroPad with width 3; setStrAddressCode
    // changes only the string.
    this.sAddress = new String(Request.zeroPad(Integer.toString(i), 3));
  }

  public String getCreateTimeStr() {
    return this.sCreateTime;
  }

  public Date getCreateTime() {
    return this.createdAtCal.getTime();
  }

  public Date getModifiedTime() {
    return this.modifiedAtCal.getTime();
  }

  /**
   * Returns the order comment when enabled in the settings, otherwise the vehicle description,
   * otherwise the short order number.
   * 
   * @return formatted String for display
   */
  public String getDisplayString() {
    // The preference is read on each call, so a changed setting takes effect at the next display.
    boolean customerPref = LocalSettings.getInstance().getProperties().getBooleanVal(
        "PanelNavBar.OrderComment");
    if (customerPref) {
      String cmmt = StringUtil.safeTrim(getComment());
      if (!StringUtil.isEmpty(cmmt)) {
        return cmmt;
      }
    }
    String app = StringUtil.safeTrim(sApplication);
    // The vehicle text is used only when it passes the year/make/model format check; otherwise the
    // short order number is the last choice.
    if (!StringUtil.isEmpty(app) && VehicleDescUtil.isYearMakeModelVehicleFormat(app)) {
        return VehicleDescUtil.getVehicleDisplayString(app);
    }
    return getOrderNumberShort();
  }

  public String getDisplayVehicleStr() {
    String app = StringUtil.safeTrim(sApplication);
    // Text that fails the format check gives "" before the emptiness test is reached.
    if (!VehicleDescUtil.isYearMakeModelVehicleFormat(app)) {
        return "";
    }
    if (!StringUtil.isEmpty(app)) {
      return VehicleDescUtil.removeInvalidDisplay(VehicleDescUtil.getFormattedVehicleStr(app));
    }
    return "";
  }

  public String debugParam() {
    StringBuffer sb = new StringBuffer();
    sb.append("Order Number: ").append(this.sOrder).append(" ");
    // getDebugDate turns a null calendar into null, which StringBuffer prints as "null".
    Date d = getDebugDate(this.createdAtCal);
    Date m = getDebugDate(this.modifiedAtCal);
    sb.append("Create On: ").append(d).append(" ");
    sb.append("Modified On: ").append(m).append(" ");
    sb.append("Status: ").append(this.sStatus);
    return sb.toString();
  }

  private Date getDebugDate(Calendar cal) {
    Date da = null;
    if (cal != null) {
      da = cal.getTime();
    }
    return da;
  }

  public DocumentEvent getWcapCreateEvent() {
    return this.wcapCreateEvent;
  }

  public void setWcapCreateEvent(DocumentEvent te) {
    this.wcapCreateEvent = te;
  }

  public boolean isFromWCAP() {
    return fromWCAP;
  }

  public void setFromWCAP(boolean fromWCAP) {
    this.fromWCAP = fromWCAP;
  }

  public boolean isLocked() {
    return bLocked;
  }

  public void setLocked(boolean b) {
    bLocked = b;
  }

  /**
   * @return true if this order was created Today
   */
  public boolean isOrderCreatedToday() {
    // Day, month and year are compared in the default time zone, so the created calendar's own
    // zone is ignored; a creation at 23:30 in that calendar's zone can fall on another local date.
    Calendar cal = Calendar.getInstance();
    int todayDate = cal.get(Calendar.DAY_OF_MONTH);
    int todayMonth = cal.get(Calendar.MONTH);
    int todayYear = cal.get(Calendar.YEAR);
    Date createTime = getCreateTime();
    Calendar createCal = Calendar.getInstance();
    createCal.setTime(createTime);
    int createdDate = createCal.get(Calendar.DAY_OF_MONTH);
    int createdMonth = createCal.get(Calendar.MONTH);
    int createdYear = createCal.get(Calendar.YEAR);
    if (createdDate == todayDate && createdMonth == todayMonth && createdYear == todayYear) {
      return true;
    }
    return false;
  }

  /**
   * @return true if this order is a reserved order
   */
  public boolean isReservedOrder() {
    return OrderStatusEnum.isReservedOrder(iStatus);
  }

  /**
   * @return the createdAtCal
   */
  public Calendar getCreatedAtCal() {
    return createdAtCal;
  }

  /**
   * @return the modifiedAtCal
   */
  public Calendar getModifiedAtCal() {
    return modifiedAtCal;
  }

  public Calendar getSubmittedAtCal() {
    return this.submittedAtCal;
  }

  /**
   * @param sor
   */
  public void update(SOR1035 sor) {
    // a locked order in the allocated state is shown as open
    if (isLocked() && this.getStatusInt() == OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL) {
      // A locked, in-use-not-changeable order is switched to changeable and the response status is
      // ignored; setStatus also refreshes the text and icon.
      setStatus(OrderStatusEnum.IN_USE_CHANGEABLE_VAL);
    }
    else {
      // Any other case takes the status from the response.
      setStatus(sor.getIntValue("Status"));
    }
    // update the status message
    String m = sor.getTrimValue("StatusMessage");
    int status = this.getStatusInt();
    // Built locally from the two in-use values after the status was changed above.
    boolean isReserved = (status == OrderStatusEnum.IN_USE_CHANGEABLE_VAL || status == OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL);
    if (isLocked() && isReserved) {
      // For example, a locked reserved order of a non-customer gets both suffixes, "… below (wp)".
      m += " below";
    }
    if (!this.bCustomerCreated) {
      m += " (wp)";
    }
    this.setStatusMessage(m);
    //=====================================================
    //TRIM appended spaces from order comment
    String s = this.sComment.trim(); //removes trailing space(s)
    // The trimmed text is padded back to width 20 by setComment.
    this.setComment(s);
    //=====================================================
    //update account
    this.setAddressCode(sor.getIntValue("Address"));
    this.setOrderType(sor.getTrimValue("OrderType"));
  }

  public String getStatus() {
    return this.sStatus;
  }

  public String getApplication() {
    return this.sApplication;
  }

  /**
   * @param string
   */
  public void setApplication(String string) {
    sApplication = string;
  }

  public String getAmountStr() {
    return this.sAmount;
  }

  public SOR0030 getSOR0030() {
    return sor0030;
  }

  /**
   * @param header
   */
  public void copyValues(DIALOrderHeader header) {
    // A null source leaves this header unchanged.
    if (header == null) {
      return;
    }
    this.setAddressCode(header.getIntAddressCode());
    Calendar createCal = header.getCreatedAtCal();
    // Calendars are copied so that later changes to the source header's calendars don't reach this
    // one; a null source calendar leaves the current one in place.
    if (createCal != null) {
      this.createdAtCal = getCopyCal(createCal);
    }
    Calendar modCal = header.getModifiedAtCal();
    if (modCal != null) {
      this.modifiedAtCal = getCopyCal(modCal);
    }
    Calendar submitCal = header.getSubmittedAtCal();
    if (submitCal != null) {
      this.submittedAtCal = getCopyCal(submitCal);
    }
    // The remaining fields, including the SOR0030 reference, are taken as they are, not copied.
    this.sCustomerCreated = header.getCustomerCreatedStr();
    this.bCustomerCreated = header.isCustomerCreated();
    this.setLocked(header.isLocked());
    this.sComment = header.getComment();
    this.sAmount = header.getAmountStr();
    this.sor0030 = header.getSOR0030();
    this.sStatus = header.getStatus();
    this.iStatus = header.getStatusInt();
    this.sStatusMessage = header.getStatusMessage();
    this.sApplication = header.getApplication();
    this.setOrderType(header.getOrderType());
    this.supplierDropShip = header.isSupplierDropShip();
    // Only the icon is rebuilt, so the copied status text is kept rather than derived again from
    // iStatus.
    updateIcon();
  }

  private Calendar getCopyCal(Calendar cal) {
    if (cal == null) {
      return null;
    }
    // The copy keeps both the instant and the time zone of the source calendar.
    Calendar tempCal = CalendarUtil.getServerCalendar();
    tempCal.setTimeZone(cal.getTimeZone());
    tempCal.setTimeInMillis(cal.getTimeInMillis());
    return tempCal;
  }

  public void setLastModifiedAtCal(Calendar calendar) {
    // Stores the given calendar itself, without a copy.
    this.modifiedAtCal = calendar;
  }

  public void setSubmittedTime(Calendar modified) {
    // The submitted calendar is stored as given and the modified one as a copy; a null argument
    // sets both to null.
    this.submittedAtCal = modified;
    this.modifiedAtCal = getCopyCal(modified);
  }

  public boolean hasSubmittedAtValue() {
    // The answer comes only from the stored SOR0030; without one it is false.
    if (sor0030 == null) {
      return false;
    }
    return sor0030.hasSubmittedAtValue();
  }

}
