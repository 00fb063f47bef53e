/*
 * Holds one located point: numeric province and city codes with their names, a district name and
 * address string, and latitude and longitude as doubles. district_name and addrstr only have
 * setters, so readers get the codes, the province and city names and the coordinates, but not the
 * district or full address. Unset numbers read as 0 and unset names as null.
 */
package com.yy.user.model;

/**
 * 定位点，缓存后下次直接使用
 */
public class PointLocation extends BaseModel {
    private int province;
    private int city;
    private String province_name;
    private String city_name;
    private String district_name;
    private String addrstr;
    /**
     * Plain doubles with no range check. An unset point reads as 0, 0, which can't be told apart
     * from a real point at those coordinates.
     */
    private double latitude;
    private double longitude;

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setAddrstr(String addrstr) {
        this.addrstr = addrstr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
