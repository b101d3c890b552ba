/*
 * Holds eight endpoint strings in one plain bean, each with a getter and setter and nothing else:
 * no checks, no defaults and no derived values, so a field never set reads back as null. Every
 * accessor name keeps the field's underscores, for example getFetch_by_range for fetch_by_range,
 * so tools that pair fields with accessors by name see properties spelled exactly as the fields.
 */
package com.galridex.models.endpoints;

public class EndPointsWeight {

  /**
   * Each field is set and read on its own; setting one never touches another.
   */
  private String add_weight;

  private String fetch;

  private String replace_weight;

  private String remove_weight;

  private String fetch_updated_weight;

  private String fetch_by_range;

  private String fetch_since;

  private String fetch_weight_by_id;

  public String getAdd_weight() {
    return add_weight;
  }

  public void setAdd_weight(String add_weight) {
    this.add_weight = add_weight;
  }

  public String getFetch() {
    return fetch;
  }

  public void setFetch(String fetch) {
    this.fetch = fetch;
  }

  public String getReplace_weight() {
    return replace_weight;
  }

  public void setReplace_weight(String replace_weight) {
    this.replace_weight = replace_weight;
  }

  public String getRemove_weight() {
    return remove_weight;
  }

  public void setRemove_weight(String remove_weight) {
    this.remove_weight = remove_weight;
  }

  public String getFetch_updated_weight() {
    return fetch_updated_weight;
  }

  public void setFetch_updated_weight(String fetch_updated_weight) {
    this.fetch_updated_weight = fetch_updated_weight;
  }

  public String getFetch_by_range() {
    return fetch_by_range;
  }

  public void setFetch_by_range(String fetch_by_range) {
    this.fetch_by_range = fetch_by_range;
  }

  public String getFetch_since() {
    return fetch_since;
  }

  public void setFetch_since(String fetch_since) {
    this.fetch_since = fetch_since;
  }

  public String getFetch_weight_by_id() {
    return fetch_weight_by_id;
  }

  public void setFetch_weight_by_id(String fetch_weight_by_id) {
    this.fetch_weight_by_id = fetch_weight_by_id;
  }
}
