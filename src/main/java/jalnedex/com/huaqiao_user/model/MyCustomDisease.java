/*
 * Wraps the list of disease types; nothing here creates the list, so it is null until filled from
 * outside.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

/**
 * A group of disease types (the body of the disease type list) offered as filters.
 */
public class MyCustomDisease {
    private List<DiseaseTypesBean> diseaseTypes;

    public List<DiseaseTypesBean> getDiseaseTypes() {
        return diseaseTypes;
    }

    /** A disease type: its id, name and code. */
    public static class DiseaseTypesBean {
        private String id;
        private String name;
        private String diseaseTypeCode;

        /**
         * Leaves all three fields null.
         */
        public DiseaseTypesBean() {
        }

        /**
         * Builds an entry in code; each argument is stored as given, without checks.
         */
        public DiseaseTypesBean(String id, String name, String diseaseTypeCode) {
            this.id = id;
            this.name = name;
            this.diseaseTypeCode = diseaseTypeCode;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDiseaseTypeCode() {
            return diseaseTypeCode;
        }
    }
}
