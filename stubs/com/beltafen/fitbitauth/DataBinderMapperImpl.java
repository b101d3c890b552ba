package com.beltafen.fitbitauth;

import androidx.databinding.MergedDataBinderMapper;

/* Stands in for the data-binding mapper of the Fitbit sign-in library (com.beltafen, not served): the library's screens are not here, so it maps no layout. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
