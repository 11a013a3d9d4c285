package com.syberex.ui.dial.sms;

public class RestraintType extends BaseAcesAttribute {
}
