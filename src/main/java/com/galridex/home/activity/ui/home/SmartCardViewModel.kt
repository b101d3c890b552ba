/*
 * Syncs smart card definitions from the server and signals when the sync has settled.
 * fetchSmartCards first replays card actions stored offline in Realm and deletes them. It then
 * compares four server-side timestamps in CardConstants against the values last saved in
 * preferences, and calls fetchAndSaveCards for each card type that changed or was never fetched.
 * Each request raises apiCalls and each callback raises apiCounter; when the two match,
 * mVideoDataModel receives null as a completion signal. Both counters are reset at the start of
 * every fetchSmartCards call.
 */
package com.galridex.home.activity.ui.home

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.galridex.constants.CommonMethods
import com.galridex.models.DynamicCardsModel
import com.galridex.smartcard.CardOfflineActions
import com.galridex.utils.CardCommon
import com.galridex.utils.CardConstants
import com.galridex.utils.DateTimeUtils
import com.network.NetworkManager
import com.network.REQUEST
import io.realm.Realm
import retrofit2.Response

class SmartCardViewModel(application: Application) :  AndroidViewModel(application), LifecycleObserver{

    /**
     * Number of card requests started in the current sync; apiCounter counts their callbacks.
     */
    private  var apiCalls=0;
    private  var apiCounter=0;
    val mVideoDataModel: MutableLiveData<VideoDataBrowseList> = MutableLiveData<VideoDataBrowseList>()

    fun getVideoDataModel(): MutableLiveData<VideoDataBrowseList>? {
        return mVideoDataModel
    }

