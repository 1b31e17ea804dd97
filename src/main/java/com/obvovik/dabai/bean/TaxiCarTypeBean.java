/*
 * Holds the car types a taxi order can use, each an id and a name, plus the id of the default
 * type; createCarType returns an empty entry for the caller to fill and add to the list.
 */
package com.obvovik.dabai.bean;

import java.util.ArrayList;
import java.util.List;

public class TaxiCarTypeBean {
    private String defaultId;
    /**
     * Starts as an empty list, so getCarTypes is non-null until setCarTypes stores the caller's
     * own list, which may be null.
     */
    private List<CarType> carTypes = new ArrayList<CarType>();

    public String getDefaultId() {
        return defaultId;
    }

    public void setDefaultId(String defaultId) {
        this.defaultId = defaultId;
    }

    public List<CarType> getCarTypes() {
        return carTypes;
    }

    public void setCarTypes(List<CarType> carTypes) {
        this.carTypes = carTypes;
    }

    public CarType createCarType() {
        return new CarType();
    }

    public static class CarType {
        private String typeId;
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

    }
}
