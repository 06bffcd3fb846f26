/*
 * Holds the detail of one record as a mutable bean. It has scalar fields, a HandleBean with its
 * own scalars, a ChangeDept of paired before and after strings, and several lists of
 * FileistcurattachedBean entries. The outer object reaches ChangeDept twice: directly through
 * changedeptlist and again inside handle. The nested types implement Serializable while the outer
 * class does not declare it. No accessor copies, checks or defaults anything, so references stay
 * null and ints stay 0 until set.
 */
package com.lorvato.xfsapp.model;

import java.io.Serializable;
import java.util.List;

public class DoSuggestDetailDao {
    /**
     * fid here and HandleBean.fid are separate fields; setting one leaves the other unchanged.
     */
    private int fid;
    private int fstateid;
    private String fsubtime;
    private int freldept;
    private int fsuggestdept;
    private String fcurdesc;
    private String fsuggest;
    /**
     * fattached and fcurattached are plain strings, independent of the lists fileistattached and
     * fileistcurattached. Setting one does not fill the other.
     */
    private String fattached;
    private String fcurattached;
    private int firstpart;
    private String ffpuser;
    private int ftypeid;
    private String fsubmitusercode;
    /**
     * fisadopt is an int here but a String in HandleBean, so moving a value between them needs a
     * conversion.
     */
    private int fisadopt;
    /**
     * Kept as a String in both this class and HandleBean. No date parsing happens, so any text is
     * stored as given.
     */
    private String fexpectdate;
    private String fcontent;
    private int freview;
    /**
     * HandleBean also has a managerResponse field. The two are independent fields with separate
     * accessors, and nothing keeps them in step.
     */
    private String managerResponse;
    private String fmobile;
    private String fsubdept;
    private int fuser;
    private String fsname;
    private String frealname;
    private String fgname;
    private HandleBean handle;
    /**
     * Reached only through getChangeDept and setChangeDept, whose names differ from the field
     * name. Code that maps by property name sees changeDept, while code that reads fields directly
     * sees changedeptlist.
     */
    private HandleBean.ChangeDept changedeptlist;
    private int funknown;
    /**
     * The four lists share the element type FileistcurattachedBean. Each setter stores the
     * caller's list reference and each getter returns it as is, so null means the list was never
     * set.
     */
    private List<FileistcurattachedBean> fileistattached;
    private List<FileistcurattachedBean> fileistcurattached;
    private List<FileistcurattachedBean> jingLiReplyList;
    /**
     * The only field with an underscore. Its accessors keep it, so the property name is
     * foperation_content.
     */
    private String foperation_content;
    private List<FileistcurattachedBean> zongJianReplyList;


    /**
     * Returns this object's own changedeptlist, not handle.getChangedeptlist(). The two may hold
     * different objects, or one may be null while the other is not.
     */
    public HandleBean.ChangeDept getChangeDept() {
        return changedeptlist;
    }

