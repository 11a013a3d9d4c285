package com.syberex.ui.dial.sms;

public class ProductionDateRange extends BaseAcesAttribute {
}
