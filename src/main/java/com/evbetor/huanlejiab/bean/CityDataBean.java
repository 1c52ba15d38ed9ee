/*
 * Holds a list of cities, each a name with its list of streets. It does not extend BaseBean, so it
 * has no code or message and is read from data other than a response envelope.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class CityDataBean implements Serializable {

    /**
     * Property name citydata must match the source key as it stands for the list to be filled.
     */
    private List<City> citydata;

    public List<City> getCitydata() {
        return citydata;
    }

    public void setCitydata(List<City> citydata) {
        this.citydata = citydata;
    }

    public static class City implements Serializable {

        private String name;
        /**
         * Street names as plain Strings, in the order given; null when the key is absent.
         */
        private List<String> street;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getStreet() {
            return street;
        }

        public void setStreet(List<String> street) {
            this.street = street;
        }
    }
}
