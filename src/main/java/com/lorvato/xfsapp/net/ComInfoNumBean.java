/*
 * Holds to-do counts nested one level under dataResult. Each count is an int, so a key missing
 * from the parsed reply reads as 0, while a missing dataResult leaves getDataResult returning
 * null.
 */
package com.lorvato.xfsapp.net;

/**
 * 反馈系统的待办数量
 */
public class ComInfoNumBean {
    private DataResultBean dataResult;

    public DataResultBean getDataResult() {
        return dataResult;
    }

    public static class DataResultBean {
        private int appComment;
        private int follow;
        private int approval;
        private int followComplaintSize;
        private int approvalComplaintSize;

        public int getAppComment() {
            return appComment;
        }

        public int getFollow() {
            return follow;
        }

        public int getApproval() {
            return approval;
        }

        public int getFollowComplaintSize() {
            return followComplaintSize;
        }

        public int getApprovalComplaintSize() {
            return approvalComplaintSize;
        }
    }
}
