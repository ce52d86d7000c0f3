/*
 * Response that carries one patient's profile in its data. The nested type is serializable, so the
 * profile can be passed on its own in an Intent or Bundle.
 */
package com.selvador.doctor.contact.activity.resp;

import com.vallalor.common.bean.resp.BaseResp;

import java.io.Serializable;

public class PatientResp extends BaseResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a plain string, including sex, birth date and the image reference. No parsing
     * or format is applied here.
     */
    public static class DataBean implements Serializable {
        private String fullname;
        private String phone;
        private String address;
        private String sex;
        private String birthDate;
        private String displayImage;

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getDisplayImage() {
            return displayImage;
        }

        public void setDisplayImage(String displayImage) {
            this.displayImage = displayImage;
        }
    }
}
