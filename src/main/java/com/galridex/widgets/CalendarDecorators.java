package com.galridex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Day decorators shared by the log calendars: a round selection on every day, today in bold, and
 * for habit months a filled circle on checked-in days ("yyyy-MM-dd" dates) and none on the rest.
 */
public class CalendarDecorators {

    private static final int ACCENT = Color.rgb(0x1E, 0x88, 0xE5);

    private static GradientDrawable circle(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fill);
        return drawable;
    }

    private static String format(CalendarDay day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getDate());
    }

    /** Every day gets a round selection mark. */
    public static class DefaultDecorator implements DayViewDecorator {

        public DefaultDecorator(Context context) {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setSelectionDrawable(circle(ACCENT));
        }
    }

    /** Today's date is written in bold, in the accent colour. */
    public static class TodayCalendarDecorator implements DayViewDecorator {
        private final CalendarDay today = CalendarDay.today();

        public TodayCalendarDecorator(Context context) {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return today.equals(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new StyleSpan(Typeface.BOLD));
            view.addSpan(new ForegroundColorSpan(ACCENT));
        }
    }

    /** The given days (checked-in days of a habit) get a filled circle with white text. */
    public static class OneDayProgressDecorator implements DayViewDecorator {
        private final ArrayList<String> dates;

        public OneDayProgressDecorator(Context context, ArrayList<String> dates) {
            this.dates = dates;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(format(day));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(circle(ACCENT));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }
    }

    /** The given days get no background at all. */
    public static class DefaultTransparentCalendarDecorator implements DayViewDecorator {
        private final ArrayList<String> dates;

        public DefaultTransparentCalendarDecorator(Context context, ArrayList<String> dates) {
            this.dates = dates;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(format(day));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
