/*
 * Feeds a RecyclerView inside the quiz lives/keys popup from a list of InviteList cards, choosing
 * one of two row layouts from each card's action type. A bound row shows the title, lives, images
 * and, for step cards, a progress bar. It also shows an overlay when the overlay field is
 * non-empty and not "0". Tapping a row logs an analytics event, then acts on the action type:
 * sharing, navigating, or for daily-bonus and buy-key cards calling listener.displayAnimation and
 * then addKeys or buyKeys. When one of those requests answers with code 200, the card's overlay is
 * set to "1", the row is rebound, and the stored key count grows by the card's daily value. The
 * one-task row opens a new QuizLivesDialog in "keys" mode instead.
 */
package com.galridex.goqiiplay.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.QuizLivesDialog;
import com.galridex.goqiiplay.views.QuizViewHolderAll;
import com.galridex.goqiiplay.views.QuizViewHolderOneTask;
import com.galridex.home.fragment.ChallengesHomeFragment;
import com.galridex.models.BaseResponse;
import com.galridex.models.genericcomponents.InviteList;
import com.galridex.models.genericcomponents.QuizPopup;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class QuizLivesDialogAdapter extends RecyclerView.Adapter {
    /**
     * A raw list whose elements are cast to InviteList in getItemViewType and onBindViewHolder, so
     * it must hold only InviteList objects; the constructor keeps the caller's list itself.
     */
    public ArrayList mInvite;
    public Activity mActivity;
    /**
     * Only compared, ignoring case, with "lives" to choose the analytics popup name; any other
     * value logs the tap as "QuizDailyTask".
     */
    public String mType;
    /**
     * Supplies the sharing image and sharing text used when an "invite" card is tapped.
     */
    public QuizPopup mQuizPopup;
    /**
     * Receives displayAnimation before a key request and dismissPopup after a buyOnStore tap.
     */
    public QuizDialogDismissListener mListener;

    public QuizLivesDialogAdapter(Activity activity, ArrayList invites, String type, QuizPopup quizPopup, QuizDialogDismissListener listener) {
        mActivity = activity;
        mInvite = invites;
        mType = type;
        mQuizPopup = quizPopup;
        mListener = listener;
    }

    // 3 = single daily task row, 4 = regular lives/keys row
    @Override
    public int getItemViewType(int position) {
        // The comparison ignores case and needs a non-null action type.
        if(((InviteList)mInvite.get(position)).getActionType().equalsIgnoreCase("dailyTask")) {
            return 3;
        }
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other type, which getItemViewType only ever returns as 3, inflates the one-task
        // layout.
        if(viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quiz_lives_dialog, parent, false);
            return new QuizViewHolderAll(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_one_task, parent, false);

            return new QuizViewHolderOneTask(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InviteList card = (InviteList) mInvite.get(position);

        if(holder.getItemViewType() == 4) {
            QuizViewHolderAll quizViewHolderAll = (QuizViewHolderAll) holder;
            quizViewHolderAll.title.setText(card.getTitle());
            quizViewHolderAll.lives.setText(card.getLives());
            // Only visibility is decided here; the description text is set in the branches below.
            if(!TextUtils.isEmpty(card.getDescription())) {
                quizViewHolderAll.description.setVisibility(View.VISIBLE);
            } else {
                quizViewHolderAll.description.setVisibility(View.GONE);
            }
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; when the field is
            // empty no colour is set and the card keeps its current background.
            if(!TextUtils.isEmpty(card.getBgcolor())) {
                quizViewHolderAll.cardType.setCardBackgroundColor(Color.parseColor(card.getBgcolor()));
            }
            // The card's icon field loads into the logo view, and its url field, only when
            // non-empty, into the icon view.
            ImagesUtils.getImage(mActivity.getApplicationContext(), card.getIcon(), quizViewHolderAll.logo);
            if (!TextUtils.isEmpty(card.getUrl())) {
                ImagesUtils.getImage(mActivity.getApplicationContext(), card.getUrl(), quizViewHolderAll.icon);
            }

            String description = "";
            int progress = 0;

            // For step cards the description field holds a date-time, which is formatted and
            // prefixed with "Synced ".
            if (card.getActionType().equalsIgnoreCase("stepsProgress")) {
                description = "Synced " + UnitDateTime.getDisplayDateTime(mActivity, card.getDescription());
                quizViewHolderAll.description.setText(description);
                quizViewHolderAll.progressText.setText(card.getActionText());
                quizViewHolderAll.progressLayout.setVisibility(View.VISIBLE);
                // Both values are parsed outside the try block, so only the division below is
                // guarded.
                int numerator = Integer.parseInt(card.getNumerater());
                int denominator = Integer.parseInt(card.getDenominator());
                try {
                    // Multiplying before dividing keeps integer division from flooring to 0: 3500
                    // of 5000 gives 350000 / 5000 = 70. A denominator of 0 throws
                    // ArithmeticException, which is caught, and the progress stays 0.
                    int result = numerator * 100 / denominator;
                    progress = result;
                } catch (ArithmeticException e) {
                    CommonMethods.printStackTrace(e);
                }
                quizViewHolderAll.progressBar.setProgress(progress);
                quizViewHolderAll.actionText.setVisibility(View.GONE);
            } else {
                quizViewHolderAll.description.setText(card.getDescription());
                quizViewHolderAll.progressLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(card.getActionText())) {
                    quizViewHolderAll.actionText.setText(card.getActionText());
                    quizViewHolderAll.actionText.setVisibility(View.VISIBLE);
                } else {
                    quizViewHolderAll.actionText.setVisibility(View.GONE);
                }
            }
            // An empty overlay or "0" means the daily action is still open; any other value shows
            // the overlay. addKeys and buyKeys set it to "1" on success.
            if (!TextUtils.isEmpty(card.getOverlay()) && !card.getOverlay().equalsIgnoreCase("0")) {
                quizViewHolderAll.overlay.setVisibility(View.VISIBLE);
            } else {
                quizViewHolderAll.overlay.setVisibility(View.GONE);
            }


            // The listener captures this bind's card and position, and key requests use that
            // position to rebind the row.
            quizViewHolderAll.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType.equalsIgnoreCase("lives")) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mActivity, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizGetLives", card.getActionText(), card.getTitle()));
                    } else {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mActivity, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizDailyTask", card.getActionText(), card.getTitle()));
                    }
                    // Action types not matched below do nothing beyond the analytics event already
                    // sent.
                    if(card.getActionType().equalsIgnoreCase("invite")) {
                        CardCommon.share(mActivity, mQuizPopup.getInviteSharingImage(), "", mQuizPopup.getInviteSharingText(), "all_apps");
                    } else if(card.getActionType().equalsIgnoreCase("openToday") || card.getActionType().equalsIgnoreCase("takeHra") || card.getActionType().equalsIgnoreCase("takeSurvey") || card.getActionType().equalsIgnoreCase("playToday")) {
                        // Only navigation type "3" navigates. A missing FAI is replaced by one
                        // with all fields empty, so a real object is serialised, and the same JSON
                        // is passed twice.
                        if (card.onTap.getNavigationType().equalsIgnoreCase("3")) {

                            int FSN = Integer.parseInt(card.onTap.getFSN());
                            int FSSN = Integer.parseInt(card.onTap.getFSSN());
                            FAI fAi = card.onTap.getFAI();
                            if (fAi == null) {
                                fAi = new FAI("", "", "", "", "");
                            }
                            AppNavigation.getAppNavigationScreen(mActivity, true, 0, FSN, FSSN, "", new Gson().toJson(fAi), false, new Gson().toJson(fAi));
                        }
                    } else if(card.getActionType().equalsIgnoreCase("dailyBonus")) {
                        // The overlay check turns a repeat tap into a toast once addKeys has
                        // succeeded for this card.
                        if(!TextUtils.isEmpty(card.getOverlay()) && !card.getOverlay().equalsIgnoreCase("0")) {
                            CommonMethods.timeToast(mActivity, "You have already unlocked your bonus keys for today");
                        } else {
                            if(CommonMethods.isNetworkAvailable(mActivity)) {
                                // The animation starts before the request is sent, independent of
                                // its result.
                                mListener.displayAnimation(card.getDailyValues());
                                addKeys(card, position);
                            } else {
                                CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                            }
                        }
                    } else if(card.getActionType().equalsIgnoreCase("buyKey")) {
                        if(!TextUtils.isEmpty(card.getOverlay()) && !card.getOverlay().equalsIgnoreCase("0")) {
                            CommonMethods.timeToast(mActivity, "You have already bought one key for today");
                        } else {
                            int gcash = 0;
                            // The wallet balance is read from preferences as a String, using type
                            // code 2; an empty value counts as 0.
                            String cashBal = (String) CommonMethods.getPreferences(mActivity, "key_galridex_wallet_balance", 2);
                            if (!TextUtils.isEmpty(cashBal))
                                gcash = Integer.parseInt(cashBal);
                            // The comparison is strict: with a minimum of 50, a balance of 50 is
                            // refused and 51 passes. When offline this branch does nothing.
                            if(card.getMinGalridexCash() < gcash) {
                                if(CommonMethods.isNetworkAvailable(mActivity)) {
                                    mListener.displayAnimation(card.getDailyValues());
                                    buyKeys(card, position);
                                }
                            } else {
                                CommonMethods.timeToast(mActivity, "You do not have enough GalriDex Cash to buy a key");
                            }
                        }
                    } else if(card.getActionType().equalsIgnoreCase("buyOnStore")) {
                        if(CommonMethods.isNetworkAvailable(mActivity)) {
                            // Using "3".equals tolerates a null navigation type. Other types only
                            // show a toast, and the popup is dismissed either way while online.
                            if ("3".equals(card.onTap.getNavigationType())) {
                                int FSN = Integer.parseInt(card.onTap.getFSN());
                                int FSSN = Integer.parseInt(card.onTap.getFSSN());
                                FAI fAi = card.onTap.getFAI();
                                if (fAi == null) {
                                    fAi = new FAI("", "", "", "", "");
                                }
                                AppNavigation.getAppNavigationScreen(mActivity, true, 0, FSN, FSSN, "", new Gson().toJson(fAi), false, new Gson().toJson(fAi));
                            } else {
                                CommonMethods.timeToast(mActivity, "You have already received keys for your purchase today");
                            }
                            mListener.dismissPopup();
                        } else {
                            CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                        }
                    }
                }
            });
        } else {
            QuizViewHolderOneTask quizViewHolderOneTask = (QuizViewHolderOneTask) holder;
            quizViewHolderOneTask.title.setText(card.getTitle());
            if (!TextUtils.isEmpty(card.getActionText())) {
                quizViewHolderOneTask.actionText.setText(card.getActionText());
                quizViewHolderOneTask.actionText.setVisibility(View.VISIBLE);
            } else {
                quizViewHolderOneTask.actionText.setVisibility(View.GONE);
            }

            quizViewHolderOneTask.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires mActivity to be a FragmentActivity. The dialog's content
                    // comes from the static ChallengesHomeFragment.key popup.
                    FragmentManager fm = ((FragmentActivity)mActivity).getSupportFragmentManager();
                    QuizLivesDialog alert = new QuizLivesDialog(mActivity, ChallengesHomeFragment.key.getPopup(), "keys");
                    alert.show(fm, "fragment_alert");
                }
            });
        }
    }

    /**
     * Adds sourceType "dailychest" to NetworkManager's base query map and sends an ADD_KEYS
     * request.
     */
    public final void addKeys(final InviteList card, int position) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("sourceType", "dailychest");
        networkManager.request(mActivity.getApplicationContext(), queryMap, REQUEST.ADD_KEYS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Guards against the callback arriving after mActivity has been cleared.
                if (mActivity != null) {
                    BaseResponse resp = (BaseResponse) response.body();
                    // Only a body with code 200 changes anything. Other codes, a null body and
                    // onFailure leave the card and stored keys untouched.
                    if (resp != null && resp.getCode() == 200) {
                        // Setting the overlay to "1" makes the rebound row show the overlay, and
                        // the tap handler then answers with the "already unlocked" toast.
                        card.setOverlay("1");
                        notifyItemChanged(position);
                        // Picks the singular or plural word from the daily value.
                        if(card.getDailyValues() == 1) {
                            CommonMethods.timeToast(mActivity, card.getDailyValues() +" key added");
                        } else {
                            CommonMethods.timeToast(mActivity, card.getDailyValues() +" keys added");
                        }
                        // The stored key count is a numeric string: a stored 4 plus a daily value
                        // of 3 writes "7" back, and quiz data is then reloaded.
                        int key = Integer.parseInt(CommonMethods.getQuizKey(mActivity));
                        int finalKey = key + card.getDailyValues();

                        CommonMethods.updateKey(mActivity, ""+finalKey);
                        CommonMethods.loadQuizData(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    /**
     * This buys keys with GalriDex Cash. Success is handled the same way as in addKeys, only with a
     * different sourceType and request.
     */
    public final void buyKeys(final InviteList card, int position) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        // Same flow as addKeys, but with sourceType "buywithgoqiicash" and a BUY_KEYS request.
        queryMap.put("sourceType", "buywithgoqiicash");
        networkManager.request(mActivity.getApplicationContext(), queryMap, REQUEST.BUY_KEYS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (mActivity != null) {
                    BaseResponse resp = (BaseResponse) response.body();
                    if (resp != null && resp.getCode() == 200) {
                        card.setOverlay("1");
                        notifyItemChanged(position);
                        if(card.getDailyValues() == 1) {
                            CommonMethods.timeToast(mActivity, card.getDailyValues() +" key added");
                        } else {
                            CommonMethods.timeToast(mActivity, card.getDailyValues() +" keys added");
                        }
                        int key = Integer.parseInt(CommonMethods.getQuizKey(mActivity));
                        int finalKey = key + card.getDailyValues();

                        CommonMethods.updateKey(mActivity, ""+finalKey);
                        CommonMethods.loadQuizData(mActivity);

                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, so callers who change that list must
        // notify the adapter.
        return mInvite.size();
    }

    /**
     * The popup implements this: dismissPopup closes it, and displayAnimation receives the card's
     * daily key count.
     */
    public interface QuizDialogDismissListener {
        void dismissPopup();
        void displayAnimation(int keys);
    }
}
