package com.syberex.ui.dial;

import javax.swing.Icon;

/**
 * Navigation.
 */

public class Navigation {

    /**
     * Stays -1 unless a constructor or setNavCatID sets it.
     */
    private int iNavCatID = -1;

    private String sNavigateTo;

    private Icon iconDisplay;

    private NavigatablePanel panelNavigateTo;

    public String sPanelClassName;

    public ThreadRequest thrdRequest;

    /**
     * Construction with navigation Desc, display icon and category id
     */
    public Navigation(String navigatetoDesc, Icon dipslayIcon, int navcatID) {
        sNavigateTo = navigatetoDesc;
        iconDisplay = dipslayIcon;
        iNavCatID = navcatID;
    }

    /**
     * Construction with navigation Desc, display icon and navigatable panel
     */
    public Navigation(String navigatetoDesc, Icon dipslayIcon, int navcatID,
            NavigatablePanel navPanel) {
        sNavigateTo = navigatetoDesc;
        iconDisplay = dipslayIcon;
        iNavCatID = navcatID;
        panelNavigateTo = navPanel;
    }

    /**
     * Construction with navigation Desc and display icon navigatable panel
     * class name
     */
    public Navigation(String navigatetoDesc, Icon dipslayIcon, int navcatID,
            String panelClsName) {
        sNavigateTo = navigatetoDesc;
        iconDisplay = dipslayIcon;
        iNavCatID = navcatID;
        // The class name is only stored here. getNavPanel does not use it, so the panel stays null
        // unless it is set.
        sPanelClassName = panelClsName;
        panelNavigateTo = null;
    }

    /**
     * Construction with navigation Desc, display icon and a request thread
     * that supplies the panel
     */
    public Navigation(String navigatetoDesc, Icon dipslayIcon, int navcatID,
            ThreadRequest thrdGetNav) {
        sNavigateTo = navigatetoDesc;
        iconDisplay = dipslayIcon;
        iNavCatID = navcatID;
        thrdRequest = thrdGetNav;
        panelNavigateTo = null;
    }

    public void setNavCatID(int navID) {
        iNavCatID = navID;
    }

    public int getNavCatID() {
        return iNavCatID;
    }

    public void setNavDesc(String navDesc) {
        sNavigateTo = navDesc;
    }

    public String getNavDesc() {
        return sNavigateTo;
    }

    public void setNavPanel(NavigatablePanel navPanel) {
        panelNavigateTo = navPanel;
    }

    public NavigatablePanel getNavPanel() {
        // The panel is fetched once from the request and then kept. A null result leaves it null,
        // so the next call asks the request again.
        if ((panelNavigateTo == null) && (thrdRequest != null)) {
            setNavPanel(thrdRequest.getPanel());
        } // end if

        return panelNavigateTo;
    }

    public void setDisplayIcon(Icon iconNavDisp) {
        iconDisplay = iconNavDisp;
    }

    public Icon getDisplayIcon() {
        return iconDisplay;
    }

    public String toString() {
        return sNavigateTo;
    }

    /**
     * If either has a panel, equality requires equal panels. Without one, descriptions are compared, and a
     * null description here throws NullPointerException.
     */
    public boolean equals(Object anObject) {
        // instance compare
        if ((anObject instanceof Navigation) == false) {
            return false;
        } else {
            Navigation navComp = (Navigation) anObject;

            if (panelNavigateTo != null || navComp.panelNavigateTo != null) {
                if (panelNavigateTo != null && panelNavigateTo.equals(navComp.panelNavigateTo)) {
                    return true;
                } else {
                    return false;
                } // end if
            } else {
                if (sNavigateTo.equals(navComp.sNavigateTo)) {
                    return true;
                } else {
                    return false;
                } // end if
            } // end if
        } // end if
    } // end function

    public int hashCode() {
        if (panelNavigateTo != null) {
            return panelNavigateTo.hashCode();
        }
        return (sNavigateTo == null) ? 0 : sNavigateTo.hashCode();
    }

    /**
     * Disposes the panel this navigation holds. The request is also cleared, so getNavPanel
     * returns null afterwards.
     */
    public void dispose() {
        iconDisplay = null;

        if (panelNavigateTo != null) {
            panelNavigateTo.dispose();
            panelNavigateTo = null;
        }

        thrdRequest = null;
    }

    public String getTooTip() {
        return getNavDesc();
    }

    /**
     * Only order-line requests resolve an order. All other navigations return null.
     */
    public Order getOrder() {
        Order order = null;
        if (thrdRequest != null && thrdRequest instanceof ThreadGetOrderLines) {
            String orderNumber = ((ThreadGetOrderLines) thrdRequest).getOrderNumber();
            order = DialClientConstants.getFrameDIAL().getOrdersService().getOrder(orderNumber);
        }
        return order;
    }
} // end class
