/*
 * Names the remote operations as string constants, each value spelled exactly like its identifier,
 * so callers refer to an operation through a compiler-checked symbol instead of a repeated
 * literal. Get-prefixed names, Save and Delete names and a few others sit side by side in one flat
 * list.
 */
package com.lorvato.xfsapp.data;

/**
 * SOAP接口的方法名
 */
public class WSDef {
    public static final String DeleteXsxjBillEntry = "DeleteXsxjBillEntry";
    public static final String DeletezgdayEntry = "DeletezgdayEntry";
    public static final String GetCustomerItem = "GetCustomerItem";
    public static final String GetCustomerLink = "GetCustomerLink";
    public static final String GetCustomerLinkKey = "GetCustomerLinkKey";
    public static final String GetCustomerList = "GetCustomerList";
    public static final String GetHomeTip = "GetHomeTip";
    public static final String GetMPItem = "GetMPItem";
    public static final String GetMPList = "GetMPList";
    public static final String GetMPSearchKey = "GetMPSearchKey";
    public static final String GetMPVisitItem = "GetMPVisitItem";
    /**
     * Letter case is kept as written and differs between similar names, e.g. GetMPvisitList beside
     * GetMPVisitItem; editing a single letter of a value gives a different string.
     */
    public static final String GetMPvisitList = "GetMPvisitList";
    public static final String GetProjectName = "GetProjectName";
    public static final String GetQZItem = "GetQZItem";
    public static final String GetQZList = "GetQZList";
    public static final String GetQZSearchKey = "GetQZSearchKey";
    public static final String GetQZVisitItem = "GetQZVisitItem";
    /**
     * The same mixed casing applies here: GetQZvisitList has a lowercase v, while GetQZVisitItem
     * has an uppercase one.
     */
    public static final String GetQZvisitList = "GetQZvisitList";
    public static final String GetSearchKey = "GetSearchKey";
    public static final String GetXjLink = "GetXjLink";
    public static final String GetXjLinkKey = "GetXjLinkKey";
    public static final String GetattbillItem = "GetattbillItem";
    public static final String GetattbillNewTip = "GetattbillNewTip";
    public static final String GetkcsearchItem = "GetkcsearchItem";
    public static final String GetmsgItem = "GetmsgItem";
    public static final String GetmsgList = "GetmsgList";
    public static final String GetpricesearchKey = "GetpricesearchKey";
    public static final String GetpricesearchList = "GetpricesearchList";
    public static final String GetprojectInfo = "GetprojectInfo";
    public static final String GetprojectList = "GetprojectList";
    public static final String GetprojectSearchKey = "GetprojectSearchKey";
    public static final String GetprojectVisitItem = "GetprojectVisitItem";
    public static final String GetprojectVisitList = "GetprojectVisitList";
    public static final String GetrepeatList = "GetrepeatList";
    /**
     * Getsystype and GettelFile also keep their lowercase inner words; renaming an identifier does
     * not change what callers pass, but changing its value does.
     */
    public static final String Getsystype = "Getsystype";
    public static final String GettelFile = "GettelFile";
    public static final String GetxbItem = "GetxbItem";
    public static final String GetxjlogList = "GetxjlogList";
    public static final String GetxsxjItem = "GetxsxjItem";
    public static final String GetxsxjList = "GetxsxjList";
    public static final String GetzgdayItem = "GetzgdayItem";
    public static final String GetzgdayList = "GetzgdayList";
    /**
     * Login and Version carry no prefix; like the rest, each value is the bare identifier.
     */
    public static final String Login = "Login";
    public static final String MPVisitSave = "MPVisitSave";
    public static final String QZSalelogItem = "QZSalelogItem";
    public static final String QZVisitSave = "QZVisitSave";
    public static final String SalelogItem = "SalelogItem";
    public static final String SaveXsxjBill = "SaveXsxjBill";
    public static final String SaveXsxjBillEntry = "SaveXsxjBillEntry";
    public static final String Savezgday = "Savezgday";
    public static final String SavezgdayEntry = "SavezgdayEntry";
    public static final String SetReciveMsg = "SetReciveMsg";
    public static final String SetReciveXB = "SetReciveXB";
    public static final String Version = "Version";
    public static final String VisitSave = "VisitSave";
}
