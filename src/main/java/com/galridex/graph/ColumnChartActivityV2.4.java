package com.galridex.graph;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galridex.activities.FriendsLongestStreakActivity;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.goalsHabits.models.HabitFollowersResponse;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.models.HeartRateModel;
import com.galridex.models.SleepStatsModel;
import com.galridex.models.SleepVitalGraphModel;
import com.galridex.models.WeekSleepData;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.StoreFetchRecommendationResponse;
import com.galridex.temprature.models.SpO2Model;
import com.highsoft.highcharts.core.HIChartView;

import e.b0.a.a.d.i1;
import app.network.ApiManager;
import app.network.ApiName;
import app.network.cache.ApiCache;
import app.network.cache.CacheEntry;
import app.ui.listener.PageListener;
import app.common.adapters.GraphAdapter;
import app.common.adapters.ProductAdapter;
import app.common.graph.builder.GraphOptionsBuilder;
import app.common.date.DateUtils;
import app.common.listeners.GraphListener;
import app.common.util.AppUtils;
import app.data.local.source.HomeDataSource;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Fragment despite its name. It draws heart rate, SpO2 and sleep graphs and fills the habit
 * followers and related products cards.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, GraphListener, GraphAdapter.Listener, PageListener, ProductAdapter.Listener {
    public ChartMetric metric;
    /**
     * Static, so every instance of this fragment shares one fetching flag.
     */
    public static boolean isFetchingProducts;
    public String analyticsScreen;
    public Habits.Data.Habit habit;
    /**
     * Parsed once when the class loads and shared by all instances.
     */
    public static final int pinkColor = Color.parseColor("#F8BBD0");

    public int heartRateSum;
    public HabitDetailActivity habitDetailActivity;
    public int sleepMode;
    public int pageId;

    public View contentView;

    public Bundle argsBundle;
    public final RecyclerView.q_2 scrollListener;
    public TextView remLabelText;
    public TextView averageText;
    public TextView averageText2;
    public TextView averageText3;

    public TextView headerText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView followerCountText;
    public TextView followerLabelText;
    public TextView footerText;
    public ImageView cardIcon;

    public TextView totalDaysText;
    public TextView caloriesText;
    public TextView activeTimeLabel;
    public Context context2;
    public Context context;
    public ArrayList<SleepStatsModel> sleepStats;
    public LinearLayout chartLayout;
    public LinearLayout barLayout;
    public LinearLayout caloriesLayout;
    public TextView sleepStatusText;
    public TextView emptyText;
    public LinearLayout detailsLayout;
    public LinearLayout summaryCardLayout;
    public LinearLayout spo2CardLayout;
    public LinearLayout contentLayout;
    public LinearLayout followersCardLayout;
    public LinearLayout newSleepChartLiner;
    public LinearLayoutManager layoutManager;

    public HIChartView chartView;
    public RelativeLayout chartContainer;
    public RecyclerView blogsRecycler;

    public final ArrayList<SleepVitalGraphModel> sleepEntries;

    public Calendar weekCalendar = Calendar.getInstance();
    public TextView avgTemperatureLabel;
    public TextView avgTemperatureValue;
    public TextView avgSpo2Value;
    public String analyticsSource;

    /**
     * Requires habit to be set, because its title and relId are passed to the streak screen.
     */
    public final void openLongestStreakScreen() {
        Intent intentLs = new Intent(getActivity(), FriendsLongestStreakActivity.class);
        intentLs.putExtra("TITLE", habit.getTitle());
        intentLs.putExtra("HABIT_REL_ID", habit.getRelId());
        startActivity(intentLs);

    }

    public final void updateFollowersCard() {
        if(habit!=null &&habit.isShowFollowersCard()) {
            followersCardLayout.setVisibility(View.VISIBLE);
            followerCountText.setText("" + habit.getFollowerCount());

            if (habit != null && !TextUtils.isEmpty(habit.getFollowerCount())) {
                // The label gets an "S" appended unless the count string is exactly "1". An empty
                // count keeps the singular label.
                if (!habit.getFollowerCount().equalsIgnoreCase("1")) {
                    followerLabelText.setText(context.getResources().getString(com.branoza.GalriDex.R.string.lbl_follower) + "S");

                }
            }
            ApiName apiContext = ApiName.FETCH_HABIT_FOLLOWERS;
            // show the cached followers first, then refresh them from the server
            String cachedResponse = ApiCache.getCachedResponse(apiContext, habit.getRelId());

            if (!TextUtils.isEmpty(cachedResponse)) {
                HabitFollowersResponse apiResponse = ApiCache.getParser().fromJson(cachedResponse, HabitFollowersResponse.class);

                updateFollowers(apiResponse.getData().getFollowers());
            }
            if (AppUtils.isNetworkAvailable(context)) {
                Map<String, Object> map = ApiManager.getInstance().getDefaultParams();
                map.put("userHabitRelId", habit.getRelId());
                ApiManager.getInstance().callApi(context.getApplicationContext(), map, apiContext, new ApiManager.ApiCallback() {
                    @Override
                    public void onFailure(ApiName apiName, q.p_2 response) {
                    }

                    @Override
                    public void onSuccess(ApiName apiName, q.p_2 response) {
                        try {
                            HabitFollowersResponse dataMap = (HabitFollowersResponse) response.a();
                            // Only a 200 code with a non-null data block updates the cache and the
                            // view. Failures are ignored, so the cached list stays on screen.
                            if (dataMap != null && dataMap.getCode() == 200) {
                                if (dataMap.getData() != null) {
                                    ApiCache.save(new CacheEntry(apiName, getHabit(ColumnChartActivityV2.this).getRelId(), ApiCache.CacheType.DYNAMIC, dataMap));
                                    ArrayList<HabitFollowersResponse.Follower> followers = dataMap.getData().getFollowers();
                                    showFollowers(ColumnChartActivityV2.this, followers);
                                    ColumnChartActivityV2 fragment = ColumnChartActivityV2.this;
                                    setStatusText(fragment, getHabit(fragment).getHabitIdApi());
                                }


                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                });
            }
        }
        else
        {
            followersCardLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Each call requests the page held in pageId. isHomeScreen picks between redrawing the whole
     * product list and notifying the existing adapter.
     */
    public final void fetchRelatedProducts(boolean isHomeScreen) {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {

                Map<String, Object> map = ApiManager.getInstance().getDefaultParams();
                map.put("typeId",habit.getHabitIdApi());
                map.put("type","habit");
                map.put("pageId",pageId);

                ApiManager.getInstance().callApi(getActivity().getApplicationContext(), map, ApiName.FETCH_RELATED_PRODUCT, new ApiManager.ApiCallback() {
                    @Override
                    public void onFailure(ApiName apiName, q.p_2 response) {
                        setLoading(false);
                        if (response != null && response.g() != null) {
                            AppUtils.log("", "onFailure", response.g());
                        }
                    }

                    @Override
                    public void onSuccess(ApiName apiName, q.p_2 response) {
                        try {
                            if (response.a() instanceof StoreFetchRecommendationResponse) {
                                //remove old loader card
                                int size = getHealthProducts(ColumnChartActivityV2.this).size();
                                if (size > 0&&((HealthProduct) getHealthProducts(ColumnChartActivityV2.this).get(size-1)).isLoaderCard()) {
                                    getHealthProducts(ColumnChartActivityV2.this).remove(size - 1);
                                    if(getRecyclerView(ColumnChartActivityV2.this).getAdapter()!=null)
                                        getRecyclerView(ColumnChartActivityV2.this).getAdapter().notifyItemRemoved(size - 1);
                                }
                                StoreFetchRecommendationResponse dataMap = (StoreFetchRecommendationResponse) response.a();
                                // An empty or failed product page only removes the loader card.
                                // Nothing is appended and the list is not redrawn.
                                if (dataMap != null && dataMap.getCode() == 200 && dataMap.getData() != null &&
                                        dataMap.getData().getProducts() != null && dataMap.getData().getProducts().size() > 0) {

                                    getHealthProducts(ColumnChartActivityV2.this).addAll(dataMap.getData().getProducts());
                                    if (dataMap.getData().isShowSeparator()) {
                                        getHealthProducts(ColumnChartActivityV2.this).add(new HealthProduct(true, dataMap.getData().getSeparatorText()));
                                    }
                                    HealthProduct loaderCard = new HealthProduct();
                                    loaderCard.setLoaderCard(true);
                                    getHealthProducts(ColumnChartActivityV2.this).add(loaderCard);


                                    // On the home screen the product list is rebuilt through
                                    // showHealthProducts. Elsewhere the existing adapter is
                                    // notified, and only when one is attached.
                                    if (isHomeScreen) {
                                        ColumnChartActivityV2 fragment = ColumnChartActivityV2.this;
                                        showHealthProducts(fragment, getHealthProducts(fragment));
                                    } else {
                                        if(getRecyclerView(ColumnChartActivityV2.this).getAdapter()!=null)
                                            getRecyclerView(ColumnChartActivityV2.this).getAdapter().notifyDataSetChanged();
                                    }

                                    if(!TextUtils.isEmpty(dataMap.getData().getPageTitle())) {
                                        getProgressLabel(ColumnChartActivityV2.this).setText(dataMap.getData().getPageTitle());
                                    }

                                    getOverlayView(ColumnChartActivityV2.this).setVisibility(View.VISIBLE);
                                    // The scan starts at the last entry, which is the loader card
                                    // just added. Inserting grows the list, so the loop bound is
                                    // re-read on each pass.
                                    int size1 = getHealthProducts(ColumnChartActivityV2.this).size() - 1;
                                    boolean hasSeparator = false;
                                    int separatorIdx =0;

                                    // after a separator, insert an empty product behind it
                                    for (int i = size1; i < getHealthProducts(ColumnChartActivityV2.this).size(); i++) {
                                        if (((HealthProduct) getHealthProducts(ColumnChartActivityV2.this).get(i)).isShowSeparator()) {
                                            separatorIdx=i;
                                            hasSeparator = true;
                                        }
                                        if(hasSeparator) {
                                            separatorIdx++;
                                            getHealthProducts(ColumnChartActivityV2.this).add(separatorIdx, new HealthProduct());
                                        }
                                    }
                                    if (isHomeScreen) {
                                        ColumnChartActivityV2 fragment = ColumnChartActivityV2.this;
                                        showHealthProducts(fragment, getHealthProducts(fragment));
                                    } else {
                                        getRecyclerView(ColumnChartActivityV2.this).getAdapter().notifyDataSetChanged();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                        setLoading(false);

                    }

                });
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // The flag is cleared when this method returns, not inside the callback. setLoading(false)
        // is called separately in both callback paths.
        isFetchingProducts=false;
    }

    public final void showWeekSleep(ArrayList<WeekSleepData> weekSleepList) {
        try {
            // An empty week list hides the summary card, but the week graph is still drawn with
            // the empty list.
            if (weekSleepList.size() == 0) {
                summaryCardLayout.setVisibility(View.GONE);
            }

            showSleepWeekGraph(weekSleepList);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void drawHeartRateGraph(String startDate, String endDate) {
        try {
            ArrayList<HeartRateModel> entries = new ArrayList<>();
            new ArrayList<>();
            ArrayList<String> dayWeekList = HomeDataSource.getInstance(getActivity()).getDateList(startDate, endDate);
            String key = HomeDataSource.getInstance(getActivity()).getHeartRateJson(startDate, endDate, dayWeekList);
            JSONArray jsonArrayHeartRate = new JSONArray(key);
            int heartRateCounter = 0;
            int todayTotalHR = 0;

            for(int i = 0; i < jsonArrayHeartRate.length(); ++i) {
                JSONObject jsonObjectDetail = jsonArrayHeartRate.getJSONObject(i);
                HeartRateModel heartInfoModel = AppUtils.parseHeartRate(this.getActivity(), jsonObjectDetail);
                if (heartInfoModel != null) {
                    heartInfoModel.setCreatedTime(DateUtils.convertFormat(heartInfoModel.getCreatedTime(), "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    entries.add(heartInfoModel);
                    todayTotalHR += heartInfoModel.getHeartRate();
                }
            }

            if (jsonArrayHeartRate.length() > 0) {
                // The divisor is the raw array length, which includes entries the parser returned
                // null for. Integer division truncates, so readings of 70, 80 and 76 give 75.
                heartRateCounter = todayTotalHR / jsonArrayHeartRate.length();
            }

            // A zero average hides the summary card, but the graph is still drawn with the
            // collected entries.
            if (heartRateCounter > 0) {
                addSummaryStat(heartRateCounter,"Hr");
            } else {
                summaryCardLayout.setVisibility(View.GONE);
            }

            showHeartRateGraph(heartRateCounter, entries);
            AppUtils.log("e", "drawHRGraph:", "" + this.sleepEntries.size());
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

    }

    /**
     * Returns two upper-cased strings: the given date first, then the current time, both in the
     * same format. The English locale keeps month and day names the same on every device.
     */
    public final ArrayList<String> formatDateRange(Date date, String format) {
        ArrayList<String> startAndEndList = new ArrayList<>();
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
        startAndEndList.add(df.format(date).toUpperCase());
        startAndEndList.add(df.format(Calendar.getInstance().getTime()).toUpperCase());
        return startAndEndList;
    }

    public final void drawSpO2Graph(String startDate, String endDate) {
        try {
            ArrayList<SpO2Model> temperatureSpo2Model = new ArrayList<>();
            String spo2String = HomeDataSource.getInstance(getActivity()).getSpO2Json(startDate, endDate);

            JSONArray jsonSpo2Array = new JSONArray(spo2String);
            int todaySpo2Counter = 0;
            int averageSpo2Counter = 0;


            for(int j = 0; j < jsonSpo2Array.length(); ++j) {
                JSONObject jsonObjectTemp = jsonSpo2Array.getJSONObject(j);
                SpO2Model spO2Model = AppUtils.parseSpO2(jsonObjectTemp);
                if (spO2Model != null) {
                    spO2Model.setCreatedTime(DateUtils.convertFormat(jsonObjectTemp.optString("createdTime"), "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    temperatureSpo2Model.add(spO2Model);
                    averageSpo2Counter += spO2Model.getSpo2();
                }
            }

            // Same averaging as heart rate: the raw array length is the divisor, and integer
            // division truncates. A zero result hides the SpO2 card rather than the summary card.
            if (jsonSpo2Array.length() > 0) {
                todaySpo2Counter = averageSpo2Counter / jsonSpo2Array.length();
            }

            if (todaySpo2Counter > 0) {
                addSummaryStat(todaySpo2Counter,"spo2");
            } else {
                spo2CardLayout.setVisibility(View.GONE);
            }
            showSpo2Graph(todaySpo2Counter, temperatureSpo2Model);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

    }

    public final void drawSleepGraph(Cursor dayCursor, Cursor weekCursor, int sleepVal, boolean show24HourGraph) {

        ArrayList dataPoints;
        ArrayList dataPoints2;

        int skipX;

        String startTime = null;
        String endTime = null;

        try {
            dataPoints = new ArrayList<>();
            dataPoints2 = new ArrayList<>();
            int dayCount = dayCursor.getCount();
            Locale locale = Locale.ENGLISH;
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            new SimpleDateFormat("hh:mm a", locale);

            // sleepMode 0 reads only the day cursor, and any other value reads only the week
            // cursor. The cursor that is not used is never moved.
            if (sleepMode == 0) {
                if (dayCount > 0) {
                    dayCursor.moveToFirst();
                    int totalSleep = 0;

                    for (int x = 0; x < dayCount; ++x) {
                        String rowStartTime = dayCursor.getString(dayCursor.getColumnIndex("startTime"));
                        int sleep = dayCursor.getInt(dayCursor.getColumnIndex("s1"));
                        // totalSleep keeps a running sum across rows, so by the last row it holds
                        // the minutes for the whole night.
                        totalSleep = totalSleep + dayCursor.getInt(dayCursor.getColumnIndex("lightSleep"))
                                + dayCursor.getInt(dayCursor.getColumnIndex("deepSleep"))
                                + dayCursor.getInt(dayCursor.getColumnIndex("almostAwake"))
                                + dayCursor.getInt(dayCursor.getColumnIndex("remSleep"));

                        // The first row's start time becomes the graph's start. Middle rows are
                        // placed at their own endTime column.
                        if (x == 0) {
                            dataPoints.add(new DataPointModel(getMaxBarHeight(sleep), AppUtils.getGraphTime(rowStartTime, 0), getSleepGraphColor(sleep), AppUtils.getGraphTime(rowStartTime, 0)));
                            startTime = rowStartTime;
                        } else if (x == dayCount - 1) {
                            // the last point ends at the first start time plus the total sleep minutes
                            endTime = DateUtils.addMinutes(startTime, totalSleep, "yyyy-MM-dd HH:mm:ss");
                            dataPoints.add(new DataPointModel(getMaxBarHeight(sleep), AppUtils.getGraphTime(endTime, 0), getSleepGraphColor(sleep), AppUtils.getGraphTime(endTime, 0)));
                        } else {
                            endTime = dayCursor.getString(dayCursor.getColumnIndex("endTime"));
                            dataPoints.add(new DataPointModel(getMaxBarHeight(sleep), AppUtils.getGraphTime(endTime, 0), getSleepGraphColor(sleep), AppUtils.getGraphTime(endTime, 0)));
                        }

                        dayCursor.moveToNext();
                    }

                    // drop trailing transparent points
                    for(int s = dataPoints.size() - 1; s > 0 && ((DataPointModel)dataPoints.get(s)).getColor().equalsIgnoreCase("rgba(255,255,255,0)"); --s) {
                        dataPoints.remove(s);
                    }

                    // Bed and rise times are shown only when at least two points remain after
                    // trimming. With a single point, nothing is shown or hidden here.
                    if (dataPoints.size() > 1) {
                        if (startTime != null && endTime != null) {
                            String startTimeCalculated = AppUtils.getGraphTime(startTime, 0);
                            String endTimeCalculated = AppUtils.getGraphTime(endTime, 0);
                            ((DataPointModel)dataPoints.get(0)).setTime(startTimeCalculated);
                            ((DataPointModel)dataPoints.get(dataPoints.size() - 1)).setTime(endTimeCalculated);
                            showBedAndRiseTime(startTimeCalculated, endTimeCalculated);
                        } else {
                           hideSummaryViews();
                        }
                    }
                }
                // Day mode labels every 8th x value, and week mode with data uses 16. This value
                // is passed to the graph builder as "skip".
                skipX = 8;
            } else {
                int weekCount = weekCursor.getCount();
                weekCursor.getCount();
                if (weekCount <= 0) {
                    skipX = 8;
                } else {
                    try {
                        weekCursor.moveToFirst();
                        String weekStartTime = null;

                        for (int x = 0; x < weekCount; ++x) {
                            weekStartTime = weekCursor.getString(weekCursor.getColumnIndex("startTime"));
                            int sv = weekCursor.getInt(weekCursor.getColumnIndex("s1"));
                            // In week mode, only the first row is placed at its start time. Every
                            // later row is placed at its endTime, and endTime ends up holding the
                            // last row's value for the padding below.
                            if (x == 0) {
                                dataPoints.add(new DataPointModel(getMaxBarHeight(sv), AppUtils.getGraphTime(weekStartTime, 0), getSleepGraphColor(sv), AppUtils.getGraphTime(weekStartTime, 0)));
                            } else {
                                endTime = weekCursor.getString(weekCursor.getColumnIndex("endTime"));
                                dataPoints.add(new DataPointModel(getMaxBarHeight(sv), AppUtils.getGraphTime(endTime, 0), getSleepGraphColor(sv), AppUtils.getGraphTime(endTime, 0)));
                            }

                            weekCursor.moveToNext();
                        }

                        for (int s = dataPoints2.size() - 1; s > 0 && ((DataPointModel)dataPoints2.get(s)).getColor().equalsIgnoreCase("rgba(255,255,255,0)"); --s) {
                            dataPoints2.remove(s);
                        }

                        dataPoints2.size();
                        if (dataPoints2.size() > 1) {
                            String eTime = ((DataPointModel)dataPoints2.get(0)).getTime();
                            String endTime1 = ((DataPointModel)dataPoints2.get(dataPoints2.size() - 1)).getTime();
                            if (eTime != null && endTime1 != null) {
                                ((DataPointModel)dataPoints.get(0)).setTime(eTime);
                                ((DataPointModel)dataPoints.get(dataPoints.size() - 1)).setTime(endTime1);
                            }
                        }

                        // pad the graph with empty 15 minute points
                        int slotCount = AppUtils.getTimeSlotCount(endTime, null);
                        if (slotCount > 0) {
                            for(int hour = 1; hour <= slotCount; ++hour) {
                                int minFactor = hour * 15;
                                dataPoints.add(new DataPointModel(getMaxBarHeight(0), AppUtils.getGraphTime(endTime, minFactor), getSleepGraphColor(0), AppUtils.getGraphTime(weekStartTime, minFactor)));
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    skipX = 16;
                }
            }

            dataPoints.addAll(dataPoints2);
            // Only the first and last points are relabelled to "hh:mm a". When there are no
            // points, the summary views and recycler are hidden instead, but the chart is still
            // built from the empty list.
            if (dataPoints.size() > 0) {
                ((DataPointModel)dataPoints.get(0)).setTime(DateUtils.convertFormat(startTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                ((DataPointModel)dataPoints.get(dataPoints.size() - 1)).setTime(DateUtils.convertFormat(endTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                refreshSleepGraph(startTime, endTime);
                populateSleepStats(sleepStats);
            }
            else
            {
                hideSummaryViews();
                hideRecycler();

            }

            // The container is cleared before a new chart is built, and again in the catch block,
            // so a failed build leaves no stale chart behind.
            chartContainer.removeAllViews();
            Bundle argsLine2 = new Bundle();
            argsLine2.putSerializable("key_graph_type_sleep", dataPoints);
            argsLine2.putString("key_graph_type", "key_graph_type_sleep");
            argsLine2.putInt("key_graph_sub_type", 1);
            argsLine2.putInt("skip", skipX);
            GraphOptionsBuilder composerLine2 = new GraphOptionsBuilder(argsLine2, "key_graph_type_sleep", context2, null);
            i1 options = composerLine2.build();
            // The margin, height and render target are applied only when the built options include
            // a chart object.
            if (options.c() != null) {
                options.c().d(e.b0.a.a.a.e(20, 16, 28));
                options.c().f(60);
                options.c().h("container");
            }

            chartView.setOptions(options);
            chartView.j();
        } catch (Exception e) {
            AppUtils.logException(e);
            chartContainer.removeAllViews();
        }


    }


}
