/*
 * SAX handler that builds a province, city and county tree from element start events, taking each
 * element's code and name attributes. It remembers the last province and city it opened, so every
 * city joins the province that came before it and every county joins the city before it. After
 * parsing, getProvinceList returns the accumulated list.
 */
package com.selvador.doctor.login.auth;

import com.selvador.doctor.common.view.wheelview.picker.AddressPicker;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * 解析 assets/areafile：&lt;province code name&gt;&lt;city code name&gt;&lt;county code name/&gt;…
 */
public class AreaFileXmlParserHandler extends DefaultHandler {
    private ArrayList<AddressPicker.Province> provinceList = new ArrayList<>();
    /**
     * Most recently opened province; later cities attach to it until the next province starts.
     */
    private AddressPicker.Province province;
    private AddressPicker.City city;

    public ArrayList<AddressPicker.Province> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A missing attribute gives null, which is stored as is.
        String code = attributes.getValue("code"), name = attributes.getValue("name");
        // Matches on the raw qName; any other element name is ignored.
        if ("province".equals(qName)) {
            province = new AddressPicker.Province();
            province.setAreaId(code);
            province.setAreaName(name);
            provinceList.add(province);
        } else if ("city".equals(qName)) {
            city = new AddressPicker.City();
            city.setAreaId(code);
            city.setAreaName(name);
            // Requires an earlier province; a city before any province finds province null and
            // throws.
            province.getCities().add(city);
        } else if ("county".equals(qName)) {
            AddressPicker.County county = new AddressPicker.County();
            county.setAreaId(code);
            county.setAreaName(name);
            // Likewise requires an earlier city element.
            city.getCounties().add(county);
        }
    }
}
