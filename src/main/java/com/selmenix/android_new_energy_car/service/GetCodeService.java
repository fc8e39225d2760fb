/*
 * Holds fixed lookup tables as lists of CodeBean pairs and translates between the two sides of a
 * pair by linear search. Each getter builds a fresh list, which a caller passes to findCode or
 * findCodeName along with the value to look up.
 */
package com.selmenix.android_new_energy_car.service;

import com.selmenix.android_new_energy_car.domain.CodeBean;

import java.util.ArrayList;
import java.util.List;

public class GetCodeService
{
    /**
     * Returns the Code of the first entry whose CodeName equals s, or an empty string when nothing
     * matches. Prefixing with "" turns a null s into the text "null" rather than throwing.
     */
    public static String findCode(final List<CodeBean> list, final String s) {
        String code = "";
        for (int i = 0; i < list.size(); ++i) {
            final CodeBean codeBean = list.get(i);
            if (codeBean.CodeName.equals("" + s)) {
                code = codeBean.Code;
                break;
            }
        }
        return code;
    }
    
    /**
     * Mirrors findCode in the other direction: the first entry whose Code equals s wins, so when
     * codes repeat, later entries are never reached.
     */
    public static String findCodeName(final List<CodeBean> list, final String s) {
        String codeName = "";
        for (int i = 0; i < list.size(); ++i) {
            final CodeBean codeBean = list.get(i);
            if (codeBean.Code.equals("" + s)) {
                codeName = codeBean.CodeName;
                break;
            }
        }
        return codeName;
    }
    
    public static List<CodeBean> getAutoModelCode() {
        // Each call builds a new ArrayList, so a caller that edits the returned list does not
        // change what later calls return.
        final List<CodeBean> list = new ArrayList<CodeBean>();
        list.add(new CodeBean("1", "AAAA"));
        list.add(new CodeBean("2", "BBBB"));
        list.add(new CodeBean("3", "CCCC"));
        return list;
    }
    
    public static List<CodeBean> getBrandCode() {
        final List<CodeBean> list = new ArrayList<CodeBean>();
        list.add(new CodeBean("1", "凯迪拉克"));
        list.add(new CodeBean("2", "玛莎拉蒂"));
        list.add(new CodeBean("3", "林肯"));
        return list;
    }
    
    public static List<CodeBean> getCarTypeCode() {
        final List<CodeBean> list = new ArrayList<CodeBean>();
        list.add(new CodeBean("1", "货车"));
        list.add(new CodeBean("2", "轿车"));
        list.add(new CodeBean("3", "大巴车"));
        return list;
    }
    
    public static List<CodeBean> getOrderMonthsCode() {
        final List<CodeBean> list = new ArrayList<CodeBean>();
        list.add(new CodeBean("1", "1个月"));
        list.add(new CodeBean("2", "2个月"));
        list.add(new CodeBean("3", "3个月"));
        list.add(new CodeBean("4", "4个月"));
        list.add(new CodeBean("5", "5个月"));
        list.add(new CodeBean("6", "6个月"));
        list.add(new CodeBean("7", "7个月"));
        list.add(new CodeBean("8", "8个月"));
        list.add(new CodeBean("9", "9个月"));
        list.add(new CodeBean("10", "10个月"));
        list.add(new CodeBean("11", "11个月"));
        // From here the first argument jumps from 12 to 24 to 36, while the label switches from
        // months to years (12 is shown as 1年). These values therefore stay month counts but are
        // not contiguous.
        list.add(new CodeBean("12", "1年"));
        list.add(new CodeBean("24", "2年"));
        list.add(new CodeBean("36", "3年"));
        return list;
    }
}
