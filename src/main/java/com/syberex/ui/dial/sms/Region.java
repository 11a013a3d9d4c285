package com.syberex.ui.dial.sms;

public class Region extends BaseAcesAttribute {
}
