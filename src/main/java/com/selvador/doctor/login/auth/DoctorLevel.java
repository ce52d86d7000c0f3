/*
 * Eight professional titles, each pairing a display name with a short code; toString returns the
 * display name, so lists and pickers show it directly.
 */
package com.selvador.doctor.login.auth;

/**
 * 医生职称：名称与代码（与 codes.json 的 title 一致），代码含 ys 为医师，含 j 为技师
 */
public enum DoctorLevel {
    ZRYS("主任医师", "zrys"),
    FZRYS("副主任医师", "fzrys"),
    ZZYS("主治医师", "zzys"),
    ZYYS("住院医师", "zyys"),
    ZRJS("主任技师", "zrjs"),
    FZRJS("副主任技师", "fzrjs"),
    ZGJS("主管技师", "zgjs"),
    JSH("技师", "jsh");

    private final String name;
    private final String code;

    DoctorLevel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Shows the name instead of the constant, so ZZYS prints as 主治医师.
     */
    @Override
    public String toString() {
        return name;
    }
}
