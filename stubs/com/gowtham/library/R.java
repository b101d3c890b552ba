package com.gowtham.library;

/**
 * Stands in for the R class of the video trimmer library (com.github.a914-gowtham:android-video-trimmer, not
 * served): the ids the app reads, pointing at the app's own ids so the app's layouts can hold them.
 */
public final class R {
    public static final class id {
        public static final int image_eight = com.branoza.GalriDex.R.id.image_eight;
        public static final int image_five = com.branoza.GalriDex.R.id.image_five;
        public static final int image_four = com.branoza.GalriDex.R.id.image_four;
        public static final int image_one = com.branoza.GalriDex.R.id.image_one;
        public static final int image_play_pause = com.branoza.GalriDex.R.id.image_play_pause;
        public static final int image_seven = com.branoza.GalriDex.R.id.image_seven;
        public static final int image_six = com.branoza.GalriDex.R.id.image_six;
        public static final int image_three = com.branoza.GalriDex.R.id.image_three;
        public static final int image_two = com.branoza.GalriDex.R.id.image_two;
        public static final int player_view_lib = com.branoza.GalriDex.R.id.player_view_lib;
        public static final int progress_circular = com.branoza.GalriDex.R.id.progress_circular;
        public static final int range_seek_bar = com.branoza.GalriDex.R.id.range_seek_bar;
        public static final int seekbar_controller = com.branoza.GalriDex.R.id.seekbar_controller;
        public static final int txt_end_duration = com.branoza.GalriDex.R.id.txt_end_duration;
        public static final int txt_end_trim_duration = com.branoza.GalriDex.R.id.txt_end_trim_duration;
        public static final int txt_start_duration = com.branoza.GalriDex.R.id.txt_start_duration;
        public static final int txt_start_trim_duration = com.branoza.GalriDex.R.id.txt_start_trim_duration;
    }
}
