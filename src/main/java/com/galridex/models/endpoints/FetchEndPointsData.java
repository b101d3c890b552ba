/*
 * Wraps a single EndPoints object with a getter and setter; it is null until set.
 */
package com.galridex.models.endpoints;

public class FetchEndPointsData {

  private EndPoints endpoints;

  public EndPoints getEndpoints() {
    return endpoints;
  }

  public void setEndpoints(EndPoints endpoints) {
    this.endpoints = endpoints;
  }
}
