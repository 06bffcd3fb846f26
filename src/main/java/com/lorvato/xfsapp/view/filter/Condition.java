/*
 * Mutable holder for one set of filter criteria: integer codes, four time values kept as raw
 * strings, and a keyword string. One constructor omits knowName and one includes it. Getters and
 * setters expose each field with no checks.
 */
package com.lorvato.xfsapp.view.filter;

public class Condition {
    /**
     * Stays -1 when the nine-argument constructor is used, because only the ten-argument
     * constructor assigns it; setKnowName can change it later.
     */
    private int knowName = -1; //是否知名
    private int flag;       //标签
    private int allow;      //是否允许提供咨询服务
    private int type;       //主题
    private int depart;     //部门
    /**
     * Time values are stored as given, possibly null; no format is checked or parsed here.
     */
    private String sTime;   //开始时间
    private String eTime;   //结束时间
    private  String subSTime;
    private  String subETime;
    private String keywords;

    /**
     * Leaves knowName at its default of -1.
     */
    public  Condition(int flag, int allow, int type, int depart,String sTime, String eTime, String subSTime, String subETime, String keywords){
        this.flag=flag;
        this.allow=allow;
        this.type=type;
        this.depart=depart;
        this.sTime=sTime;
        this.eTime=eTime;
        this.subSTime=subSTime;
        this.subETime=subETime;
        this.keywords=keywords;
    }

    /**
     * Same order as the other constructor, with knowName placed after depart. The int arguments
     * sit next to each other, so a swapped argument still compiles.
     */
    public  Condition(int flag, int allow, int type, int depart,int knowName,String sTime, String eTime, String subSTime, String subETime, String keywords){
        this.flag=flag;
        this.allow=allow;
        this.type=type;
        this.depart=depart;
        this.knowName=knowName;
        this.sTime=sTime;
        this.eTime=eTime;
        this.subSTime=subSTime;
        this.subETime=subETime;
        this.keywords=keywords;
    }

    public int getKnowName() {
        return knowName;
    }
    public void setKnowName(int knowName) {
        this.knowName = knowName;
    }

    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getAllow() {
        return allow;
    }
    public void setAllow(int allow) {
        this.allow = allow;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public int getDepart() {
        return depart;
    }
    public void setDepart(int depart) {
        this.depart = depart;
    }

    /**
     * The accessor names keep the field's lowercase prefix letter after get and set, as in
     * getsTime and seteTime.
     */
    public String getsTime() {
        return sTime;
    }
    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }
    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getSubSTime() {
        return subSTime;
    }
    public void setSubSTime(String subSTime) {
        this.subSTime = subSTime;
    }

    public String getSubETime() {
        return subETime;
    }
    public void setSubETime(String subETime) {
        this.subETime = subETime;
    }

    public String getKeywords() {
        return keywords;
    }
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
