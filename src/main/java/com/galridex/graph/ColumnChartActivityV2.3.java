package com.galridex.graph;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.generic.GenericUIActivity;
import com.galridex.goalsHabits.models.HabitFollowersResponse;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;
import com.galridex.models.SleepVitalGraphModel;
import com.galridex.models.WeekSleepData;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;

import core.app.adapters.ChartCardAdapter;
import core.app.adapters.FollowersAdapter;
import core.app.analytics.AnalyticsHelper;
import core.app.callbacks.ChartCallback;
import core.app.charts.plotter.HiGraphPlotter;
import core.app.utils.AppUtils;
import core.data.local.database.HomeDataSource;
import core.network.NetworkManager;
import core.network.RequestType;
import core.ui.listeners.UiEventListener;
import e.b0.a.a.d.i1;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, ChartCallback,
        ChartCardAdapter.ItemClickListener, UiEventListener, FollowersAdapter.FollowerClickListener {
    public TextView labelTextMiddle;

    public LinearLayout chartLayout, cardLayout, caloriesLayout;
    public ImageView prevButton, nextButton;
    /**
     * Static, so the value chosen by the step day chart is shared by every instance and is reused
     * by the calories and water day charts, which never set it themselves.
     */
    public static int columnCount = 4;
    public static final int pinkColor = Color.parseColor("#F8BBD0");
    public RecyclerView recyclerView, blogsRecycler, followersRecycler;

    public TextView averageText, rangeText, totalDaysText, cardTitleText, cardSubtitleText, cardValueText, cardSummaryText, avgHeartRateLabel, avgSpo2Value;
    public HabitDetailActivity habitDetailActivity;
    public HomeDataSource dataManager;
    public ArrayList<HabitFollowersResponse.Follower> followers;
    public FollowersAdapter adapter;

    public TextView dateText;

    public TextView dateLabel;
    public Context context2;
    public LinearLayoutManager layoutManager;
    public ChartMetric chartMetric;
    public ChartRange chartMode;
    public int daysInMonth;
    public Calendar dayCalendar = Calendar.getInstance();
    public Calendar weekCalendar = Calendar.getInstance();
    public Calendar monthCalendar = Calendar.getInstance();
    public Calendar yearCalendar = Calendar.getInstance();
    public int currentPosition;
    public final ArrayList<HealthProduct> healthProducts;
    // 0 = day, 1 = week, 2 = month, 3 = year
    public int loadedCount;
    public Handler handler;

    /**
     * Steps the visible period back by one unit of the current mode (day, 7 days, month or year),
     * relabels it, records the level in loadedCount and reloads the chart. Modes not listed, such
     * as the six-hour and skip hourly ones, only refresh calendar visibility.
     */
    public final void loadPrevData() {
        try {
            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadPrevData ");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            switch (chartMode) {
                case StepHr:
                case CaloriesHr:
                case WaterHr:
                case SleepHr:
                    loadedCount = 0;
                    // The calendar is moved before anything else, so if a later step throws, it
                    // stays moved even though the chart was not reloaded.
                    dayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    String dateStr = dayFormat.format(dayCalendar.getTime()).toUpperCase();
                    dateText.setText(AppUtils.localizeText(context2, dateStr));

                    String finalDateStr = dayFormat.format(dayCalendar.getTime()).toUpperCase();
                    // Only the day modes push the new date to the host activity.
                    habitDetailActivity.updateSelectedDate(finalDateStr, dayCalendar.getTime());
                    updateYesterdayLabel(dayCalendar);
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    // only the step day chart picks its column count from the screen density
                    if (chartMode == ChartRange.StepHr) {
                        // Six columns only when the screen is xhdpi and none of the lower density
                        // checks match; every other case falls back to four.
                        if (!AppUtils.isLdpi(getActivity()) &&
                                !AppUtils.isMdpi(getActivity()) && !AppUtils.isHdpi(getActivity()) &&
                                AppUtils.isXhdpi(getActivity())) {
                            columnCount = 6;
                        } else {
                            columnCount = 4;
                        }
                    }
                    if (chartMode == ChartRange.StepHr) {
                        loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.StepHr, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.CaloriesHr) {
                        loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.CaloriesHr, Color.parseColor("#DF0101"));
                    } else if (chartMode == ChartRange.WaterHr) {
                        loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.WaterHr, Color.parseColor("#58ACFA"));
                    } else if (chartMode == ChartRange.SleepHr) {
                        // The sleep day chart ignores the density-based column count and always
                        // passes 30.
                        loadChart(dayCalendar.getTime(), 30, 24, ChartRange.SleepHr, Color.parseColor("#01579B"));
                    }
                    break;

                case StepWeek:
                case CaloriesWeek:
                case WaterWeek:
                case SkipWeek:
                case SleepWeek:
                    loadedCount = 1;
                    // The week start moves back 7 days, and the label end is start + 6, e.g. 08
                    // JAN 2024 becomes 01 JAN 2024 - 07 JAN 2024.
                    weekCalendar.add(Calendar.DAY_OF_MONTH, -7);
                    String weekStartStr = dayFormat.format(weekCalendar.getTime()).toUpperCase();
                    Calendar endWeek = (Calendar) weekCalendar.clone();
                    endWeek.add(Calendar.DAY_OF_MONTH, 6);
                    String weekEndStr = dayFormat.format(endWeek.getTime()).toUpperCase();
                    dateText.setText(AppUtils.localizeText(context2, weekStartStr + " - " + weekEndStr));
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    if (chartMode == ChartRange.StepWeek) {
                        loadChart(weekCalendar.getTime(), 1, 7, ChartRange.StepWeek, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.CaloriesWeek) {
                        loadChart(weekCalendar.getTime(), 1, 7, ChartRange.CaloriesWeek, Color.parseColor("#DF0101"));
                    } else if (chartMode == ChartRange.WaterWeek) {
                        loadChart(weekCalendar.getTime(), 1, 7, ChartRange.WaterWeek, Color.parseColor("#58ACFA"));
                    } else if (chartMode == ChartRange.SkipWeek) {
                        loadChart(weekCalendar.getTime(), 1, 7, ChartRange.SkipWeek, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.SleepWeek) {
                        loadChart(weekCalendar.getTime(), 3, 7, ChartRange.SleepWeek, Color.parseColor("#01579B"));
                    }
                    break;

                case StepMonth:
                case CaloriesMonth:
                case WaterMonth:
                case SkipMonth:
                case SleepMonth:
                    loadedCount = 2;
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    monthCalendar.add(Calendar.MONTH, -1);
                    String monthStr = monthFormat.format(monthCalendar.getTime()).toUpperCase();
                    dateText.setText(AppUtils.localizeText(context2, monthStr));
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    if (chartMode == ChartRange.StepMonth) {
                        loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.StepMonth, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.CaloriesMonth) {
                        loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.CaloriesMonth, Color.parseColor("#DF0101"));
                    } else if (chartMode == ChartRange.WaterMonth) {
                        loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.WaterMonth, Color.parseColor("#58ACFA"));
                    } else if (chartMode == ChartRange.SkipMonth) {
                        loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.SkipMonth, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.SleepMonth) {
                        // Unlike the other month charts, sleep passes 5 instead of daysInMonth.
                        loadChart(monthCalendar.getTime(), 3, 5, ChartRange.SleepMonth, Color.parseColor("#01579B"));
                    }
                    break;

                case StepYear:
                case CaloriesYear:
                case WaterYear:
                case SkipYear:
                case SleepYear:
                    loadedCount = 3;
                    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    yearCalendar.add(Calendar.YEAR, -1);
                    String yearStr = yearFormat.format(yearCalendar.getTime()).toUpperCase();
                    dateText.setText(AppUtils.localizeText(context2, yearStr));
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    if (chartMode == ChartRange.StepYear) {
                        loadChart(yearCalendar.getTime(), 1, 12, ChartRange.StepYear, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.CaloriesYear) {
                        loadChart(yearCalendar.getTime(), 1, 12, ChartRange.CaloriesYear, Color.parseColor("#DF0101"));
                    } else if (chartMode == ChartRange.WaterYear) {
                        loadChart(yearCalendar.getTime(), 1, 12, ChartRange.WaterYear, Color.parseColor("#58ACFA"));
                    } else if (chartMode == ChartRange.SkipYear) {
                        loadChart(yearCalendar.getTime(), 1, 12, ChartRange.SkipYear, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.SleepYear) {
                        loadChart(yearCalendar.getTime(), 3, 12, ChartRange.SleepYear, Color.parseColor("#01579B"));
                    }
                    break;

                default:
                    break;
            }
            updateCalendarVisibility();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void showSpo2Graph(int value, ArrayList<SpO2Model> spo2Models) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals",
                spo2Models);
        bundle.putString("key_graph_type",
                "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type",
                "spo2");
        bundle.putInt("key_avg_value",
                value);


        HiGraphPlotter hiGraphPlotter = new HiGraphPlotter(bundle,
                "key_graph_type_sleep_vitals", context2, null);
        i1 mLineRdr = hiGraphPlotter.buildOptions();

        SleepVitalGraphModel m = new SleepVitalGraphModel();
        m.setHiOptions(mLineRdr);
        m.setGraphType("SpO2");

        if (spo2Models.size() > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // from a thread that has one, such as the main thread.
            handler = new Handler();
            // Options are built even for an empty list, but rendering is only scheduled when there
            // is data. Each call replaces the handler field; a render posted earlier still runs.
            handler.postDelayed(() -> renderSpo2Graph(m), 200);
        }

    }

    public final void showTemperatureGraph(float value, ArrayList<TempratureModel> temperatureList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals",
                temperatureList);
        bundle.putString("key_graph_type",
                "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type",
                "temperature");
        // Same key as the SpO2 graph but stored as a float here, not an int; Bundle returns the
        // default on a type mismatch, so the plotter must read it with the matching getter for
        // each sub type.
        bundle.putFloat("key_avg_value",
                value);


        HiGraphPlotter hiGraphPlotter = new HiGraphPlotter(bundle,
                "key_graph_type_sleep_vitals", context2, null);
        i1 mLineRdr = hiGraphPlotter.buildOptions();

        SleepVitalGraphModel m = new SleepVitalGraphModel();
        m.setHiOptions(mLineRdr);
        m.setGraphType("Temperature");

        if (temperatureList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> renderTemperatureGraph(m), 200);
        }

    }

    /**
     * Logs the analytics event first, then opens the generic page with the deep link passed as the
     * "pageId" extra.
     */
    public final void openSleepPage(String deepLink) {
        AnalyticsHelper.logEvent(context2, 0, "Graph", AnalyticsHelper.buildProperties("Sleep", "Info"));
        Intent intent = new Intent(getActivity(), GenericUIActivity.class);
        intent.putExtra("pageId", deepLink);
        startActivity(intent);
    }

    public final void showSleepWeekGraph(ArrayList<WeekSleepData> models) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_weekly_bed_rise",
                models);
        bundle.putString("key_graph_type",
                "key_graph_type_sleep_weekly_bed_rise");

        HiGraphPlotter hiGraphPlotter = new HiGraphPlotter(bundle,
                "key_graph_type_sleep_weekly_bed_rise", context2, null);
        i1 mLineRdr = hiGraphPlotter.buildOptions();

        SleepVitalGraphModel m = new SleepVitalGraphModel();
        m.setHiOptions(mLineRdr);
        m.setGraphType("Sleep Time");

        // No render is scheduled when there is no weekly data.
        if (models.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> renderSleepTimeGraph(m), 200);
        }

    }


    public enum ChartRange {
        StepSixHr, StepHr,
        CaloriesSixHr, CaloriesHr,
        SkipHr, StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth, WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear
    }


    /**
     * Sends the sleep JSON to the server and, on a 200 reply, marks each returned local sleep row
     * as synced with its server id.
     */
    public final void replaceSleep(String mJson) {
        ProgressDialog dialog = new ProgressDialog(context2);
        dialog.setMessage(getString(R.string.progressMessage));
        // The dialog is shown before the request and dismissed on both success and failure.
        dialog.show();
        AppUtils.log("d", "ColumnChartActivityV2", "replaceSleep request: " + mJson);
        Map<String, Object> map = NetworkManager.getInstance().getDefaultParams();
        map.put("data", mJson);

        NetworkManager.getInstance().sendRequest(getActivity(), map, RequestType.REPLACE_SLEEP, new NetworkManager.Callback() {
            @Override
            public void onSuccess(RequestType requestCode, q.p_2 response) {
                try {
                    AddSleepResponse responseData = (AddSleepResponse) response.a();
                    if (responseData.getCode() == 200) {
                        // Each item links a local sleep id to the server id; the row keyed by the
                        // local id gets status "old" and the server id.
                        for (AddSleepData datum : responseData.getData()) {
                            ContentValues cv = new ContentValues();
                            cv.put("status", "old");
                            cv.put("sleepLogId", datum.getServerSleepId());
                            int updateQueryResult = dataManager.updateSleepLog(ColumnChartActivityV2.getAppContext(ColumnChartActivityV2.this), cv, datum.getLocalSleepId());
                            AppUtils.log("d", "ColumnChartActivityV2", updateQueryResult + " record(s) updated with sleep id = " + datum.getLocalSleepId());
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // Outside the try, so a parse or database error still closes the dialog.
                if (dialog.isShowing()) dialog.dismiss();

            }

            @Override
            public void onFailure(RequestType requestCode, q.p_2 response) {
                // On failure the local rows are left unchanged.
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    /**
     * A null or empty list leaves the current followers untouched. Otherwise at most the first 6
     * are kept, e.g. 10 in gives 6 shown, 4 in gives 4.
     */
    public final void updateFollowers(ArrayList<HabitFollowersResponse.Follower> followersList) {
        if (followersList != null && followersList.size() > 0) {
            // Cleared before copying, so the argument must not be this same followers list or
            // nothing would be added.
            followers.clear();
            if (followersList.size() >= 6) {
                followers.addAll(followersList.subList(0, 6));
            } else {
                followers.addAll(followersList);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Fetches the habit's page cards; nothing is sent when offline, and non-200 replies and
     * failures are ignored.
     */
    public final void loadHabitCards(String id) {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {

                Map<String, Object> bodyMap = NetworkManager.getInstance().getDefaultParams();
                JSONObject jsonObject = new JSONObject();
                // The request identifies the habit as {"type":"habit","id":id} under "fai", with
                // pageId fixed at 1.
                jsonObject.put("type", "habit");
                jsonObject.put("id", id);
                bodyMap.put("fai", jsonObject.toString());
                bodyMap.put("pageId", 1);
                String pageId = AppUtils.getApiUrl(getActivity(), "key_fetch_page_byfeatures");

                // The application context is used for the request so it does not hold on to the
                // activity.
                NetworkManager.getInstance().sendRequestToUrl(getActivity().getApplicationContext(), pageId, bodyMap, RequestType.FETCH_PAGE_BY_FEATURES, new NetworkManager.Callback() {
                    @Override
                    public void onSuccess(RequestType requestCode, q.p_2 response) {
                        // The reply can arrive after the fragment is detached; stop then so no
                        // view or activity is touched.
                        if (ColumnChartActivityV2.this.getActivity() == null) return;
                        FetchHealthStoreComponentsResponse objResponse = (FetchHealthStoreComponentsResponse) response.a();
                        if (objResponse.getCode() == 200) {
                            ArrayList<Card> cardsList = (ArrayList<Card>) objResponse.getData().getCards();
                            // Existing data is refreshed before the new cards are shown.
                            ColumnChartActivityV2.refreshData(ColumnChartActivityV2.this);
                            ColumnChartActivityV2.showCards(ColumnChartActivityV2.this, cardsList, requestCode);
                        }
                    }

                    @Override
                    public void onFailure(RequestType requestCode, q.p_2 result) {
                    }
                });


            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }


}
