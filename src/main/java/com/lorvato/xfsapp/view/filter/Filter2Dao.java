/*
 * Holds one filter group and, in the nested OptionDao, one choice within it. A group keeps the
 * type and text of its selected option and whether it is expanded. Each option carries its own
 * check flag.
 */
package com.lorvato.xfsapp.view.filter;

/**
 * 筛选条件的分组：id分组标识，type当前选中项的类型(0未选)，filter分组标题，desc当前选中项的文字
 */
public class Filter2Dao {
    private int id;
    private int type;
    private String filter;
    private String desc;
    /** 是否展开显示全部选项 */
    private boolean showMore;

    /**
     * showMore is not a constructor argument, so every group starts collapsed.
     */
    public Filter2Dao(int id, int type, String filter, String desc) {
        this.id = id;
        this.type = type;
        this.filter = filter;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * type and desc are set separately, so a caller that changes the selection sets both to keep
     * them describing the same option.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getFilter() {
        return filter;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * 分组下的一个选项：type选项的类型值，name选项名，desc显示文字，check是否选中
     */
    public static class OptionDao {
        private int type;
        private String name;
        private String desc;
        private boolean check;

        /**
         * check is the only field of an option that can change; type, name and desc are fixed
         * here.
         */
        public OptionDao(int type, String name, String desc, boolean check) {
            this.type = type;
            this.name = name;
            this.desc = desc;
            this.check = check;
        }

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
