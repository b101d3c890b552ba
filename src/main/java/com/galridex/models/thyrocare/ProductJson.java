/*
 * A test product: name, rate as a string, hc and tc, report code, test count, and the profiles and
 * tests it includes. Each of those is a ThyrocareTest that holds only a name.
 */
package com.galridex.models.thyrocare;

import java.util.List;

public class ProductJson {
    private String name;
    private String rate;
    /**
     * Boxed Integer, so hc and tc are null when absent, and unboxing them into an int then throws
     * NullPointerException.
     */
    private Integer hc;
    private Integer tc;
    private String reportCode;
    private String testCount;
    /**
     * Profiles and tests are separate lists that share the ThyrocareTest type.
     */
    private List<ThyrocareTest> profiles;
    private List<ThyrocareTest> tests;

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public Integer getHc() {
        return hc;
    }

    public Integer getTc() {
        return tc;
    }

    public String getReportCode() {
        return reportCode;
    }

    public String getTestCount() {
        return testCount;
    }

    public List<ThyrocareTest> getProfiles() {
        return profiles;
    }

    public List<ThyrocareTest> getTests() {
        return tests;
    }

    public static class ThyrocareTest {
        private String name;

        public String getName() {
            return name;
        }
    }
}
