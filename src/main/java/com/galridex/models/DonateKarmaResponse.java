/*
 * Envelope holding an int code and a DonateKarmaData; Gson maps the unannotated keys "code" and
 * "data" by field name.
 */
package com.galridex.models;

public class DonateKarmaResponse {
  private int code;
  private DonateKarmaData data;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public DonateKarmaData getData() {
    return data;
  }

  public void setData(DonateKarmaData data) {
    this.data = data;
  }
}
