package com.JaltaVik.cloudradioPro.data;

/**
 * Where the device is, as the saved "countryJson" location reply gives it (read with Gson).
 */
public class CountryJson {
    private String country;
    private String countryCode;
    private String city;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }
}