    public void setChangeDept(HandleBean.ChangeDept changeDept) {
        this.changedeptlist = changeDept;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFsubtime() {
        return fsubtime;
    }

    public void setFsubtime(String fsubtime) {
        this.fsubtime = fsubtime;
    }

    public int getFreldept() {
        return freldept;
    }

    public void setFreldept(int freldept) {
        this.freldept = freldept;
    }

    public int getFsuggestdept() {
        return fsuggestdept;
    }

    public void setFsuggestdept(int fsuggestdept) {
        this.fsuggestdept = fsuggestdept;
    }

    public int getFunknown() {
        return funknown;
    }

    public void setFunknown(int funknown) {
        this.funknown = funknown;
    }

    public int getFuser() {
        return fuser;
    }

    public void setFuser(int fuser) {
        this.fuser = fuser;
    }

    public String getFcurdesc() {
        return fcurdesc;
    }

    public void setFcurdesc(String fcurdesc) {
        this.fcurdesc = fcurdesc;
    }

    public String getFcurattached() {
        return fcurattached;
    }

    public void setFcurattached(String fcurattached) {
        this.fcurattached = fcurattached;
    }



    public String getFsuggest() {
        return fsuggest;
    }

    public void setFsuggest(String fsuggest) {
        this.fsuggest = fsuggest;
    }

    public String getFattached() {
        return fattached;
    }

    public void setFattached(String fattached) {
        this.fattached = fattached;
    }

    public int getFstateid() {
        return fstateid;
    }

    public void setFstateid(int fstateid) {
        this.fstateid = fstateid;
    }

    public int getFirstpart() {
        return firstpart;
    }

    public void setFirstpart(int firstpart) {
        this.firstpart = firstpart;
    }

    public String getFfpuser() {
        return ffpuser;
    }

    public void setFfpuser(String ffpuser) {
        this.ffpuser = ffpuser;
    }

    public int getFtypeid() {
        return ftypeid;
    }

    public void setFtypeid(int ftypeid) {
        this.ftypeid = ftypeid;
    }

    public String getFsubmitusercode() {
        return fsubmitusercode;
    }

    public void setFsubmitusercode(String fsubmitusercode) {
        this.fsubmitusercode = fsubmitusercode;
    }

    public int getFisadopt() {
        return fisadopt;
    }

    public void setFisadopt(int fisadopt) {
        this.fisadopt = fisadopt;
    }

    public String getFexpectdate() {
        return fexpectdate;
    }

    public void setFexpectdate(String fexpectdate) {
        this.fexpectdate = fexpectdate;
    }

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public int getFreview() {
        return freview;
    }

    public void setFreview(int freview) {
        this.freview = freview;
    }

    public String getFsname() {
        return fsname;
    }

    public void setFsname(String fsname) {
        this.fsname = fsname;
    }

    public String getFgname() {
        return fgname;
    }

    public void setFgname(String fgname) {
        this.fgname = fgname;
    }

    /**
     * Returns the stored HandleBean itself, so changes made through it alter this record's
     * handling values directly.
     */
    public HandleBean getHandle() {
        return handle;
    }

    /**
     * Replaces the reference. The previous HandleBean, with its ChangeDept and file lists, is no
     * longer reachable from this record.
     */
    public void setHandle(HandleBean handle) {
        this.handle = handle;
    }

    public String getFsubdept() {
        return fsubdept;
    }

    public void setFsubdept(String fsubdept) {
        this.fsubdept = fsubdept;
    }

    public String getFmobile() {
        return fmobile;
    }

    public void setFmobile(String fmobile) {
        this.fmobile = fmobile;
    }

    public String getFrealname() {
        return frealname;
    }

    public void setFrealname(String frealname) {
        this.frealname = frealname;
    }

    public String getManagerResponse() {
        return managerResponse;
    }

    public void setManagerResponse(String managerResponse) {
        this.managerResponse = managerResponse;
    }


    public List<FileistcurattachedBean> getFileistattached() {
        return fileistattached;
    }

    public void setFileistattached(List<FileistcurattachedBean> fileistattached) {
        this.fileistattached = fileistattached;
    }

    public List<FileistcurattachedBean> getFileistcurattached() {
        return fileistcurattached;
    }

    public void setFileistcurattached(List<FileistcurattachedBean> fileistcurattached) {
        this.fileistcurattached = fileistcurattached;
    }

    public String getFoperation_content() {
        return foperation_content;
    }

    public void setFoperation_content(String foperation_content) {
        this.foperation_content = foperation_content;
    }

    public List<FileistcurattachedBean> getJingLiReplyList() {
        return jingLiReplyList;
    }

    public void setJingLiReplyList(List<FileistcurattachedBean> jingLiReplyList) {
        this.jingLiReplyList = jingLiReplyList;
    }

    public List<FileistcurattachedBean> getZongJianReplyList() {
        return zongJianReplyList;
    }

    public void setZongJianReplyList(List<FileistcurattachedBean> zongJianReplyList) {
        this.zongJianReplyList = zongJianReplyList;
    }

    /**
     * Groups handling values for the record: three ints, many strings, a nested ChangeDept, and
     * two attachment lists, managerFile and gmFile. Its fsuggest, fexpectdate, managerResponse and
     * fisadopt are independent of the outer fields with the same names.
     */
    public static class HandleBean implements Serializable {

        private int fid;
        private String fmanager;
        private String fdate;
        private String freviewer;
        private String freviedate;
        private String fscoretype;
        /**
         * fscoreid, fid and fpid are the only ints here. Every other scalar, including frewardamt,
         * is kept as a String with no parsing.
         */
        private int fscoreid;
        private String fsuggest;
        private String fisadopt;
        private String frewardtype;
        private String frewardamt;
        private String freplycontent;
        private String managerResponse;
        private String fexpectdate;
        private String fmanagername;
        private String freviewername;
        private ChangeDept changedeptlist;
        private List<FileistcurattachedBean> managerFile;
        private List<FileistcurattachedBean> gmFile;
        private int fpid;
        private String curDept;
        private String distributeContent;
        private String stateId;

        /**
         * stateId is stored as text. Comparing it with the outer int fstateid needs a conversion
         * such as Integer.parseInt, which throws NumberFormatException on non-numeric text like an
         * empty string.
         */
        public String getStateId() {
            return stateId;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public String getDistributeContent() {
            return distributeContent;
        }

        public void setDistributeContent(String distributeContent) {
            this.distributeContent = distributeContent;
        }

        public String getManagerResponse() {
            return managerResponse;
        }

        public void setManagerResponse(String managerResponse) {
            this.managerResponse = managerResponse;
        }

        public String getCurDept() {
            return curDept;
        }

        public void setCurDept(String curDept) {
            this.curDept = curDept;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getFpid() {
            return fpid;
        }

        public void setFpid(int fpid) {
            this.fpid = fpid;
        }

        public String getFisadopt() {
            return fisadopt;
        }

        public void setFisadopt(String fisadopt) {
            this.fisadopt = fisadopt;
        }

        public String getFexpectdate() {
            return fexpectdate;
        }

        public void setFexpectdate(String fexpectdate) {
            this.fexpectdate = fexpectdate;
        }

        public String getFrewardtype() {
            return frewardtype;
        }

        public void setFrewardtype(String frewardtype) {
            this.frewardtype = frewardtype;
        }

        public String getFrewardamt() {
            return frewardamt;
        }

        public void setFrewardamt(String frewardamt) {
            this.frewardamt = frewardamt;
        }

        public int getFscoreid() {
            return fscoreid;
        }

        public void setFscoreid(int fscoreid) {
            this.fscoreid = fscoreid;
        }

        public String getFmanager() {
            return fmanager;
        }

        public void setFmanager(String fmanager) {
            this.fmanager = fmanager;
        }

        public String getFdate() {
            return fdate;
        }

        public void setFdate(String fdate) {
            this.fdate = fdate;
        }

        public String getFreviewer() {
            return freviewer;
        }

        public void setFreviewer(String freviewer) {
            this.freviewer = freviewer;
        }

        public String getFreviedate() {
            return freviedate;
        }

        public void setFreviedate(String freviedate) {
            this.freviedate = freviedate;
        }

        public String getFscoretype() {
            return fscoretype;
        }

        public void setFscoretype(String fscoretype) {
            this.fscoretype = fscoretype;
        }

        public String getFsuggest() {
            return fsuggest;
        }

        public void setFsuggest(String fsuggest) {
            this.fsuggest = fsuggest;
        }

        public String getFreplycontent() {
            return freplycontent;
        }

        public void setFreplycontent(String freplycontent) {
            this.freplycontent = freplycontent;
        }

        public String getFmanagername() {
            return fmanagername;
        }

        public void setFmanagername(String fmanagername) {
            this.fmanagername = fmanagername;
        }

        public String getFreviewername() {
            return freviewername;
        }

        public void setFreviewername(String freviewername) {
            this.freviewername = freviewername;
        }

        /**
         * Same type as the outer changedeptlist but a separate reference; setting one leaves the
         * other as it was.
         */
        public ChangeDept getChangedeptlist() {
            return changedeptlist;
        }

        public void setChangedeptlist(ChangeDept changedeptlist) {
            this.changedeptlist = changedeptlist;
        }

        /**
         * managerFile and gmFile are HandleBean's own attachment lists, separate from the four
         * outer lists. Their getters return the stored reference, which may be null.
         */
        public List<FileistcurattachedBean> getManagerFile() {
            return managerFile;
        }

        public void setManagerFile(List<FileistcurattachedBean> managerFile) {
            this.managerFile = managerFile;
        }

        public List<FileistcurattachedBean> getGmFile() {
            return gmFile;
        }

        public void setGmFile(List<FileistcurattachedBean> gmFile) {
            this.gmFile = gmFile;
        }

        /**
         * Holds five strings: two before and after pairs plus FCHANGEWHY. All are plain text, and
         * no link between the before and after values is enforced.
         */
        public static class ChangeDept implements Serializable{

            /**
             * With upper-case field names, JavaBeans property naming keeps the accessor names as
             * given, so properties read as FCHANGEBEFORE, GROUPNAMEBEFORE and so on in that exact
             * case.
             */
            private String FCHANGEBEFORE;
            private String GROUPNAMEBEFORE;
            private String FCHANGEWHY;
            private String FCHANGEAFTER;
            private String GROUPNAMEAFTER;

            public String getFCHANGEBEFORE() {
                return FCHANGEBEFORE;
            }

            public void setFCHANGEBEFORE(String FCHANGEBEFORE) {
                this.FCHANGEBEFORE = FCHANGEBEFORE;
            }

            public String getGROUPNAMEBEFORE() {
                return GROUPNAMEBEFORE;
            }

            public void setGROUPNAMEBEFORE(String GROUPNAMEBEFORE) {
                this.GROUPNAMEBEFORE = GROUPNAMEBEFORE;
            }

            public String getFCHANGEWHY() {
                return FCHANGEWHY;
            }

            public void setFCHANGEWHY(String FCHANGEWHY) {
                this.FCHANGEWHY = FCHANGEWHY;
            }

            public String getFCHANGEAFTER() {
                return FCHANGEAFTER;
            }

            public void setFCHANGEAFTER(String FCHANGEAFTER) {
                this.FCHANGEAFTER = FCHANGEAFTER;
            }

            public String getGROUPNAMEAFTER() {
                return GROUPNAMEAFTER;
            }

            public void setGROUPNAMEAFTER(String GROUPNAMEAFTER) {
                this.GROUPNAMEAFTER = GROUPNAMEAFTER;
            }
        }


    }

    /**
     * Describes one attachment entry with five strings. It is the element type of the four outer
     * lists and of HandleBean's managerFile and gmFile.
     */
    public static class FileistcurattachedBean implements Serializable{

        private String fileid;
        private String fshowid;
        private String extName;
        private String username;
        private String fpicturename;

        /**
         * getFile and setFile read and write the same fileid field as getFileid and setFileid, so
         * the two pairs are aliases: setFile("a") followed by getFileid() returns "a".
         */
        public String getFile() {
            return fileid;
        }

        public void setFile(String file) {
            this.fileid = file;
        }

        public String getFshowid() {
            return fshowid;
        }

        public void setFshowid(String fshowid) {
            this.fshowid = fshowid;
        }

        public String getExtName() {
            return extName;
        }

        public void setExtName(String extName) {
            this.extName = extName;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFileid() {
            return fileid;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }

        /**
         * Stored apart from fileid and extName; nothing here builds one value from the others.
         */
        public String getFpicturename() {
            return fpicturename;
        }

        public void setFpicturename(String fpicturename) {
            this.fpicturename = fpicturename;
        }
    }
}
