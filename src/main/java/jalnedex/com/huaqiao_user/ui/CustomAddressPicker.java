/*
 * The outer class only groups three nested row types: Area carries the id, name, code and check
 * flag, City adds nothing, and Province adds its list of cities. Every field has a setter and a
 * no-argument constructor exists, so rows can be built empty and filled field by field.
 */
package jalnedex.com.huaqiao_user.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Province and city rows of the area chooser, read by fastjson from assets/area.json
 * ({areaId, areaName, areaCode, cities:[{areaId, areaName, areaCode}]}); check marks the chosen row.
 */
public class CustomAddressPicker {

    public static class Area {
        private String areaId;
        private String areaName;
        private String areaCode;
        private boolean check;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Changes only this row's flag; clearing the previously chosen row is up to the caller.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    public static class City extends Area {
    }

    public static class Province extends Area {
        /**
         * Starts as an empty list, so a province without cities yields no rows rather than null,
         * unless setCities(null) is called.
         */
        private List<City> cities = new ArrayList<City>();

        public Province() {
        }

        /**
         * Stores the given list itself, not a copy, so later changes to that list show up here.
         */
        public Province(List<City> cities) {
            this.cities = cities;
        }

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }
}
