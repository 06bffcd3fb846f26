/*
 * Holds one suggestion's detail for reading and transfer. It keeps flat values for time,
 * departments, user, type, state, adoption, the raw attachment strings and reply texts, plus lists
 * of FileList and at most one HandleBean. Every field is read and written only through its own
 * getter and setter, with no validation, defaults or cross-field logic. As a result, int fields
 * start at 0 and String, List and HandleBean fields start at null until a caller sets them.
 * HandleBean and FileList are static nested classes, so each can be created on its own without an
 * outer instance.
 */
package com.lorvato.xfsapp.model;

import java.util.List;

public class SugDetailDao {
	/**
	 * Like every int field here, fid reads 0 until set, so a caller cannot tell an unset value
	 * from a real 0.
	 */
	private int fid;
	private String fsubtime;
	private int freldept;
	private int fsuggestdept;
	private int funknown;
	private int fuser;
	private String fcurdesc;
	/**
	 * fcurattached and fattached are plain strings, while the List<FileList> fields below are set
	 * through their own setters. Nothing here derives one from the other, so a caller that changes
	 * one must keep the other in step itself.
	 */
	private String fcurattached;
	private String fsuggest;
	private String fattached;
	private int fisfp;
	private String ffpuser;
	private int ftypeid;
	private int fstateid;//   状态
	private String fsubmitusercode;//   提交人
	private int fisadopt;
	private String fsname;
	private String fgname;
	private String freplycontent;//   回复内容
	/**
	 * freplycontent, fisadopt, fsuggest and managerResponse share names with fields of HandleBean.
	 * No code copies values between the two, so the outer object and its handle can hold different
	 * values.
	 */
	private String managerResponse;//   管理者回复

	// 文件信息
	private List<FileList> fileistcurattached, fileistattached;

	/**
	 * Null until setHandle is called, so code reading getHandle() must check for null before using
	 * its fields.
	 */
	private HandleBean handle; // (采纳不采纳处理) 处理返回

	/**
	 * Both reply lists reuse FileList as their element type, so each entry carries only fshowid,
	 * fileid, fpicturename, username and extName.
	 */
	private List<FileList> jingLiReplyList;
	private List<FileList> zongJianReplyList;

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

	public int getFisfp() {
		return fisfp;
	}

	public void setFisfp(int fisfp) {
		this.fisfp = fisfp;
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

	public HandleBean getHandle() {
		return handle;
	}

	public void setHandle(HandleBean handle) {
		this.handle = handle;
	}

	public String getFreplycontent() {
		return freplycontent;
	}

	public void setFreplycontent(String freplycontent) {
		this.freplycontent = freplycontent;
	}

	public int getFstateid() {
		return fstateid;
	}

	public void setFstateid(int fstateid) {
		this.fstateid = fstateid;
	}

	public String getManagerResponse() {
		return managerResponse;
	}

	public void setManagerResponse(String managerResponse) {
		this.managerResponse = managerResponse;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 * It is null if never set.
	 */
	public List<FileList> getFileistcurattached() {
		return fileistcurattached;
	}

	/**
	 * Keeps the caller's list reference as given, null included; later changes the caller makes to
	 * that list are visible here.
	 */
	public void setFileistcurattached(List<FileList> fileistcurattached) {
		this.fileistcurattached = fileistcurattached;
	}

	public List<FileList> getFileistattached() {
		return fileistattached;
	}

	public void setFileistattached(List<FileList> fileistattached) {
		this.fileistattached = fileistattached;
	}

	public List<FileList> getJingLiReplyList() {
		return jingLiReplyList;
	}

	public void setJingLiReplyList(List<FileList> jingLiReplyList) {
		this.jingLiReplyList = jingLiReplyList;
	}

	public List<FileList> getZongJianReplyList() {
		return zongJianReplyList;
	}

	public void setZongJianReplyList(List<FileList> zongJianReplyList) {
		this.zongJianReplyList = zongJianReplyList;
	}

	/**
	 * Holds the handling result with its own fid and fpid. Nothing here links those ids to the
	 * outer object's fid.
	 */
	public static class HandleBean {

		private int fid;
		private int fpid;
		private String freplycontent;//   回复内容
		private int fisadopt;
		private String fexpectdate;//   期望完成时间
		/**
		 * frewardtype is an int while fscoretype, which carries the same label, is a String. They
		 * are set independently and nothing keeps them consistent.
		 */
		private int frewardtype;//  奖励类型
		private int frewardamt;//  奖励数额
		private int fscoreid;//  兑换实物id
		/**
		 * Ids and display names are separate fields: fmanager with fmanagername, and freviewer
		 * with freviewername. Setting one does not fill the other.
		 */
		private int fmanager;//  管理者
		/**
		 * Dates here (fexpectdate, fdate, freviedate) are Strings, so no format or order is
		 * checked on set.
		 */
		private String fdate;//  日期
		private String freviewer;//  评审人
		private String freviedate;//  评审日期
		private String fscoretype;//  奖励类型
		private String fsuggest;//  评审意见
		private String managerResponse;//  管理者回复
		private String fmanagername;//  管理者
		private String freviewername;//  评审人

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

		public String getFreplycontent() {
			return freplycontent;
		}

		public void setFreplycontent(String freplycontent) {
			this.freplycontent = freplycontent;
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

		public int getFrewardtype() {
			return frewardtype;
		}

		public void setFrewardtype(int frewardtype) {
			this.frewardtype = frewardtype;
		}

		public int getFrewardamt() {
			return frewardamt;
		}

		public void setFrewardamt(int frewardamt) {
			this.frewardamt = frewardamt;
		}

		public int getFscoreid() {
			return fscoreid;
		}

		public void setFscoreid(int fscoreid) {
			this.fscoreid = fscoreid;
		}

		public int getFmanager() {
			return fmanager;
		}

		public void setFmanager(int fmanager) {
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

		public String getManagerResponse() {
			return managerResponse;
		}

		public void setManagerResponse(String managerResponse) {
			this.managerResponse = managerResponse;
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
	}

	// 文件
	public static class FileList {
		/**
		 * fshowid and fileid are the only fields the two-argument constructor sets. fpicturename,
		 * username and extName stay null until their setters run.
		 */
		private int fshowid;
		private int fileid;
		private String fpicturename;
		private String username;
		private String extName;

		public String getExtName() {
			return extName;
		}

		public void setExtName(String extName) {
			this.extName = extName;
		}

		/**
		 * Leaves both ids at 0 and every String field null.
		 */
		public FileList() {
		}

		/**
		 * Takes fshowid first, then fileid. Both are int, so swapped arguments still compile and
		 * store the ids in the wrong fields.
		 */
		public FileList(int fshowid, int fileid) {
			this.fshowid = fshowid;
			this.fileid = fileid;
		}

		public int getFshowid() {
			return fshowid;
		}

		public void setFshowid(int fshowid) {
			this.fshowid = fshowid;
		}

		public int getFileid() {
			return fileid;
		}

		public void setFileid(int fileid) {
			this.fileid = fileid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getFpicturename() {
			return fpicturename;
		}

		public void setFpicturename(String fpicturename) {
			this.fpicturename = fpicturename;
		}
	}
}
