/*
 * Holds a server response listing Step records, each a stepdate and cnt string pair. Unlike
 * Contact and Phonebook, Step is not Parcelable, and neither value is parsed, so any conversion is
 * left to callers.
 */
package com.norrano.yiyuansdk.server.app.entity;

import java.util.List;

public class StepEntity extends EmptyEntity {

    private List<Step> steplist;

    public List<Step> getSteplist() {
        return steplist;
    }

    public void setSteplist(List<Step> steplist) {
        this.steplist = steplist;
    }

    public static class Step {

        private String stepdate;
        private String cnt;

        public String getStepdate() {
            return stepdate;
        }

        public void setStepdate(String stepdate) {
            this.stepdate = stepdate;
        }

        public String getCnt() {
            return cnt;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }
    }
}
