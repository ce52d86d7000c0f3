/*
 * Checks CodeJsonUtil's mappings between short codes and display names for role, title, degree,
 * department and skills. Unknown codes and a null list give null, and each listed name converts to
 * its code and back unchanged.
 */
package com.selvador.doctor.common.utils;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CodeJsonUtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void codesToNames() {
        assertEquals("眼科医生", CodeJsonUtil.getRoleName(ctx, "ykys"));
        assertEquals("主治医师", CodeJsonUtil.getTitleName(ctx, "zzys"));
        assertEquals("硕士", CodeJsonUtil.getDegree(ctx, "ss"));
        assertEquals("斜视与弱视", CodeJsonUtil.getDepart(ctx, "xsrs"));
        // A list of skill codes becomes one string of names joined by a full-width comma.
        assertEquals("白内障，青光眼", CodeJsonUtil.getSkills(ctx, Arrays.asList("bnz", "qgy")));
        assertNull(CodeJsonUtil.getDegree(ctx, "nope"));
        // The cast selects the List overload, since getSkills also takes a String.
        assertNull(CodeJsonUtil.getSkills(ctx, (java.util.List<String>) null));
    }

    @Test
    public void namesToCodesRoundTrip() {
        for (String degree : new String[]{"博士", "硕士", "本科", "大专", "其他"}) {
            assertEquals(degree, CodeJsonUtil.getDegree(ctx, CodeJsonUtil.getDegreeCode(ctx, degree)));
        }
        for (String depart : new String[]{"屈光手术", "视光配镜", "白内障", "青光眼", "斜视与弱视", "眼底病", "眼眶眼整形", "泪道疾病", "眼表", "眼外伤", "其他"}) {
            assertEquals(depart, CodeJsonUtil.getDepart(ctx, CodeJsonUtil.getDepartCode(ctx, depart)));
        }
        String skills = "近视手术，医学验光配镜，白内障，青光眼，斜弱视，眼底病，眼睑病，眼整形，眼肿瘤，泪道疾病，眼表病，眼外伤，葡萄膜炎，其他";
        // The string holds 14 names, each known, so 14 codes come back.
        assertEquals(14, CodeJsonUtil.getSkills(ctx, skills).size());
        assertEquals(skills, CodeJsonUtil.getSkills(ctx, CodeJsonUtil.getSkills(ctx, skills)));
        // Splitting accepts both an ASCII and a full-width comma, and the unknown name 未知 is
        // dropped, leaving two codes.
        assertEquals(Arrays.asList("bnz", "qgy"), CodeJsonUtil.getSkills(ctx, "白内障,青光眼，未知"));
    }
}
