/*
 * Data binding mapper for this module that maps no layouts itself: it pulls in the mappers of its
 * two library dependencies, and its own lookups end up returning null because layoutIdMap holds no
 * entries.
 */
package com.branoza.GalriDex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

  public static final SparseIntArray layoutIdMap = new SparseIntArray(0);


  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two dependency mappers added below; the merged mapper falls back to
    // these for layouts this module does not map.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.beltafen.fitbitauth.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so with the map empty this check fails and
    // the method returns null; the tag check only applies to a layout given a positive entry.
    if(layoutIdMap.get(layoutId) > 0) {
      if(view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
          }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    if(view == null || view.length==0 || layoutIdMap.get(layoutId) <= 0 ) {
          return null;
        }
    if(view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
          }
    return null;
  }
}
