package com.galridex.models.weather;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WeatherResponse {
    private Location location;
    private Current current;
    private Forecast forecast;

    public Location getLocation() {
        return location;
    }

    public Current getCurrent() {
        return current;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public static class Location {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Current {
        private Condition condition;
        @SerializedName("temp_c")
        private Double tempC;
        private int humidity;

        public Condition getCondition() {
            return condition;
        }

        public Double getTempC() {
            return tempC;
        }

        public int getHumidity() {
            return humidity;
        }

        public static class Condition {
            private String text;

            public String getText() {
                return text;
            }
        }
    }

    public static class Forecast {
        private List<Forecastday> forecastday;

        public List<Forecastday> getForecastday() {
            return forecastday;
        }

        public static class Forecastday {
            private Day day;

            public Day getDay() {
                return day;
            }

            public static class Day {
                @SerializedName("maxtemp_c")
                private Float maxtempC;
                @SerializedName("mintemp_c")
                private Float mintempC;
                private Current.Condition condition;

                public Float getMaxtempC() {
                    return maxtempC;
                }

                public Float getMintempC() {
                    return mintempC;
                }

                public Current.Condition getCondition() {
                    return condition;
                }
            }
        }
    }
}