    fun fetchSmartCards(activity: Activity?){
        apiCounter=0
        apiCalls=0
        // A null activity throws here. Without a network connection, nothing is fetched and
        // nothing is posted.
        if(CommonMethods.isNetworkAvailable(activity!!)){
            var cardAppLastUpdate=CommonMethods.getPreferences(activity, "APPV_APP_CARD_LAST_UPDATE", 2) as String;
            var cardOneTimeLastUpdate =   CommonMethods.getPreferences(activity, "APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE", 2) as String;
            var recurringCardLastUpdate = CommonMethods.getPreferences(activity,  "APPV_RECURRING_CARD_LAST_UPDATE", 2) as String;
            var mycardLastUpdate = CommonMethods.getPreferences(activity,  "APPV_SERVER_MY_CARDS_LAST_UPDATE", 2) as String;
            var cardApiCallDate = CommonMethods.getPreferences(activity,  "APPV_SERVER_CARD_API_CALL_DATE", 2) as String;
            val realmm= Realm.getDefaultInstance()
            var actionsTaken = realmm.where(CardOfflineActions::class.java).findAll()
            // Realm allows deleteFromRealm only inside a write transaction, so each action is sent
            // and then removed within one transaction.
            realmm.beginTransaction()
            for (it in actionsTaken){
                CardCommon.cardActionTaken(activity,it.userCardId,it.userCardAction);
                it.deleteFromRealm()
            }
            realmm.commitTransaction()
            realmm.close()

            //GetCardStructure API call:-
            if(CardConstants.APPV_APP_CARD_LAST_UPDATE!=null && ((CardConstants.APPV_APP_CARD_LAST_UPDATE!="" && CardConstants.APPV_APP_CARD_LAST_UPDATE != cardAppLastUpdate) || cardAppLastUpdate=="")){
                fetchAndSaveCards(activity,"app", CardConstants.APPV_APP_CARD_LAST_UPDATE, cardAppLastUpdate);
            }
            if(CardConstants.APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE!=null && ((CardConstants.APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE!="" && CardConstants.APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE != cardOneTimeLastUpdate) || (cardOneTimeLastUpdate=="" ))){
                fetchAndSaveCards(activity,"onetime", CardConstants.APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE, cardOneTimeLastUpdate);
            }
            if(CardConstants.APPV_RECURRING_CARD_LAST_UPDATE!=null){
                if((CardConstants.APPV_RECURRING_CARD_LAST_UPDATE!="" && CardConstants.APPV_RECURRING_CARD_LAST_UPDATE != recurringCardLastUpdate) || (recurringCardLastUpdate=="")){
                    fetchAndSaveCards(activity,"recurring", CardConstants.APPV_RECURRING_CARD_LAST_UPDATE, recurringCardLastUpdate);
                }else{
                    // If the recurring stamp is unchanged, it is still refetched when no call date
                    // is stored or when enough hours have passed. For example, with a duration of
                    // 6, a reported difference of 7 refetches. A duration of 0 turns off this
                    // time-based refetch.
                    if(cardApiCallDate == "" || (CardConstants.APPV_SERVER_CARD_NEXT_CALL_DURATION != 0 && CommonMethods.differenceBetwnDatesInHours(cardApiCallDate, DateTimeUtils.millisToDateFormat(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")) >= CardConstants.APPV_SERVER_CARD_NEXT_CALL_DURATION)){
                        fetchAndSaveCards(activity,"recurring", CardConstants.APPV_RECURRING_CARD_LAST_UPDATE, recurringCardLastUpdate);
                    }
                }
            }
            if(CardConstants.APPV_MY_CARD_LAST_UPDATE!=null && ((CardConstants.APPV_MY_CARD_LAST_UPDATE != "" && CardConstants.APPV_MY_CARD_LAST_UPDATE != mycardLastUpdate) || (mycardLastUpdate==""))){
                fetchAndSaveCards(activity,"mycards", CardConstants.APPV_MY_CARD_LAST_UPDATE, mycardLastUpdate);
            }
        }
    }

    /**
     * lastUpdated is the server stamp that gets stored after success. cardLastUpdatedDate is the
     * stored stamp sent to the server.
     */
    fun fetchAndSaveCards(context: Context, fetchCardType: String, lastUpdated: String, cardLastUpdatedDate: String){
        // Counted before the request goes out, so completion is judged against every request
        // started so far.
        apiCalls++
        val requestQuery = NetworkManager.getInstance().getRequestQueryMap()
        requestQuery.put("fetchCardType", fetchCardType)
        requestQuery.put("cardLastUpdatedDate", cardLastUpdatedDate)
        NetworkManager.getInstance().request(context.applicationContext, requestQuery, REQUEST.FETCH_DYNAMIC_CARDS_STRUCTURE, object : NetworkManager.RequestCallback {
                override fun onSuccess(requestType: REQUEST, response: Response<out Any>) {
                    apiCounter++
                    val dynamicCardsModel = response.body() as DynamicCardsModel?
                    try {
                        // A null body or a non-200 code leaves the stored stamp unchanged, so the
                        // next sync asks again. The catch also absorbs the NPE from a null body.
                        if (dynamicCardsModel!!.code == 200) {
                            CardCommon.saveCardsIntoDatabase(dynamicCardsModel)
                            if (dynamicCardsModel!!.code == 200) {
                                // The stamp is stored only after saveCardsIntoDatabase returns. If
                                // saving throws, this step is skipped.
                                CardCommon.saveLastUpdateValues(context, fetchCardType, lastUpdated)
                            }
                            CommonMethods.saveStringPreferences(context, "cardHeightAspectRatio", dynamicCardsModel!!.data.heightAspectRatio)
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                    if(apiCounter == apiCalls){
                        // All requests finished; notify observers

                        mVideoDataModel!!.postValue(null)
                    }


                }

                // Failures count too, so the completion signal still fires when some requests
                // fail.
                override fun onFailure(requestType: REQUEST, response: Response<out Any>?) {
                    apiCounter++
                    if(apiCounter == apiCalls){
                        // All requests finished; notify observers
                        mVideoDataModel!!.postValue(null)
                    }

                }

            }
        )

    }

}
