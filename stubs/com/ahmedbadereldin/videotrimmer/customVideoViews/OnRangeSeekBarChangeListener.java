package com.ahmedbadereldin.videotrimmer.customVideoViews;

/* Stands in for the video trimmer library com.ahmedbadereldin:videotrimmer (JitPack only, not served). */
public interface OnRangeSeekBarChangeListener {
    void onCreate(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeek(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeekStart(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeekStop(CustomRangeSeekBar customRangeSeekBar, int index, float value);
}
