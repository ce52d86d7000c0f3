/*
 * Request body that adds three account ids to the shared fields from BaseReqData: a general accid,
 * a patient's and a doctor's. The accessors are plain, with no checks, so any of the three may
 * stay null.
 */
package com.selvador.doctor.contact.activity.req;

import com.vallalor.common.bean.req.BaseReqData;

public class PatientReqData extends BaseReqData {

    private String accid;
    private String patientAccid;//患者accid
    private String doctorAccid;//医生accid


    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getPatientAccid() {
        return patientAccid;
    }

    public void setPatientAccid(String patientAccid) {
        this.patientAccid = patientAccid;
    }

    public String getDoctorAccid() {
        return doctorAccid;
    }

    public void setDoctorAccid(String doctorAccid) {
        this.doctorAccid = doctorAccid;
    }
}
