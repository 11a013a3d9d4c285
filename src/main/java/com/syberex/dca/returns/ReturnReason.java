/*
 * Defines a fixed set of return reasons as shared static instances. Each instance pairs a code
 * with message keys, an eligible code, a comment flag, an obsolete flag and minimum comment
 * lengths. The constructor looks up the display label and tooltip through UIMessages once, so each
 * constant holds its text from class initialization onward. values() lists every instance and
 * drives all lookups: valueOf and getReasonCode search it by code ignoring case, and getReason
 * falls back to the raw code when nothing matches. getReturnReasons filters that same list to the
 * non-obsolete reasons, then drops NSX and warranty variants according to the customer's
 * SalesInfo, and hasMetMinCommentLength checks a comment against each reason's limits.
 */
package com.syberex.dca.returns;

import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.SalesInfo;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.StringUtil;

import java.util.ArrayList;

/**
 * Works like an enum without being one: the static instances below are the intended values,
 * getReturnReasons compares them by reference, and setToolTipText is the only way the shown code
 * changes one after construction.
 */
public class ReturnReason
{
   /**
    * These instances are built during static initialization, before the key strings and comment
    * limits further down are declared. That works only because those fields are compile-time
    * constants that the compiler inlines, and the ReturnReason. prefix is what lets the forward
    * reference compile. If any of them became a computed value, these constructors would read null
    * or 0 instead.
    */
   public static final ReturnReason DEFAULT =
      new ReturnReason(
         "DEFAULT", 
         "DEFAULT", 
         ReturnReason.DEFAULT_NAME_KEY,
         ReturnReason.DEFAULT_TIPS_KEY,
         false,
         false,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * COR, NS0 and DEFAULT are active reasons that need no comment, so their limits are 0
    * characters and 0 words.
    */
   public static final ReturnReason COR =
      new ReturnReason(
         "COR", 
         "COR", 
         ReturnReason.COR_NAME_KEY,
         ReturnReason.COR_TIPS_KEY,
         false,
         false,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * Shares the NSO name and tip keys with N00 and NRS, so all three show the same label; NS0 is
    * the only one of the three not obsoleted, and so the only one getReturnReasons can offer.
    */
   public static final ReturnReason NS0 =
      new ReturnReason(
         "NS0", 
         "NS0", 
         ReturnReason.NSO_NAME_KEY,
         ReturnReason.NSO_TIPS_KEY,
         false,
         false,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * First of the reasons that demand a comment: each reason built with requireComment true also
    * gets the 30-character / 10-word limits, while every other reason keeps 0 / 0.
    */
   public static final ReturnReason NSC =
      new ReturnReason(
         "NSC",
         "NSC", 
         ReturnReason.NSC_NAME_KEY,
         ReturnReason.NSC_TIPS_KEY,
         true,
         false,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   public static final ReturnReason SDM =
      new ReturnReason(
         "SDM", 
         "SDM", 
         ReturnReason.SDM_NAME_KEY,
         ReturnReason.SDM_TIPS_KEY,
         true,
         false,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   /**
    * MIS, NRM, USD and WRG follow the NSC pattern: active, comment required, 30/10 limits, each
    * with its own keys.
    */
   public static final ReturnReason MIS =
      new ReturnReason(
         "MIS", 
         "MIS", 
         ReturnReason.MIS_NAME_KEY,
         ReturnReason.MIS_TIPS_KEY,
         true,
         false,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   public static final ReturnReason NRM =
      new ReturnReason(
         "NRM", 
         "NRM", 
         ReturnReason.NRM_NAME_KEY,
         ReturnReason.NRM_TIPS_KEY,
         true,
         false,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   public static final ReturnReason USD =
      new ReturnReason(
         "USD", 
         "USD", 
         ReturnReason.USD_NAME_KEY,
         ReturnReason.USD_TIPS_KEY,
         true,
         false,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   public static final ReturnReason WRG =
      new ReturnReason(
         "WRG", 
         "WRG", 
         ReturnReason.WRG_NAME_KEY,
         ReturnReason.WRG_TIPS_KEY,
         true,
         false,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   /**
    * The plain warranty reason; getReturnReasons keeps it unless the sales override names W24 or
    * W36, in which case that variant replaces it.
    */
   public static final ReturnReason SWR =
      new ReturnReason(
         "SWR",
         "SWR", 
         ReturnReason.SWR_NAME_KEY,
         ReturnReason.SWR_TIPS_KEY,
         true,
         false,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   /**
    * Obsoleted, and reuses the WRG name and tip keys, so it shows the same text as WRG; once
    * loaded, only the code tells the two apart, for example in valueOf.
    */
   public static final ReturnReason NSW =
      new ReturnReason(
         "NSW", 
         "NSW", 
         ReturnReason.WRG_NAME_KEY,
         ReturnReason.WRG_TIPS_KEY,
         true,
         true,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   public static final ReturnReason N00 =
      new ReturnReason(
         "N00", 
         "N00", 
         ReturnReason.NSO_NAME_KEY,
         ReturnReason.NSO_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * Identical to NSW apart from the code: WRG keys, comment required, obsoleted.
    */
   public static final ReturnReason NRW =
      new ReturnReason(
         "NRW", 
         "NRW", 
         ReturnReason.WRG_NAME_KEY,
         ReturnReason.WRG_TIPS_KEY,
         true,
         true,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   /**
    * Obsoleted twin of NSC: same keys, comment requirement and limits, differing only in code and
    * the obsolete flag.
    */
   public static final ReturnReason NRC =
      new ReturnReason(
         "NRC", 
         "NRC", 
         ReturnReason.NSC_NAME_KEY,
         ReturnReason.NSC_TIPS_KEY,
         true,
         true,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   /**
    * Obsoleted and labelled with the SWR keys, but unlike SWR it needs no comment and has 0/0
    * limits.
    */
   public static final ReturnReason WAR =
      new ReturnReason(
         "WAR", 
         "WAR", 
         ReturnReason.SWR_NAME_KEY,
         ReturnReason.SWR_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * Obsoleted twin of SDM with the same keys and comment rules.
    */
   public static final ReturnReason DAM =
      new ReturnReason(
         "DAM", 
         "DAM", 
         ReturnReason.SDM_NAME_KEY,
         ReturnReason.SDM_TIPS_KEY,
         true, 
         true,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   /**
    * Obsoleted, so getReturnReasons never offers it, even when the sales settings enable CQS
    * returns; that setting only decides whether NSX is shown.
    */
   public static final ReturnReason CQS =
      new ReturnReason(
         "CQS", 
         "CQS", 
         ReturnReason.CQS_NAME_KEY,
         ReturnReason.CQS_TIPS_KEY,
         false, 
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * Active; getReturnReasons drops it when the customer's SalesInfo reports CQS returns as
    * disabled, and keeps it when there is no SalesInfo at all.
    */
   public static final ReturnReason NSX =
      new ReturnReason(
         "NSX", 
         "NSX", 
         ReturnReason.NSX_NAME_KEY,
         ReturnReason.NSX_TIPS_KEY,
         false,
         false,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * Its eligible code is SWR rather than its own code, and that is what getEligibleReasonCode
    * returns for it; W36 is set up the same way. Neither requires a comment.
    */
   public static final ReturnReason W24 =
      new ReturnReason(
         "W24",
         "SWR", 
         ReturnReason.W24_NAME_KEY,
         ReturnReason.W24_TIPS_KEY,
         false,
         false,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason W36 =
      new ReturnReason(
         "W36",
         "SWR", 
         ReturnReason.W36_NAME_KEY,
         ReturnReason.W36_TIPS_KEY,
         false,
         false,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * Requires a comment with the 30/10 limits but is obsoleted, so it is reachable only by lookup
    * by code, not through getReturnReasons.
    */
   public static final ReturnReason RSC =
      new ReturnReason(
         "RSC", 
         "RSC", 
         ReturnReason.RSC_NAME_KEY,
         ReturnReason.RSC_TIPS_KEY,
         true, 
         true,
         ReturnReason.MIN_COMMENT_CHARS,
         ReturnReason.MIN_COMMENT_WORDS);

   /**
    * Third user of the NSO keys, after NS0 and N00; obsoleted like N00.
    */
   public static final ReturnReason NRS =
      new ReturnReason(
         "NRS", 
         "NRS", 
         ReturnReason.NSO_NAME_KEY,
         ReturnReason.NSO_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * From here down to VCL, every reason is obsoleted, needs no comment and has 0/0 limits. They
    * stay reachable through valueOf, getReasonCode and getReason, but getReturnReasons filters
    * them out.
    */
   public static final ReturnReason CC =
      new ReturnReason(
         "CC", 
         "CC", 
         ReturnReason.CC_NAME_KEY,
         ReturnReason.CC_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason AAP =
      new ReturnReason(
         "AAP", 
         "AAP", 
         ReturnReason.AAP_NAME_KEY,
         ReturnReason.AAP_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason NBD =
      new ReturnReason(
         "NBD", 
         "NBD", 
         ReturnReason.NBD_NAME_KEY,
         ReturnReason.NBD_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason NJ1 =
      new ReturnReason(
         "NJ1", 
         "NJ1", 
         ReturnReason.NJ1_NAME_KEY,
         ReturnReason.NJ1_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason NTL =
      new ReturnReason(
         "NTL", 
         "NTL", 
         ReturnReason.NTL_NAME_KEY,
         ReturnReason.NTL_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason N15 =
      new ReturnReason(
         "N15", 
         "N15", 
         ReturnReason.N15_NAME_KEY,
         ReturnReason.N15_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason N20 =
      new ReturnReason(
         "N20", 
         "N20", 
         ReturnReason.N20_NAME_KEY,
         ReturnReason.N20_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason N25 =
      new ReturnReason(
         "N25", 
         "N25", 
         ReturnReason.N25_NAME_KEY,
         ReturnReason.N25_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason N30 =
      new ReturnReason(
         "N30", 
         "N30", 
         ReturnReason.N30_NAME_KEY,
         ReturnReason.N30_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason N45 =
      new ReturnReason(
         "N45", 
         "N45", 
         ReturnReason.N45_NAME_KEY,
         ReturnReason.N45_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason N50 =
      new ReturnReason(
         "N50", 
         "N50", 
         ReturnReason.N50_NAME_KEY,
         ReturnReason.N50_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason RSD =
      new ReturnReason(
         "RSD", 
         "RSD", 
         ReturnReason.RSD_NAME_KEY,
         ReturnReason.RSD_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason RSW =
      new ReturnReason(
         "RSW", 
         "RSW", 
         ReturnReason.RSW_NAME_KEY,
         ReturnReason.RSW_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason S10 =
      new ReturnReason(
         "S10", 
         "S10", 
         ReturnReason.S10_NAME_KEY,
         ReturnReason.S10_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason S15 =
      new ReturnReason(
         "S15", 
         "S15", 
         ReturnReason.S15_NAME_KEY,
         ReturnReason.S15_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason COD =
      new ReturnReason(
         "COD", 
         "COD", 
         ReturnReason.COD_NAME_KEY,
         ReturnReason.COD_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason DEB =
      new ReturnReason(
         "DEB", 
         "DEB", 
         ReturnReason.DEB_NAME_KEY,
         ReturnReason.DEB_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason FRT =
      new ReturnReason(
         "FRT", 
         "FRT", 
         ReturnReason.FRT_NAME_KEY,
         ReturnReason.FRT_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason GDS =
   new ReturnReason(
         "GDS", 
         "GDS", 
         ReturnReason.GDS_NAME_KEY,
         ReturnReason.GDS_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason GDV =
      new ReturnReason(
         "GDV", 
         "GDV", 
         ReturnReason.GDV_NAME_KEY,
         ReturnReason.GDV_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason GDW =
      new ReturnReason(
         "GDW", 
         "GDW", 
         ReturnReason.GDW_NAME_KEY,
         ReturnReason.GDW_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason INS =
      new ReturnReason(
         "INS", 
         "INS", 
         ReturnReason.INS_NAME_KEY,
         ReturnReason.INS_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason NPD =
      new ReturnReason(
         "NPD", 
         "NPD", 
         ReturnReason.NPD_NAME_KEY,
         ReturnReason.NPD_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason PRC =
      new ReturnReason(
         "PRC", 
         "PRC", 
         ReturnReason.PRC_NAME_KEY,
         ReturnReason.PRC_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason SLC =
      new ReturnReason(
         "SLC", 
         "SLC", 
         ReturnReason.SLC_NAME_KEY,
         ReturnReason.SLC_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason SLS =
      new ReturnReason(
         "SLS", 
         "SLS", 
         ReturnReason.SLS_NAME_KEY,
         ReturnReason.SLS_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason SSC =
      new ReturnReason(
         "SSC", 
         "SSC", 
         ReturnReason.SSC_NAME_KEY,
         ReturnReason.SSC_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason TAX =
      new ReturnReason(
         "TAX", 
         "TAX", 
         ReturnReason.TAX_NAME_KEY,
         ReturnReason.TAX_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason TNX =
      new ReturnReason(
         "TNX", 
         "TNX", 
         ReturnReason.TNX_NAME_KEY,
         ReturnReason.TNX_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason DAW =
      new ReturnReason(
         "DAW", 
         "DAW", 
         ReturnReason.DAW_NAME_KEY,
         ReturnReason.DAW_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason RDW =
      new ReturnReason(
         "RDW", 
         "RDW", 
         ReturnReason.RDW_NAME_KEY,
         ReturnReason.RDW_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   public static final ReturnReason VCL =
      new ReturnReason(
         "VCL", 
         "VCL", 
         ReturnReason.VCL_NAME_KEY,
         ReturnReason.VCL_TIPS_KEY,
         false,
         true,
         ReturnReason.DEFAULT_MIN_COMMENT_CHARS,
         ReturnReason.DEFAULT_MIN_COMMENT_WORDS);

   /**
    * Resource keys passed to UIMessages.getString in the constructor, following the pattern
    * Return.ReasonCode.<code>.name or .tips. Because they are string literals, they count as
    * compile-time constants, which the instances above depend on.
    */
   public static final String DEFAULT_NAME_KEY =
      "Return.ReasonCode.DEFAULT.name";

   public static final String DEFAULT_TIPS_KEY =
      "Return.ReasonCode.DEFAULT.tips";

   public static final String COR_NAME_KEY =
      "Return.ReasonCode.COR.name";

   public static final String COR_TIPS_KEY =
      "Return.ReasonCode.COR.tips";

   /**
    * Used by NS0, N00 and NRS.
    */
   public static final String NSO_NAME_KEY =
      "Return.ReasonCode.NSO.name";

   public static final String NSO_TIPS_KEY =
      "Return.ReasonCode.NSO.tips";

   /**
    * Used by WRG, NSW and NRW.
    */
   public static final String WRG_NAME_KEY =
      "Return.ReasonCode.WRG.name";

   public static final String WRG_TIPS_KEY =
      "Return.ReasonCode.WRG.tips";

   public static final String NSC_NAME_KEY =
      "Return.ReasonCode.NSC.name";

   public static final String NSC_TIPS_KEY =
      "Return.ReasonCode.NSC.tips";

   public static final String SDM_NAME_KEY =
      "Return.ReasonCode.SDM.name";

   public static final String SDM_TIPS_KEY =
      "Return.ReasonCode.SDM.tips";

   public static final String MIS_NAME_KEY =
      "Return.ReasonCode.MIS.name";

   public static final String MIS_TIPS_KEY =
      "Return.ReasonCode.MIS.tips";

   public static final String NRM_NAME_KEY =
      "Return.ReasonCode.NRM.name";

   public static final String NRM_TIPS_KEY =
      "Return.ReasonCode.NRM.tips";

   public static final String USD_NAME_KEY =
      "Return.ReasonCode.USD.name";

   public static final String USD_TIPS_KEY =
      "Return.ReasonCode.USD.tips";

   public static final String RSC_NAME_KEY =
      "Return.ReasonCode.RSC.name";

   public static final String RSC_TIPS_KEY =
      "Return.ReasonCode.RSC.tips";

   /**
    * Used by SWR and WAR; W24 and W36 have their own keys.
    */
   public static final String SWR_NAME_KEY =
      "Return.ReasonCode.SWR.name";

   public static final String SWR_TIPS_KEY =
      "Return.ReasonCode.SWR.tips";

   public static final String CQS_NAME_KEY =
      "Return.ReasonCode.CQS.name";

   public static final String CQS_TIPS_KEY =
      "Return.ReasonCode.CQS.tips";

   public static final String NSX_NAME_KEY =
      "Return.ReasonCode.NSX.name";

   public static final String NSX_TIPS_KEY =
      "Return.ReasonCode.NSX.tips";

   public static final String W24_NAME_KEY =
      "Return.ReasonCode.W24.name";

   public static final String W24_TIPS_KEY =
      "Return.ReasonCode.W24.tips";

   public static final String W36_NAME_KEY =
      "Return.ReasonCode.W36.name";

   public static final String W36_TIPS_KEY =
      "Return.ReasonCode.W36.tips";

   public static final String CC_NAME_KEY =
      "Return.ReasonCode.CC.name";

   public static final String CC_TIPS_KEY =
      "Return.ReasonCode.CC.tips";

   public static final String AAP_NAME_KEY =
      "Return.ReasonCode.AAP.name";

   public static final String AAP_TIPS_KEY =
      "Return.ReasonCode.AAP.tips";

   public static final String NBD_NAME_KEY =
      "Return.ReasonCode.NBD.name";

   public static final String NBD_TIPS_KEY =
      "Return.ReasonCode.NBD.tips";

   public static final String NJ1_NAME_KEY =
      "Return.ReasonCode.NJ1.name";

   public static final String NJ1_TIPS_KEY =
      "Return.ReasonCode.NJ1.tips";

   public static final String NTL_NAME_KEY =
      "Return.ReasonCode.NTL.name";

   public static final String NTL_TIPS_KEY =
      "Return.ReasonCode.NTL.tips";

   public static final String N15_NAME_KEY =
      "Return.ReasonCode.N15.name";

   public static final String N15_TIPS_KEY =
      "Return.ReasonCode.N15.tips";

   public static final String N20_NAME_KEY =
      "Return.ReasonCode.N20.name";

   public static final String N20_TIPS_KEY =
      "Return.ReasonCode.N20.tips";

   public static final String N25_NAME_KEY =
      "Return.ReasonCode.N25.name";

   public static final String N25_TIPS_KEY =
      "Return.ReasonCode.N25.tips";

   public static final String N30_NAME_KEY =
      "Return.ReasonCode.N30.name";

   public static final String N30_TIPS_KEY =
      "Return.ReasonCode.N30.tips";

   public static final String N45_NAME_KEY =
      "Return.ReasonCode.N45.name";

   public static final String N45_TIPS_KEY =
      "Return.ReasonCode.N45.tips";

   public static final String N50_NAME_KEY =
      "Return.ReasonCode.N50.name";

   public static final String N50_TIPS_KEY =
      "Return.ReasonCode.N50.tips";

   public static final String RSD_NAME_KEY =
      "Return.ReasonCode.RSD.name";

   public static final String RSD_TIPS_KEY =
      "Return.ReasonCode.RSD.tips";

   public static final String RSW_NAME_KEY =
      "Return.ReasonCode.RSW.name";

   public static final String RSW_TIPS_KEY =
      "Return.ReasonCode.RSW.tips";

   public static final String S10_NAME_KEY =
      "Return.ReasonCode.S10.name";

   public static final String S10_TIPS_KEY =
      "Return.ReasonCode.S10.tips";

   public static final String S15_NAME_KEY =
      "Return.ReasonCode.S15.name";

   public static final String S15_TIPS_KEY =
      "Return.ReasonCode.S15.tips";

   public static final String COD_NAME_KEY =
      "Return.ReasonCode.COD.name";

   public static final String COD_TIPS_KEY =
      "Return.ReasonCode.COD.tips";

   public static final String DEB_NAME_KEY =
      "Return.ReasonCode.DEB.name";

   public static final String DEB_TIPS_KEY =
      "Return.ReasonCode.DEB.tips";

   public static final String FRT_NAME_KEY =
      "Return.ReasonCode.FRT.name";

   public static final String FRT_TIPS_KEY =
      "Return.ReasonCode.FRT.tips";

   public static final String GDS_NAME_KEY =
     "Return.ReasonCode.GDS.name";

   public static final String GDS_TIPS_KEY =
      "Return.ReasonCode.GDS.tips";

   public static final String GDV_NAME_KEY =
      "Return.ReasonCode.GDV.name";

   public static final String GDV_TIPS_KEY =
      "Return.ReasonCode.GDV.tips";

   public static final String GDW_NAME_KEY =
      "Return.ReasonCode.GDW.name";

   public static final String GDW_TIPS_KEY =
      "Return.ReasonCode.GDW.tips";

   public static final String INS_NAME_KEY =
      "Return.ReasonCode.INS.name";

   public static final String INS_TIPS_KEY =
      "Return.ReasonCode.INS.tips";

   public static final String NPD_NAME_KEY =
      "Return.ReasonCode.NPD.name";

   public static final String NPD_TIPS_KEY =
      "Return.ReasonCode.NPD.tips";

   public static final String PRC_NAME_KEY =
      "Return.ReasonCode.PRC.name";

   public static final String PRC_TIPS_KEY =
      "Return.ReasonCode.PRC.tips";

   public static final String SLC_NAME_KEY =
      "Return.ReasonCode.SLC.name";

   public static final String SLC_TIPS_KEY =
      "Return.ReasonCode.SLC.tips";

   public static final String SLS_NAME_KEY =
      "Return.ReasonCode.SLS.name";

   public static final String SLS_TIPS_KEY =
      "Return.ReasonCode.SLS.tips";

   public static final String SSC_NAME_KEY =
      "Return.ReasonCode.SSC.name";

   public static final String SSC_TIPS_KEY =
      "Return.ReasonCode.SSC.tips";

   public static final String TAX_NAME_KEY =
      "Return.ReasonCode.TAX.name";

   public static final String TAX_TIPS_KEY =
      "Return.ReasonCode.TAX.tips";

   public static final String TNX_NAME_KEY =
      "Return.ReasonCode.TNX.name";

   public static final String TNX_TIPS_KEY =
      "Return.ReasonCode.TNX.tips";

   public static final String DAW_NAME_KEY =
      "Return.ReasonCode.DAW.name";

   public static final String DAW_TIPS_KEY =
      "Return.ReasonCode.DAW.tips";

   public static final String RDW_NAME_KEY =
      "Return.ReasonCode.RDW.name";

   public static final String RDW_TIPS_KEY =
      "Return.ReasonCode.RDW.tips";

   public static final String VCL_NAME_KEY =
      "Return.ReasonCode.VCL.name";

   public static final String VCL_TIPS_KEY =
      "Return.ReasonCode.VCL.tips";

   /**
    * Identifier that valueOf matches ignoring case; each instance in values() has a distinct code.
    */
   private String code;
   /**
    * Label looked up from the name key at construction; returned by both toString and
    * getDisplayString.
    */
   private String displayString;
   /**
    * Looked up from the tip key at construction but replaceable through setToolTipText; the change
    * is visible to every holder of the same shared instance.
    */
   private String tooltipText;
   /**
    * Reported by isRequireComment only; hasMetMinCommentLength does not read it and checks the
    * length limits alone.
    */
   private boolean requireComment;

   /**
    * Marked transient, unlike the fields above. A serializer that honors the modifier writes only
    * code, label, tooltip, requireComment and the limits, leaving the keys and eligible code null
    * and the obsolete flag false on the rebuilt object.
    */
   private transient String name;
   private transient String tip;
   private transient String eligibleCode;
   private transient boolean obsoleted;

   /**
    * Limits for reasons with no comment requirement; with 0 characters, any non-empty comment
    * passes the length test.
    */
   private static final int DEFAULT_MIN_COMMENT_CHARS  = 0;
   private static final int DEFAULT_MIN_COMMENT_WORDS = 0;

   /**
    * Limits for reasons that require a comment; hasMetMinCommentLength accepts a comment that
    * reaches either limit, not necessarily both.
    */
   private static final int MIN_COMMENT_CHARS  = 30;
   private static final int MIN_COMMENT_WORDS = 10;

   /**
    * Both start at 0, so an instance made with the no-arg constructor accepts any non-empty
    * comment.
    */
   private int minCommentChars     = DEFAULT_MIN_COMMENT_CHARS;
   private int minCommentWords    = DEFAULT_MIN_COMMENT_WORDS;

   /**
    * Leaves every String field null and both flags false; only the comment limits get values, the
    * 0 defaults.
    */
   public ReturnReason()
   {
   }

   /**
    * name and tip are message keys, not text. The constructor looks both up right away and keeps
    * the keys alongside the resulting strings, so getName and getTip return keys while
    * getDisplayString and getToolTipText return text.
    */
   public ReturnReason(String code, 
                       String eligibleCode, 
                       String name, 
                       String tip,
                       boolean requireComment,
                       boolean obsoleted, 
                       int minCommentChars,
                       int minCommentWords)
   {
      this.code              = code;
      this.name              = name;
      this.tip               = tip;
      this.eligibleCode = eligibleCode;
      // Looked up once here and never refreshed; only getCopy repeats the lookup, because it
      // builds a new instance.
      this.displayString     = UIMessages.getString(name);
      this.tooltipText       = UIMessages.getString(tip);
      this.requireComment    = requireComment;
      this.obsoleted         = obsoleted;
      this.minCommentChars   = minCommentChars;
      this.minCommentWords   = minCommentWords;
   }

   public String getCode()
   {
      return this.code;
   }

   /**
    * Returns the message key, for example Return.ReasonCode.NSC.name for NSC, not the localized
    * text.
    */
   public String getName()
   {
      return this.name;
   }

   public String getTip()
   {
      return this.tip;
   }

   /**
    * Equals getCode for every instance except W24 and W36, which return SWR.
    */
   public String getEligibleReasonCode()
   {
      return this.eligibleCode;
   }

   /**
    * Returns the label rather than the code, so string concatenation and ReturnReasons.toString
    * show the label.
    */
   public String toString()
   {
      return displayString;
   }

   public String getDisplayString()
   {
      return displayString;
   }

   /**
    * Changes the shared instance in place; since the constants are static, every caller sees the
    * new tooltip. getCopy does not carry it over.
    */
   public void setToolTipText(String tooltip)
   {
      this.tooltipText = tooltip;
   }

   public String getToolTipText()
   {
      return this.tooltipText;
   }

   /**
    * 30 for reasons that require a comment, 0 for the rest.
    */
   public int getMinCommentChars()
   {
      return this.minCommentChars;
   }

   /**
    * 10 for reasons that require a comment, 0 for the rest.
    */
   public int getMinCommentWords()
   {
      return this.minCommentWords;
   }


    /** Returns Return code given the code as String
     *  e.g. ( "COR" -> ReturnReason.COR)
     *
     *  If the passed code is not part of default return codes,
     *  then will return null
     *
     */
    public static ReturnReason getReasonCode(String code)
    {
        // A null result from valueOf means no match; the catch turns any thrown error into the
        // same null, so callers only need a null check. Example: "cor" gives COR, "XYZ" gives
        // null.
        ReturnReason reasonCode = null;

        try
        {
           reasonCode = ReturnReason.valueOf(code);
        }
        catch (Throwable ex) 
        {
        }

        return reasonCode;
    }

    /** Returns the reason display string given the reason code
     *
     *  If the passed code is not part of default return codes,
     *  then it will be returned as is
     */
    public static String getReason(String code)
    {
        // Example: "nsc" yields NSC's label; "ABC" comes back unchanged as ABC, and null comes
        // back as null.
        ReturnReason reasonCode = ReturnReason.getReasonCode(code);

        if (reasonCode != null)
            return reasonCode.getDisplayString();
        else
            return code;
    }

   public void dispose()
   {
   }

   public boolean isRequireComment()
   {
      return requireComment;
   }

   /**
    * True for every defined reason except the thirteen that getReturnReasons can offer.
    */
   public boolean isObsoleted()
   {
      return obsoleted;
   }

   public boolean hasMetMinCommentLength(String comment)
   {
      boolean result = false;

      // Whatever StringUtil.isEmpty treats as empty fails here for every reason, including those
      // with 0/0 limits.
      if (StringUtil.isEmpty(comment) == true)
         result = false;
      else
      {
         // Length is checked first: with 0/0 limits any non-empty comment passes here, and with
         // 30/10 limits a 30-character comment passes whatever its word count.
         if (comment.length() >= minCommentChars)
         {
            result = true;
         }
         else
         {
            // Fallback that counts the pieces produced by splitting on single spaces, so double
            // spaces add empty pieces to the count and tabs or newlines do not separate words.
            // Example with 30/10: "a b c d e f g h i j" is 19 characters and fails the length
            // test, but splits into 10 pieces and passes; "damaged box" gives 2 pieces and fails.
            String[] words = comment.split(" ");
            if (words.length >= this.minCommentWords)
               result = true;
         }
      }

      return result;
   }

   public static ReturnReason[] getReturnReasons(DefaultCustomerInfo defaultCustomerInfo)
   {
     // Raw list of ReturnReason. The removals below work because the list holds the same instances
     // that values() returns, so NSX, SWR, W24 and W36 are found by reference.
     ArrayList reasonList = new ArrayList();

     ReturnReason[] reasons = ReturnReason.values();
      for(int i = 0; i < reasons.length; i++)
      {
         ReturnReason reasonCode = reasons[i];

         // Obsolete reasons are never offered, which leaves at most DEFAULT, NSC, SDM, MIS, NRM,
         // USD, WRG, NS0, SWR, W24, W36, COR and NSX, in that order.
         if (reasonCode.isObsoleted() == true)
            continue;

         reasonList.add(reasonCode);
      }

      // With no customer info or no SalesInfo, no further filtering happens, so NSX and all three
      // warranty codes SWR, W24 and W36 appear together.
      if (defaultCustomerInfo != null)
      {
         SalesInfo salesInfo = defaultCustomerInfo.getSalesInfo();
         if (salesInfo != null)
         {
            // ArrayList.remove simply returns false when the element is absent, so no membership
            // check is needed first.
            if (salesInfo.isEnableCQSReturn() == false)
               reasonList.remove(ReturnReason.NSX);
               
            // Keep only the warranty code selected by the override (SWR when none)
            String overrideWarrantyRC = salesInfo.getOverrideWarrantyReturnCode();
            // equalsIgnoreCase(null) is false, so a null override falls to the last branch, and so
            // does any value that is neither W36 nor W24. Example: an override of "w36" removes
            // SWR and W24, leaving W36 as the only warranty reason.
            if (W36.getCode().equalsIgnoreCase(overrideWarrantyRC) == true)
            {
               reasonList.remove(ReturnReason.SWR);
               reasonList.remove(ReturnReason.W24);
            }
            else if (W24.getCode().equalsIgnoreCase(overrideWarrantyRC) == true)
            {
               reasonList.remove(ReturnReason.SWR);
               reasonList.remove(ReturnReason.W36);
            }
            else
            {
               reasonList.remove(ReturnReason.W24);
               reasonList.remove(ReturnReason.W36);
            }
         }
      }
      // Passing a zero-length array makes toArray allocate one of the right size and element type,
      // so the cast succeeds.
      return (ReturnReason[])reasonList.toArray(new ReturnReason[0]);   
   }

   /**
    * Builds a new array on each call, so a caller can change it without affecting others. The
    * order here decides both the order of getReturnReasons and which match valueOf finds first. A
    * new constant must be listed here, or valueOf, getReason and getReturnReasons will not see it.
    */
   public static ReturnReason[] values()
   {
      return new ReturnReason[] {
                     ReturnReason.DEFAULT,
                     ReturnReason.NSC,
                     ReturnReason.SDM,
                     ReturnReason.MIS,
                     ReturnReason.NRM,
                     ReturnReason.USD,
                     ReturnReason.WRG,
                     ReturnReason.NS0,
                     ReturnReason.SWR,
                     ReturnReason.W24,
                     ReturnReason.W36,
                     ReturnReason.COR,
                     ReturnReason.NSX,
                     ReturnReason.NSW,
                     ReturnReason.N00,
                     ReturnReason.NRW,
                     ReturnReason.NRC,
                     ReturnReason.WAR,
                     ReturnReason.DAM,
                     ReturnReason.CQS,
                     ReturnReason.RSC,
                     ReturnReason.NRS,
                     ReturnReason.CC,
                     ReturnReason.AAP,
                     ReturnReason.NBD,
                     ReturnReason.NJ1,
                     ReturnReason.NTL,
                     ReturnReason.N15,
                     ReturnReason.N20,
                     ReturnReason.N25,
                     ReturnReason.N30,
                     ReturnReason.N45,
                     ReturnReason.N50,
                     ReturnReason.RSD,
                     ReturnReason.RSW,
                     ReturnReason.S10,
                     ReturnReason.S15,
                     ReturnReason.COD,
                     ReturnReason.DEB,
                     ReturnReason.FRT,
                     ReturnReason.GDS,
                     ReturnReason.GDV,
                     ReturnReason.GDW,
                     ReturnReason.INS,
                     ReturnReason.NPD,
                     ReturnReason.PRC,
                     ReturnReason.SLC,
                     ReturnReason.SLS,
                     ReturnReason.SSC,
                     ReturnReason.TAX,
                     ReturnReason.TNX,
                     ReturnReason.DAW,
                     ReturnReason.RDW,
                     ReturnReason.VCL
      };

   }

   /**
    * Linear search over values(), ignoring case; returns null for no match or for null input,
    * because equalsIgnoreCase(null) is false. Example: "w24" returns W24, not SWR, because
    * matching uses the code and not the eligible code.
    */
   public static ReturnReason valueOf(String s)
   {
      ReturnReason rr = null;
      ReturnReason[] values = ReturnReason.values();
      for(int i = 0; i < values.length; i++)
      {
         ReturnReason le = values[i];
         if (le.getCode().equalsIgnoreCase(s))
         {
            rr = le;
            break;
         }
      }

      return rr;
   }

   /**
    * Produces a separate object with the same code, keys, flags and limits. The label and tooltip
    * are looked up again from the keys, so a tooltip set through setToolTipText on the source is
    * not copied. The copy is a different reference from the constant, so == against the constants
    * is false for it.
    */
   public ReturnReason getCopy()
   {
      ReturnReason reasonCopy = new ReturnReason(this.code, 
                          this.eligibleCode,
                          this.name, 
                          this.tip,
                          this.requireComment,
                          this.obsoleted, 
                          this.minCommentChars,
                          this.minCommentWords);
      
      return reasonCopy;
   }
}
