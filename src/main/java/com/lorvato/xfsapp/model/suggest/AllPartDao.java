/*
 * Holds two lists read from one reply: problem types and departments. The uppercase field names
 * are what a field-name-based parser such as Gson matches against, so renaming them leaves those
 * values unfilled.
 */
package com.lorvato.xfsapp.model.suggest;

import java.util.List;

/**
 * 建议的问题类型(problem)与部门(part)
 */
public class AllPartDao {
    private List<ProblemBean> problem;
    private List<PartBean> part;

    public List<ProblemBean> getProblem() {
        return problem;
    }

    public List<PartBean> getPart() {
        return part;
    }

    public static class ProblemBean {
        private int FID;
        private String FABBREVIATION;

        public int getFID() {
            return FID;
        }

        public String getFABBREVIATION() {
            return FABBREVIATION;
        }
    }

    public static class PartBean {
        private int FGROUPID;
        private String FGROUPNAME;

        public int getFGROUPID() {
            return FGROUPID;
        }

        public String getFGROUPNAME() {
            return FGROUPNAME;
        }
    }
}
