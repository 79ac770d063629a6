/*
 * Holds a list of DeviceSetting records, each made of nine string fields, on top of EmptyEntity.
 * Both the outer class and the nested record override toString to serialize themselves as JSON
 * with a new Gson instance. As a result, printing the outer object includes every setting in the
 * list. Switch and time values are plain strings, and no format check happens here.
 */
package com.norrano.yiyuansdk.server.app.entity;

import com.google.gson.Gson;

import java.util.List;

public class DeviceSettingEntity extends EmptyEntity {
    /**
     * Default Gson skips null fields, so while this list is unset it is left out of toString's
     * JSON entirely.
     */
    private List<DeviceSetting> devicesetting;

    /**
     * Record of five switch strings and four time strings; none of them is validated or parsed.
     */
    public static class DeviceSetting {
        private String alarmtime;
        private String caretime;
        private String classtime;
        private String defenseswitch;
        private String falldownswitch;
        private String filterswitch;
        private String openclosetime;
        private String rateswitch;
        private String stepswitch;

        public String getAlarmtime() {
            return this.alarmtime;
        }

        public String getCaretime() {
            return this.caretime;
        }

        public String getClasstime() {
            return this.classtime;
        }

        public String getDefenseswitch() {
            return this.defenseswitch;
        }

        public String getFalldownswitch() {
            return this.falldownswitch;
        }

        public String getFilterswitch() {
            return this.filterswitch;
        }

        public String getOpenclosetime() {
            return this.openclosetime;
        }

        public String getRateswitch() {
            return this.rateswitch;
        }

        public String getStepswitch() {
            return this.stepswitch;
        }

        public void setAlarmtime(String alarmtime) {
            this.alarmtime = alarmtime;
        }

        public void setCaretime(String caretime) {
            this.caretime = caretime;
        }

        public void setClasstime(String classtime) {
            this.classtime = classtime;
        }

        public void setDefenseswitch(String defenseswitch) {
            this.defenseswitch = defenseswitch;
        }

        public void setFalldownswitch(String falldownswitch) {
            this.falldownswitch = falldownswitch;
        }

        public void setFilterswitch(String filterswitch) {
            this.filterswitch = filterswitch;
        }

        public void setOpenclosetime(String openclosetime) {
            this.openclosetime = openclosetime;
        }

        public void setRateswitch(String rateswitch) {
            this.rateswitch = rateswitch;
        }

        public void setStepswitch(String stepswitch) {
            this.stepswitch = stepswitch;
        }

        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public List<DeviceSetting> getDevicesetting() {
        return this.devicesetting;
    }

    public void setDevicesetting(List<DeviceSetting> devicesetting) {
        this.devicesetting = devicesetting;
    }

    /**
     * Gson also walks superclass fields, so any fields declared in EmptyEntity appear next to
     * devicesetting in the output.
     */
    public String toString() {
        return new Gson().toJson(this);
    }
}
